/*
 * Fetches dashboard data asynchronously and passes it to the product fragment's setDashboard.
 * Nothing reaches the view when checkResponse rejects the response or the body has no
 * dashboardData. A transport failure shows the something_wrong string instead.
 */
package com.ralrelin.presenter

import android.content.Context

import com.ralrelin.R
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_E_Product_Contract
import com.ralrelin.fragment.C_E_Product_Fragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_E_Product_Presenter (context: Context, view : C_E_Product_Fragment) : C_E_Product_Contract {

    val mView = view
    val mContext = context

    /**
     * Only a synchronous exception thrown while creating or enqueueing the call reaches this
     * catch; the callbacks run later, outside the try block.
     */
    override fun getDashboardInfo() {
        try {
            RService.api().call(mContext).getDashboardInfo().enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.dashboardData != null) {
                            mView.setDashboard(response.body()?.dashboardData!!)
                        }
                    }
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }

            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
