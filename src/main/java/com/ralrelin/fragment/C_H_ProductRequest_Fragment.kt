/*
 * Lists the customer's product requests and opens a screen for adding a new one. onCreateView
 * binds the views, sets a fixed subtitle and wires the add button. Each onResume builds a new
 * C_H_ProductRequest_Presenter with this fragment and asks for every status in list mode. Because
 * of this, the list is fetched again after the add screen closes.
 */
package com.ralrelin.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.F_AddProduct_ByCustomer_Activity
import com.ralrelin.adapter.C_H_ProductRequest_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.presenter.C_H_ProductRequest_Presenter

class C_H_ProductRequest_Fragment : Fragment() {

    var rv_common: RecyclerView? = null
    var mAdapter: C_H_ProductRequest_Adapter? = null
    var txt_no_record_common: TextView? = null
    var txt_common_subtitle: TextView? = null
    /**
     * These public views stay null until onCreateView runs, and mAdapter is never assigned in this
     * class.
     */
    var btn_add_new_product: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_product_request, container, false)

        txt_common_subtitle = view.findViewById<View>(R.id.txt_common_subtitle) as TextView
        rv_common = view.findViewById<View>(R.id.rv_common) as RecyclerView
        txt_no_record_common = view.findViewById<View>(R.id.txt_no_record_common) as TextView
        btn_add_new_product = view.findViewById<View>(R.id.btn_add_new_product) as Button

        if (txt_common_subtitle != null) txt_common_subtitle!!.text = getString(R.string.l_product_request)

        // Opens F_AddProduct_ByCustomer_Activity with the "Type" extra set to Constants.flag_ADD.
        // activity!! is read at click time, so a click after detach throws.
        btn_add_new_product?.setOnClickListener { startActivity(Intent(activity!!, F_AddProduct_ByCustomer_Activity::class.java).putExtra("Type", Constants.flag_ADD)) }

        return view
    }

    override fun onResume() {
        super.onResume()

        // A new presenter is built on every resume, not kept in a field.
        val mPresenter = C_H_ProductRequest_Presenter(activity!!, this)
        mPresenter.getCustomerProductRequest(Constants.status_All, Constants.mode_list)
    }
}
