/*
 * Requests the user's relations, filtered by Category, SenderID and FilterFor and sent as one JSON
 * string. An accepted reply with entries gets a fresh C_B_Customer_Adapter, and the fragment's
 * list is attached to it. A rejected reply puts the server's message in the no-record text view.
 * An accepted but empty list changes nothing on screen.
 */
package com.ralrelin.presenter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ralrelin.R
import com.ralrelin.adapter.C_B_Customer_Adapter
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_B_CustomerContract
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_B_CustomerPresenter(val mContext: Context, val mView: com.ralrelin.fragment.C_B_Customer) : C_B_CustomerContract {
    override fun getUserRelations(Category: String, SenderID: String, FilterFor: String) {

        try {
            // With example inputs the string sent is
            // {"Category":"A","SenderID":"5","FilterFor":"B"}.
            val jsonObject = JSONObject()
            try {

                jsonObject.put("Category", Category)
                jsonObject.put("SenderID", SenderID)
                jsonObject.put("FilterFor",FilterFor)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api()
                    .call(mContext)
                    .getUserRelations(jsonObject.toString())
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {

                            if (Utils.checkResponse(mContext, response)) {
                                // A null or empty list sets no adapter and shows no no-record
                                // text, so the previous list stays on screen.
                                if (response.body()?.relationList != null && response.body()?.relationList!!.size > 0) {
                                    // rv_common is nullable; when it is null, the layout and
                                    // adapter are not set, but the new adapter is still stored on
                                    // mView.
                                    if (mView!!.rv_common != null) {
                                        mView!!.rv_common!!.layoutManager = LinearLayoutManager(mContext)
                                    }
                                    // Each successful call builds a new adapter that replaces the
                                    // previous one.
                                    mView!!.mAdapter = C_B_Customer_Adapter(mContext, response.body()?.relationList!!,mView!!)
                                    if (mView!!.rv_common != null) {
                                        mView!!.rv_common!!.adapter = mView!!.mAdapter
                                    }
                                }
                            }
                            else {
                                // A missing body turns the message into the text "null" through
                                // Kotlin's toString.
                                if (mView.txt_no_record_common != null)
                                    mView.txt_no_record_common!!.visibility = View.VISIBLE
                                if (mView.txt_no_record_common != null)
                                    mView.txt_no_record_common!!.text = response.body()?.message.toString()
                            }
                        }

                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            // Only a message is shown; the list and the no-record text keep their
                            // current state.
                            Utils.showMessage(mContext,mContext.getString(R.string.something_wrong))
                        }
                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
