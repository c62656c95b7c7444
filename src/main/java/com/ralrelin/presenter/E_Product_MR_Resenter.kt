/*
 * Fetches product lists from the server and shows them in a shared RecyclerView. Each method puts
 * status and mode into a JSON body, sends it through RService asynchronously, and installs a
 * vertical LinearLayoutManager and a new E_Product_MR_Adapter when an accepted response carries a
 * non-empty productList. The adapter is also stored in the activity's mAdapter field. The two
 * methods differ in what else they change: the first shows a no-record text on a rejected
 * response, the second toggles the add-new-product button. Every view is looked up by id only when
 * the callback runs.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.E_Product_MR_RetailerActivity
import com.ralrelin.adapter.E_Product_MR_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.E_Product_MR_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class E_Product_MR_Resenter(val mContext: Context, val mView: E_Product_MR_RetailerActivity) : E_Product_MR_Contract {

    override fun getProductList(status: String, mode: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("status", status)
                jsonObject.put("mode", mode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val call: Call<Json> = RService.api().call(mContext).getProductList(jsonObject.toString())
            // enqueue returns at once and the result arrives in the callbacks, so the outer try
            // only covers building and queuing the call.
            call.enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // When an accepted response has a null or empty productList, the list and
                        // the no-record text are left as they were.
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size > 0) {
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.layoutManager = LinearLayoutManager(mContext)
                                // Each successful call replaces any earlier adapter, so the whole
                                // list is rebuilt rather than updated.
                                mView.mAdapter = E_Product_MR_Adapter(mContext, response.body()?.productList!!, mView)
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // Only a response that Utils.checkResponse rejects reaches this branch.
                        // The server's message is shown, or the generic string when the body or
                        // its message is null.
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.txt_no_record_common)?.text = response.body()?.message
                                ?: mContext.getString(R.string.something_wrong)
                    }
                }

                // A transport failure only shows a message and changes no views.
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getRetailProductRequest(status: String, mode: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("status", status)
                jsonObject.put("mode", mode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val call: Call<Json> = RService.api().call(mContext).getRetailProductRequest(jsonObject.toString())
            call.enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size > 0) {
                                // Unlike getProductList, a non-empty result hides the
                                // add-new-product button.
                                mView.findViewById<Button>(R.id.btn_add_new_product_mr).visibility = View.GONE
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.layoutManager = LinearLayoutManager(mContext)
                                mView.mAdapter = E_Product_MR_Adapter(mContext, response.body()?.productList!!, mView)
                                mView.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // A rejected response shows the button instead of a no-record text.
                        mView.findViewById<Button>(R.id.btn_add_new_product_mr).visibility = View.VISIBLE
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
