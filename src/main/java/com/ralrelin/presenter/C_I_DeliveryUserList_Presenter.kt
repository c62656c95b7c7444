/*
 * Drives two relation lists for the delivery-user fragment through one RService endpoint,
 * getUserRelations. One list is the searchable list inside the fragment's dialog view
 * (mDialogView). The other is the fragment's own relation list (rv_common). AddCompanyRelation
 * posts a new relation and, on an accepted response, enqueues both list requests again, so both
 * lists are rebuilt from the server. The fragment fields mListSerchUser, mSearchAdapter and
 * mAdapter are set here and shared with the adapters, which also receive the fragment.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.adapter.C_I_DilveryUserList_Adapter
import com.ralrelin.adapter.Search_DeliverUserList_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_I_DeliveryUserList_Contract
import com.ralrelin.fragment.C_I_DeliveryUserList_Fragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_I_DeliveryUserList_Presenter(val mContext: Context, val mView: C_I_DeliveryUserList_Fragment) : C_I_DeliveryUserList_Contract {

    /**
     * Fills the dialog's list, not the fragment's main list; the dialog's views are looked up by
     * id through mDialogView on each access.
     */
    override fun getUserRelationsForSearch(Category: String, SenderID: String, FilterFor: String) {
        try {
            var mRequestJson = JSONObject()
            try {
                mRequestJson.put("Category", Category)
                mRequestJson.put("SenderID", SenderID)
                mRequestJson.put("FilterFor", FilterFor)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getUserRelations(mRequestJson.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.relationList != null) {
                            if (response.body()?.relationList!!.size > 0) {

                                // Hides a no-record message that an earlier rejected response may
                                // have left visible in the dialog.
                                mView.mDialogView?.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.GONE
                                // The list is kept on the fragment and passed to the adapter, so
                                // both refer to the same list.
                                mView.mListSerchUser = response.body()?.relationList

                                mView.mDialogView?.findViewById<RecyclerView>(R.id.rv_common)?.layoutManager = LinearLayoutManager(mContext)
                                mView.mSearchAdapter = Search_DeliverUserList_Adapter(mContext, mView.mListSerchUser!!, mView)
                                mView.mDialogView?.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mView.mSearchAdapter
                            }
                        }
                    } else {
                        // Clearing the adapter stops the dialog from showing the rows of an
                        // earlier search beside the server's message.
                        mView.mDialogView?.findViewById<TextView>(R.id.txt_no_record_common)?.visibility = View.VISIBLE
                        mView.mDialogView?.findViewById<RecyclerView>(R.id.rv_common)?.adapter = null
                        mView.mDialogView?.findViewById<TextView>(R.id.txt_no_record_common)?.text = response.body()?.message.toString()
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

    /**
     * Category, SenderID and RelationList are passed to the API as separate arguments rather than
     * as a JSON body.
     */
    override fun AddCompanyRelation(Category: String, SenderID: String, RelationList: String) {
        try {
            RService.api().call(mContext).AddCompanyRelation(Category, SenderID, RelationList).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    // The two reloads below are separate asynchronous calls, so their responses
                    // can arrive in either order. Each one writes only to its own views: the
                    // dialog or the main list.
                    if (Utils.checkResponse(mContext, response)) {
                        // Reload both the searchable list and the current relation list
                        this@C_I_DeliveryUserList_Presenter.getUserRelationsForSearch("RTL2DEL", Utils.getRelationID(mContext), "NU")
                        this@C_I_DeliveryUserList_Presenter.getUserRelations("RTL2DEL", Utils.getRelationID(mContext), "RU")
                    }
                }

                // A failed add triggers no reload, so both lists keep their current rows.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same request shape and endpoint as getUserRelationsForSearch, but the result goes to the
     * fragment's rv_common and mAdapter instead of the dialog.
     */
    override fun getUserRelations(Category: String, SenderID: String, FilterFor: String) {
        try {
            var mRequestJson = JSONObject()
            try {
                mRequestJson.put("Category", Category)
                mRequestJson.put("SenderID", SenderID)
                mRequestJson.put("FilterFor", FilterFor)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getUserRelations(mRequestJson.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.relationList != null) {
                            if (response.body()?.relationList!!.size > 0) {
                                // Hides any no-record text left from an earlier rejected response
                                // before the new adapter is attached.
                                mView.txt_no_record_common?.visibility = View.GONE
                                mView.rv_common?.layoutManager = LinearLayoutManager(mContext)

                                mView.mAdapter = C_I_DilveryUserList_Adapter(mContext, response.body()?.relationList!!, mView)
                                mView.rv_common?.adapter = mView.mAdapter
                            }
                        }
                    } else {
                        // Unlike the search branch, this branch keeps the current adapter, so
                        // earlier rows stay visible under the message.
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
