/*
 * Sends a product request action and fetches a customer's product list from the remote API,
 * showing the list in the activity's common RecyclerView. Both requests are asynchronous Retrofit
 * calls. Their callbacks write straight into public fields of the activity (mProductList,
 * mProductListAdapter) and read its itemClick to restore the scroll position. A network failure
 * only shows a general message, and an exception thrown while building or sending a request is
 * printed and dropped.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.ralrelin.R
import com.ralrelin.activity.ProductListBy_C_DG_HQ_Activity
import com.ralrelin.adapter.ProductListBy_C_DG_HQ_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.Json2
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.ProductListBy_C_DG_HQ_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductListBy_C_DG_HQ_Presenter(val mContext: Context, val mView: ProductListBy_C_DG_HQ_Activity) : ProductListBy_C_DG_HQ_Contract {

    /**
     * A successful action does not patch the shown row; it asks the activity to reload, which
     * refreshes the whole list.
     */
    override fun CustomerProductRequestAction(action: String, prid: String, srNo: String, position: Int) {
        try {

            try {
                RService.api().call(mContext).CustomerProductRequestAction(action, prid, srNo).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {
                        // Utils.checkResponse decides success; when it rejects the response
                        // nothing further happens here, so the current list stays on screen.
                        if (Utils.checkResponse(mContext, response)) {
                            mView.load()
                        }
                    }

                    override fun onFailure(call: Call<Json>, t: Throwable) {
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getCustomerProducts(mode: String, retailerRelationId: String, customerRelationId: String) {

        try {
            // The request body is this object rendered as a JSON string, and it carries only the
            // CRID key, filled from retailerRelationId.
            JSONObject().apply {
                try {
                    put("CRID", retailerRelationId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                RService.api().call(mContext).getCustomerProductsJson2(toString()).enqueue(object : Callback<Json2> {
                    override fun onResponse(call: Call<Json2>, response: Response<Json2>) {

                        if (Utils.checkResponseJson2(mContext, response)) {
                            // A missing or empty product list leaves the previous list, adapter
                            // and scroll position untouched.
                            if (response.body()?.productList != null) {


                                if ((response.body()?.productList ?: throw NullPointerException()).size > 0) {

                                    // The activity's own copy of the list is kept in step with the
                                    // adapter's data.
                                    mView.mProductList = response.body()?.productList

                                    // A fresh layout manager and adapter are set on each
                                    // successful load, so the old scroll offset is lost and has to
                                    // be restored below.
                                    mView.findViewById<RecyclerView>(R.id.rv_common).layoutManager = LinearLayoutManager(mContext)
                                    mView.mProductListAdapter = ProductListBy_C_DG_HQ_Adapter(mContext, (response.body()?.productList
                                            ?: throw NullPointerException()), mView)
                                    mView.findViewById<RecyclerView>(R.id.rv_common).adapter = mView.mProductListAdapter

                                    // The position is restored only past the first two rows: an
                                    // itemClick of 1 stays at the top, while 5 scrolls to row 5.
                                    if (mView.itemClick > 1) {
                                        mView.findViewById<RecyclerView>(R.id.rv_common).scrollToPosition(mView.itemClick)
                                    }

                                }

                            }
                        }
                    }

                    override fun onFailure(call: Call<Json2>, t: Throwable) {
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
