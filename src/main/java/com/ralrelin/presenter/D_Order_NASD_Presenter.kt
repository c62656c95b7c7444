/*
 * Sends an order query built from the caller's relation id and status, shaped by the signed-in
 * user's role, and shows the reply in the activity's order list. The call runs asynchronously
 * through enqueue, and its callback writes straight into the activity's views. Each reply also
 * swaps the activity's mAdapter field, so the activity needs rv_common and txt_no_record_common in
 * its layout. If the reply fails the check, the list is emptied and the server message is shown; a
 * network failure only shows a generic message.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_RetailerActivity
import com.ralrelin.adapter.D_Order_NASD_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.D_Order_NASD_Contract
import com.ralrelin.pojo.OrderList
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class D_Order_NASD_Presenter(val mContext: Context, val mView: D_Order_NASD_RetailerActivity) :
    D_Order_NASD_Contract {
    override fun getCustomerOrders(RetailerRelationID: String, Status: String) {
        try {
            val jsonObject = JSONObject()
            try {
                // Customers send no RetailerRelationID; every other role includes it.
                if (!Utils.isCustomer(mContext))
                    jsonObject.put("RetailerRelationID", RetailerRelationID)
                // Delivery users send the requested value as the type and ask for all statuses
                if (Utils.isDelivery(mContext)) {
                    jsonObject.put("Type", Status)
                    jsonObject.put("Status", Constants.status_All)
                } else {
                    jsonObject.put("Status", Status)
                }
            } catch (e: JSONException) {
                // The error is only logged, so the request still goes out with whatever fields
                // were set before it.
                e.printStackTrace()
            }

            val call: Call<Json> = RService.api().call(mContext).getCustomerOrders(jsonObject.toString())
            call.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    // The layout manager is set on every reply, before the check, so the list can
                    // lay out both the filled and the emptied adapter.
                    mView.findViewById<RecyclerView>(R.id.rv_common)?.layoutManager = LinearLayoutManager(mContext)
                    if (Utils.checkResponse(mContext, response)) {
                        // A passing reply with a null orderList leaves the adapter and the
                        // no-record text unchanged.
                        if (response.body()?.orderList != null) {
                            // The list replaces any rows from an earlier request; the no-record
                            // text shows only when it is empty.
                            mView.findViewById<TextView>(R.id.txt_no_record_common)?.visibility =
                                    if (response.body()?.orderList!!.size > 0) View.GONE else View.VISIBLE
                            mView.mAdapter = D_Order_NASD_Adapter(
                                mContext, response.body()?.orderList ?: throw NullPointerException(), mView
                            )
                            mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                        }
                    } else {
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.text =
                                response.body()?.message.toString()
                        mView.mAdapter = D_Order_NASD_Adapter(mContext, ArrayList<OrderList>(), mView)
                        mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                    }
                }

                // The current list and no-record state stay as they were.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
