/*
 * Sends a customer's product request to the server, either as a new request or as an edit of the
 * one identified by RequestID. Both methods pass their fields to RService as separate parameters
 * rather than as a JSON body, and they queue the call asynchronously. They close the activity only
 * when Utils.checkResponseWithMessage accepts the response. A transport failure shows a generic
 * error and leaves the screen open.
 */
package com.ralrelin.presenter

import android.content.Context

import com.ralrelin.R
import com.ralrelin.activity.F_AddProduct_ByCustomer_Activity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.F_AddProduct_ByCustomer_Contract

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class F_AddProduct_ByCustomer_Presenter(val mContext: Context, val mView: F_AddProduct_ByCustomer_Activity) : F_AddProduct_ByCustomer_Contract {

    override fun EditCustomerProductRequest(RequestID: String, Name: String, Description: String, Approval: String) {
        try {

            // Name, Description and Approval are sent as given, with no checks in this presenter.
            val call: Call<Json> = RService.api().call(mContext).EditCustomerProductRequest(RequestID, Name, Description, Approval)
            call.enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    // A rejected response leaves the activity open.
                    if (Utils.checkResponseWithMessage(mContext, response)) {
                        mView.finish()
                    }
                }

                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun AddCustomerProductRequest(Name: String, Description: String, Approval: String) {
        try {
            // Follows the same flow as EditCustomerProductRequest, but without a RequestID.
            val call: Call<Json> = RService.api().call(mContext).AddCustomerProductRequest(Name, Description, Approval)
            call.enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponseWithMessage(mContext, response)) {
                        mView.finish()
                    }
                }

                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
