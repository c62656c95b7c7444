/*
 * Talks to the server for a retailer's product screen and writes the results back onto the
 * activity passed in as mView. Each method builds a request through RService and enqueues it with
 * Retrofit, so mView changes only later, inside the callbacks, not when the method returns.
 * SendProductForAdminApproval sends three ids and then asks mView to reload. getCustomerProducts
 * and getCustomerProductsList post the same JSON body to getCustomerProductListJson2, but they
 * deliver the list differently: the first binds a new adapter to rv_common, while the second only
 * replaces mView's list and adapter fields.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.adapter.H_A_ViewRetailerProduct_Adapter
import com.ralrelin.adapter.H_B_ViewRetailerProductForSent_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.Json2
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.H_ViewRetailerProduct_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Uses mContext for service calls, strings and messages, and uses mView as the target whose fields
 * and views the callbacks update; both are fixed at construction.
 */
class H_ViewRetailerProduct_Presenter(val mContext: Context, val mView: H_ViewRetailerProductActivity) : H_ViewRetailerProduct_Contract {

    /**
     * The three ids go to the service call unchanged, and mView.load() runs only after
     * Utils.checkResponse accepts the response.
     */
    override fun SendProductForAdminApproval(prid: String, retailerRelationId: String, customerRelationId: String, pos: Int) {
        try {
            RService.api().call(mContext).SendProductForAdminApproval(prid,retailerRelationId,customerRelationId).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        mView.load()
                    }
                }
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    // Any transport failure, whatever t holds, shows the same generic
                    // something_wrong message and makes no retry.
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getCustomerProductsList(mode: String, retailerRelationId: String, customerRelationId: String) {
        try {
            // Builds the body as a JSON string; for example, mode "A", RRID "5" and CRID "9" give
            // {"mode":"A","RRID":"5","CRID":"9"}.
            var jsonObject = JSONObject()
            try {
                jsonObject.put("mode", mode)
                jsonObject.put("RRID", retailerRelationId)
                jsonObject.put("CRID", customerRelationId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RService.api().call(mContext).getCustomerProductListJson2(jsonObject.toString()).enqueue(object : Callback<Json2> {
                override fun onResponse(call: Call<Json2>, response: Response<Json2>) {
                    // The list is used only when checkResponseJson2 passes, productList is
                    // non-null and it holds at least one item; a null or empty list leaves mView's
                    // earlier list and adapter as they were.
                    if (Utils.checkResponseJson2(mContext, response)) {
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size!! > 0) {
                                mView.mProductList = response.body()?.productList
                                // Stores a new H_B adapter in mView and notifies it, but this
                                // method does not attach it to any RecyclerView itself.
                                mView.mProductListAdapter = H_B_ViewRetailerProductForSent_Adapter(mContext, response.body()?.productList!!, mView)
                                mView.mProductListAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
                override fun onFailure(call: Call<Json2>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun getCustomerProducts(mode: String, retailerRelationId: String, customerRelationId: String) {
        try {
            var jsonObject = JSONObject()
            try {
                jsonObject.put("mode", mode)
                jsonObject.put("RRID", retailerRelationId)
                jsonObject.put("CRID", customerRelationId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RService.api().call(mContext).getCustomerProductListJson2(jsonObject.toString()).enqueue(object : Callback<Json2> {
                override fun onResponse(call: Call<Json2>, response: Response<Json2>) {
                    if (Utils.checkResponseJson2(mContext, response)) {
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size!! > 0) {
                                // Sets a fresh LinearLayoutManager on each successful load; if
                                // rv_common is not found, the safe call skips this step and the
                                // adapter assignment without error.
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.setLayoutManager(LinearLayoutManager(mContext))
                                mView.mAdapter = H_A_ViewRetailerProduct_Adapter(mContext, response.body()!!.productList!!, mView)
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // The no-record text appears only when checkResponseJson2 rejects the
                        // response; a passing response with an empty list shows nothing. A null
                        // body makes message.toString() produce the text "null".
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.text = response.body()?.message.toString()
                    }
                }
                override fun onFailure(call: Call<Json2>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (ex: Exception) {
            // Catches only exceptions thrown while building and enqueuing the request; errors
            // inside the callbacks happen later and are not caught here.
            ex.printStackTrace()
        }
    }
}
