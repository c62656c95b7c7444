/*
 * Fetches the dashboard figures with one asynchronous RService call and hands them to the
 * fragment's setDashboard. An accepted reply without dashboardData changes nothing on screen. A
 * transport failure shows a generic message instead.
 */
package com.ralrelin.presenter

import android.content.Context
import com.ralrelin.R
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.C_A_Dashboard_Contract
import com.ralrelin.fragment.C_A_Dashboard
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_A_Dashboard_Presenter(val mContext: Context, val mView: C_A_Dashboard) : C_A_Dashboard_Contract {

    override fun getDashboardInfo() {
        try {
            RService.api()
                    .call(mContext)
                    .getDashboardInfo()
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {

                            // The null check guards the !! on the next line, so a reply accepted
                            // by checkResponse but lacking data is skipped.
                            if (Utils.checkResponse(mContext, response) && response.body()?.dashboardData!=null)
                                mView.setDashboard(response.body()?.dashboardData!!)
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
