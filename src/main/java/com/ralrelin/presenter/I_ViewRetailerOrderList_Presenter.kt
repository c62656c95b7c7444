/*
 * Loads a retailer's orders for a given status and shows them in the activity's rv_common list.
 * When the response is rejected, it shows the server's message in txt_no_record_common instead.
 * getCustomerOrders builds a JSON body and enqueues the call, and the callback later sets the
 * layout manager, stores a new I_ViewRetailerOrderList_Adapter in mView.mAdapter and attaches it.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.I_ViewRetailerOrderListActivity
import com.ralrelin.adapter.I_ViewRetailerOrderList_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.I_ViewRetailerOrderList_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class I_ViewRetailerOrderList_Presenter(val mContext: Context, val mView: I_ViewRetailerOrderListActivity) : I_ViewRetailerOrderList_Contract {

    override fun getCustomerOrders(status: String, retailerRelationId: String) {
        try {
            var jsonObject = JSONObject()
            try {
                // Body keys are RetailerRelationID and Status; for example, "7" and "Pending" give
                // {"RetailerRelationID":"7","Status":"Pending"}.
                jsonObject.put("RetailerRelationID", retailerRelationId)
                jsonObject.put("Status", status)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RService.api().call(mContext).getCustomerOrders(jsonObject.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    // The adapter is replaced only for an accepted response with a non-empty
                    // orderList; an accepted empty list changes nothing on screen.
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.orderList != null) {
                            if (response.body()?.orderList!!.size > 0) {
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.setLayoutManager(LinearLayoutManager(mContext))
                                mView.mAdapter = I_ViewRetailerOrderList_Adapter(mContext, response.body()!!.orderList!!, mView)
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // Nothing in this presenter hides the no-record text again, so it stays
                        // visible after being shown.
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.text = response.body()?.message.toString()
                    }
                }
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (ex: Exception) {
            // Covers only errors raised while building or enqueuing; the callbacks run afterwards,
            // outside this try.
            ex.printStackTrace()
        }
    }
}
