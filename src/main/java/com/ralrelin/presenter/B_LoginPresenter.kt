/*
 * Logs in with an ID and password through an asynchronous RService call. When
 * Utils.checkResponseWithMessage accepts the reply and it carries a profile, the token and profile
 * are saved in Session. Only after that is C_MainActivity started with a slide animation, and the
 * login screen is closed. A transport failure shows a generic message and leaves the user on the
 * login screen.
 */
package com.ralrelin.presenter

import android.content.Context
import android.content.Intent
import com.ralrelin.R
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.contract.B_LoginContract
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class B_LoginPresenter(val mContext: Context, val mView: B_LoginActivity) : B_LoginContract {

    override fun login(LoginID: String, Password: String) {
        try {
            RService.api()
                    .call(mContext)
                    .login(LoginID, Password)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {

                            if(Utils.checkResponseWithMessage(mContext,response)) {
                                // A reply without a profile logs nobody in.
                                val profile = response.body()?.profile ?: return Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                                // If tokenID is null, Kotlin's toString stores the text "null".
                                Session.setTokenID(mContext!!, response.body()?.profile?.tokenID.toString())
                                Session.setUserProfile(mContext!!, profile)
                                mView!!.startActivity(Intent(mContext, C_MainActivity::class.java))
                                // Called straight after startActivity so the slide animation
                                // applies to this transition.
                                mView.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                // Closing the login screen means Back from the main screen does
                                // not return to it.
                                mView!!.finish()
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
