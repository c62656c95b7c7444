/*
 * Loads the orders between a retailer and a distributor and shows them in the activity's common
 * RecyclerView, with a no-record label for an empty or rejected result. The request body is a JSON
 * string built here and sent in an asynchronous Retrofit call. Each answer the server returns
 * makes a new adapter, which is stored in the activity's mAdapter field. A transport failure only
 * shows a general message and leaves the list and the label as they were.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.Retailer_to_DistributorOrderList_Activity
import com.ralrelin.adapter.Retailer_to_DistributorOrderList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.Retailer_to_DistributorOrderList_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Retailer_to_DistributorOrderList_Presenter(val mContext: Context, val mView: Retailer_to_DistributorOrderList_Activity) : Retailer_to_DistributorOrderList_Contract {

    override fun getDistributorProductOrders(rrid: String, drid: String, status: String) {

        try {
            JSONObject().apply {

                try {
                    // The Status key is filled from Constants.status_All.
                    put("Status", Constants.status_All)
                    put("RRID", rrid)
                    put("DRID", drid)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


                RService.api().call(mContext).getDistributorProductOrders(toString()).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {

                        // Utils.checkResponse picks the branch: an accepted response shows its
                        // order list, and anything else shows the server's message in the
                        // no-record label.
                        if (Utils.checkResponse(mContext, response)) {
                            // A null or empty list also replaces the earlier rows, and shows the
                            // no-record label; it is hidden only once rows exist.
                            mView.findViewById<TextView>(R.id.txt_no_record_common).visibility =
                                    if (response.body()?.orderList.isNullOrEmpty()) View.VISIBLE else View.GONE

                            // A new layout manager and adapter replace the old ones on every
                            // accepted answer, so the list returns to the top.
                            mView.findViewById<RecyclerView>(R.id.rv_common).layoutManager = LinearLayoutManager(mContext)
                            mView.mAdapter = Retailer_to_DistributorOrderList_Adapter(mContext, (response.body()?.orderList
                                    ?: ArrayList()), mView)
                            mView.findViewById<RecyclerView>(R.id.rv_common).adapter = mView.mAdapter
                        } else {
                            mView.findViewById<TextView>(R.id.txt_no_record_common).visibility = View.VISIBLE
                            // With a null body the label shows a general message.
                            mView.findViewById<TextView>(R.id.txt_no_record_common).text = response.body()?.message
                                    ?: mContext.getString(R.string.something_wrong)
                            // The rows of an earlier load are cleared beside the no-record label.
                            mView.mAdapter = Retailer_to_DistributorOrderList_Adapter(mContext, ArrayList(), mView)
                            mView.findViewById<RecyclerView>(R.id.rv_common).adapter = mView.mAdapter
                        }
                    }

                    // The previous rows and label stay as they were; only a general message is
                    // shown.
                    override fun onFailure(call: Call<Json>, t: Throwable) {
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
