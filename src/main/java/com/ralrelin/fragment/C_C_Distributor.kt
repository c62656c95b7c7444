/*
 * Shows a distributor list screen in the same way as the customer list. onCreateView inflates the
 * layout, stores the list, empty-state and subtitle views in public fields, and sets the subtitle
 * text. onResume asks a C_C_DistributorPresenter for user relations. The list and adapter are not
 * filled here; the presenter receives this fragment and its activity.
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
import com.ralrelin.adapter.C_C_Distributor_Adapter
import com.ralrelin.application.Utils
import com.ralrelin.presenter.C_C_DistributorPresenter

class C_C_Distributor: Fragment() {
    var rv_common: RecyclerView? = null
    var txt_no_record_common: TextView? = null
    var mAdapter: C_C_Distributor_Adapter? = null
    var txt_common_subtitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.fragment_distributor, container, false)

        txt_common_subtitle = rootView?.findViewById<View>(R.id.txt_common_subtitle) as TextView
        rv_common = rootView?.findViewById<View>(R.id.rv_common) as RecyclerView
        txt_no_record_common = rootView?.findViewById<View>(R.id.txt_no_record_common) as TextView

        //data bind here
        if (txt_common_subtitle != null)
            txt_common_subtitle!!.text = getString(R.string.l_my_cool_bowl)


        return rootView
    }


    override fun onResume() {
        super.onResume()

        // Unlike the customer screen there is no role check: the same relation code is always
        // sent, and a fresh presenter is built on each resume.
        C_C_DistributorPresenter(activity!!, this).getUserRelations("RTL2DST", Utils.getRelationID(activity!!), "RU")
    }

}
