/*
 * Builds a JSON body from the status and mode, enqueues it through RService, and fills the
 * fragment's recycler view with the returned request list. The fragment's mAdapter and rv_common
 * are shared state: this presenter creates the adapter, stores it on the fragment and then
 * attaches it. The view is touched only inside the Retrofit callbacks.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ralrelin.R
import com.ralrelin.adapter.C_H_ProductRequest_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_H_ProductRequest_Contract
import com.ralrelin.fragment.C_H_ProductRequest_Fragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_H_ProductRequest_Presenter(val mContext: Context, val mView: C_H_ProductRequest_Fragment) : C_H_ProductRequest_Contract {

    override fun getCustomerProductRequest(Status: String, mode: String) {
        try {
            // A JSONException while filling the body is only logged, so the request still goes
            // out, possibly with missing fields.
            var mRequestJson = JSONObject()
            try {
                mRequestJson.put("Status", Status)
                mRequestJson.put("mode", mode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getCustomerProductRequest(mRequestJson.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // An accepted response whose list is null or empty leaves the views as
                        // they were; the no-record text is not shown in that case.
                        if (response.body()?.requestList != null) {
                            if (response.body()?.requestList!!.size > 0) {
                                mView.rv_common?.layoutManager = LinearLayoutManager(mContext)

                                mView.mAdapter = C_H_ProductRequest_Adapter(mContext, response.body()?.requestList!!, mView)
                                mView.rv_common?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // This branch runs only when Utils.checkResponse rejects the response; a
                        // null body shows the text "null".
                        mView.txt_no_record_common?.visibility = View.VISIBLE
                        mView.txt_no_record_common?.text = response.body()?.message.toString()
                    }
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
