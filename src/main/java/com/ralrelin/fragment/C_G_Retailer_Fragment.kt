/*
 * Shows the logged-in user's linked retailers or wholesalers in a list. onCreateView inflates the
 * layout, binds the subtitle, list and empty-state views, and picks the subtitle from the user's
 * role. Each onResume builds a fresh C_G_Retailer_Presenter, hands it this fragment and asks it
 * for user relations, so the list is requested again whenever the screen returns.
 */
package com.ralrelin.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.adapter.C_G_Retailer_Adapter
import com.ralrelin.application.Utils
import com.ralrelin.presenter.C_G_Retailer_Presenter

class C_G_Retailer_Fragment : Fragment() {

    /**
     * These public views stay null until onCreateView runs, and mAdapter is never assigned in this
     * class.
     */
    var rv_common: RecyclerView? = null
    var mAdapter: C_G_Retailer_Adapter? = null
    var txt_no_record_common: TextView? = null
    var txt_common_subtitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_retailer, container, false)

        txt_common_subtitle = view.findViewById<View>(R.id.txt_common_subtitle) as TextView
        rv_common = view.findViewById<View>(R.id.rv_common) as RecyclerView
        txt_no_record_common = view.findViewById<View>(R.id.txt_no_record_common) as TextView

        // Delivery and the three customer roles get the wholesaler title, and any other role gets
        // the retailer title.
        if (Utils.isDelivery(activity!!) || Utils.isCustomer_DG(activity!!) || Utils.isCustomer_HQ(activity!!) || Utils.isCustomer(activity!!)) {
            if (txt_common_subtitle != null) txt_common_subtitle!!.text = getString(R.string.l_my_wholesaler)
        } else {
            if (txt_common_subtitle != null) txt_common_subtitle!!.text = getString(R.string.l_retailer)
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Only the relation code changes here: DEL2RTL for delivery users and CST2RTL for everyone
        // else, which includes the customer roles titled as wholesaler above.
        if (Utils.isDelivery(activity!!)) {
            val mPresenter = C_G_Retailer_Presenter(activity!!, this)
            mPresenter.getUserRelations("DEL2RTL", Utils.getRelationID(activity!!), "RU")
        } else {
            val mPresenter = C_G_Retailer_Presenter(activity!!, this)
            mPresenter.getUserRelations("CST2RTL", Utils.getRelationID(activity!!), "RU")
        }
    }

    /**
     * A null host fails at !!, and a host of another type makes the cast throw.
     */
    fun clickOnProfile() {
        (activity as C_MainActivity?)!!.clickOnProfileBottomMenu()
    }
}
