/*
 * Shows a customer list screen. onCreateView inflates the layout, keeps its list, empty-state and
 * subtitle views in public fields, and sets the subtitle. onResume then asks a
 * C_B_CustomerPresenter for user relations, using a code chosen by the signed-in role. The
 * fragment never fills the list or adapter itself; the presenter is handed this fragment along
 * with the activity.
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
import com.ralrelin.adapter.C_B_Customer_Adapter
import com.ralrelin.application.Utils
import com.ralrelin.presenter.C_B_CustomerPresenter

class C_B_Customer : Fragment() {
    var rv_common: RecyclerView? = null
    var txt_no_record_common: TextView? = null
    var mAdapter: C_B_Customer_Adapter? = null
    var txt_common_subtitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.fragment_customer, container, false)

        txt_common_subtitle = rootView?.findViewById<View>(R.id.txt_common_subtitle) as TextView
        rv_common = rootView?.findViewById<View>(R.id.rv_common) as RecyclerView
        txt_no_record_common = rootView?.findViewById<View>(R.id.txt_no_record_common) as TextView

        //data bind here
        if (txt_common_subtitle != null)
            txt_common_subtitle!!.text = getString(R.string.l_customer)

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Order matters: a user for whom both checks pass gets the Customer_DG code, and any role
        // failing both falls to the last branch. A new presenter is built on every resume, so the
        // request repeats each time the screen comes back.
        if (Utils.isCustomer_DG(activity!!)) {
            C_B_CustomerPresenter(activity!!, this).getUserRelations("CSG2CST", Utils.getRelationID(activity!!), "RU")
        } else if (Utils.isCustomer_HQ(activity!!)) {
            C_B_CustomerPresenter(activity!!, this).getUserRelations("CPC2CST", Utils.getRelationID(activity!!), "RU")
        } else {
            C_B_CustomerPresenter(activity!!, this).getUserRelations("RTL2CST", Utils.getRelationID(activity!!), "RU")
        }
    }
}
