/*
 * Drives two requests for the profile fragment: changing the password and loading the user's
 * profile. ChangePassword sends the three password fields as separate call arguments and closes
 * the fragment's password dialog when checkResponseWithMessage accepts the reply. getUserProfile
 * sends a JSON body with the user and role IDs plus Constants.mode_form. It stores the returned
 * profile in Session and then gives it to the fragment. Both calls are asynchronous, and each
 * reports a network failure with the something_wrong message.
 */
package com.ralrelin.presenter

import android.content.Context

import com.ralrelin.R
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_F_MyProfile_Contract
import com.ralrelin.fragment.C_F_MyProfile_Fragment

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_F_MyProfile_Presenter(context: Context, view : C_F_MyProfile_Fragment) : C_F_MyProfile_Contract {

    val mView: C_F_MyProfile_Fragment = view
    val mContext: Context = context

    override fun ChangePassword(
            CurrentPassword: String,
            NewPassword: String,
            ConfirmNewPassword: String
    ) {

        try {


            // The passwords are passed on unchanged, and NewPassword is not compared with
            // ConfirmNewPassword here.
            val call: Call<Json> = RService.api().call(mContext).ChangePassword(CurrentPassword, NewPassword, ConfirmNewPassword)
            call.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponseWithMessage(mContext, response)) {
                        /*Closing the change password dialog after a successful response*/
                        if (mView.passwordDialog != null) {
                            mView.passwordDialog?.dismiss()
                        }
                    }
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    /*Showing API Failure Message to let the user know that something went wrong*/
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }


    override fun getUserProfile(UserID: String, RoleID: String) {
        try {
            var objBody = JSONObject()
            try {

                objBody.put("UserID", UserID)
                objBody.put("RoleID", RoleID)
                objBody.put("mode",Constants.mode_form)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getUserProfile(objBody.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {

                        if (response.body()?.profileData != null) {
                            // The profile is saved to Session before the view is updated, so the
                            // stored copy is already in place when setProfileData runs.
                            Session.setUserProfile(mContext,response.body()?.profileData!!)
                            mView.setProfileData(response.body()?.profileData!!)
                        }
                    }
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }

            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
