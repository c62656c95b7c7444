/*
 * Loads the sender's relations for a category and filter and shows them in the retailer fragment's
 * recycler, choosing between two adapters. getUserRelations posts a JSON body built from its three
 * arguments. On an accepted, non-empty response it uses C_G_Retailer_New_Adapter when
 * Utils.isDelivery is true and C_G_Retailer_Adapter otherwise. A rejected response shows the
 * no-record text with the server's message, and a network failure shows the something_wrong
 * string.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ralrelin.R
import com.ralrelin.adapter.C_G_Retailer_Adapter
import com.ralrelin.adapter.C_G_Retailer_New_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_G_Retailer_Contract
import com.ralrelin.fragment.C_G_Retailer_Fragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_G_Retailer_Presenter(context: Context, view: C_G_Retailer_Fragment) : C_G_Retailer_Contract {

    /*Initializing View Elements*/
    val mView: C_G_Retailer_Fragment = view
    val mContext: Context = context

    override fun getUserRelations(Category: String, SenderID: String, FilterFor: String) {
        try {

            // A failed put only prints its stack trace, and the request is still sent with
            // whatever keys were already added.
            var objBody = JSONObject()
            try {
                objBody.put("Category", Category)
                objBody.put("SenderID", SenderID)
                objBody.put("FilterFor", FilterFor)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getUserRelations(objBody.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {

                        if (response.body()?.relationList != null && response.body()?.relationList!!.size > 0) {
                            mView.rv_common?.layoutManager = LinearLayoutManager(mContext)

                            // In the delivery case the new adapter is attached directly and
                            // mView.mAdapter is not assigned here.
                            if (Utils.isDelivery(mContext)) {


                                mView.rv_common?.adapter = C_G_Retailer_New_Adapter(mContext, response.body()!!.relationList!!, mView)

                            } else {

                                mView.mAdapter = C_G_Retailer_Adapter(mContext, response.body()?.relationList!!, mView)
                                mView.rv_common?.adapter = mView.mAdapter
                            }

                        }

                    } else {
                        mView.txt_no_record_common?.visibility = View.VISIBLE
                        // If the message or the whole body is null, the safe call yields null and
                        // toString() turns it into the text "null" rather than throwing.
                        mView.txt_no_record_common?.text = response.body()?.message.toString()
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
