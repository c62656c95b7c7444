/*
 * Fetches a sender's relations for a given category and filter from the server and lists them in
 * the distributor fragment. getUserRelations builds a JSON body from its three arguments and sends
 * it asynchronously through RService. In the callback it either attaches a C_C_Distributor_Adapter
 * to the view's recycler or shows the no-record text with the server's message. The presenter
 * keeps the fragment and context, so the callback writes straight into the fragment's views.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ralrelin.R
import com.ralrelin.adapter.C_C_Distributor_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_C_DistributorContract
import com.ralrelin.fragment.C_C_Distributor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_C_DistributorPresenter(context: Context, view: C_C_Distributor) : C_C_DistributorContract {

    /*Initializing View Elements*/
    val mView: C_C_Distributor = view
    val mContext: Context = context

    /**
     * The outer try covers only building and enqueueing the call; the callbacks run later, outside
     * this block.
     */
    override fun getUserRelations(Category: String, SenderID: String, FilterFor: String) {
        try {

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

                        // An accepted response with a missing or empty list does nothing here,
                        // because the no-record text is changed only in the else branch.
                        if (response.body()?.relationList != null && response.body()?.relationList!!.size > 0) {
                            mView.rv_common?.layoutManager = LinearLayoutManager(mContext)

                            // The adapter is stored in mView.mAdapter before it is attached, so
                            // that field and the recycler hold the same instance.
                            mView.mAdapter = C_C_Distributor_Adapter(mContext, response.body()?.relationList!!, mView)
                            mView.rv_common?.adapter = mView.mAdapter
                        }

                    } else {
                        mView.txt_no_record_common?.visibility = View.VISIBLE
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
