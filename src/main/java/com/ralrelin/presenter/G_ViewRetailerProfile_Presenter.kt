/*
 * Loads one retailer's profile and hands it to the activity for display. getUserProfile builds a
 * JSON body from the given UserID and a fixed form mode, then queues the request asynchronously.
 * It passes the first entry of UserList to setProfileData only when the response is accepted and
 * the list has at least one entry.
 */
package com.ralrelin.presenter

import android.content.Context

import com.ralrelin.R
import com.ralrelin.activity.G_ViewRetailerProfileActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.G_ViewRetailerProfile_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class G_ViewRetailerProfile_Presenter(val mContext: Context, val mView: G_ViewRetailerProfileActivity) : G_ViewRetailerProfile_Contract {

    override fun getUserProfile(UserID: String, RoleID: String) {

        try {
            val jsonObject = JSONObject()
            try {
                // The id travels under the RelationID key, and mode comes from Constants.mode_form
                // rather than from the caller.
                jsonObject.put("RelationID", UserID)
                jsonObject.put("mode", Constants.mode_form)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val call = RService.api().call(mContext).getRetailerUsers(jsonObject.toString())
            call.enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // isNullOrEmpty covers a null body as well as a null or empty list, so the
                        // !! on the first entry only runs when an entry exists.
                        if (!response.body()?.UserList.isNullOrEmpty()) {
                            mView.setProfileData(response.body()?.UserList?.get(0)!!)
                        }
                    }
                }

                // A failure shows a generic message and never calls setProfileData.
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
