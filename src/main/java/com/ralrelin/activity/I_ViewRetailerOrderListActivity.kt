/*
 * Shows the order list for one retailer relation. onCreate reads the relation ID, retailer name
 * and contact name from the intent. On each resume, load() asks I_ViewRetailerOrderList_Presenter
 * for that relation's orders with status_All.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.adapter.I_ViewRetailerOrderList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.presenter.I_ViewRetailerOrderList_Presenter

// class for view retailer order list
class I_ViewRetailerOrderListActivity : C_BaseActivity() {
    /**
     * Adapter field for the order list; this class never reads or assigns it.
     */
    var mAdapter: I_ViewRetailerOrderList_Adapter? = null
    var mRetailerRelationID = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rproduct)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.l_order_list)
        // An empty or absent extra leaves mRetailerRelationID as "".
        if (intent.getStringExtra("RetailerRelationID") != null && intent.getStringExtra("RetailerRelationID").length > 0) mRetailerRelationID = intent.getStringExtra("RetailerRelationID")
        // The names are written only when their extras are non-empty; otherwise the layout's own
        // text stays.
        if (intent.getStringExtra("RetailerName") != null && intent.getStringExtra("RetailerName").length > 0) (findViewById<View>(R.id.txt_retailer_new) as TextView?)!!.text = intent.getStringExtra("RetailerName")
        if (intent.getStringExtra("ContactName") != null && intent.getStringExtra("ContactName").length > 0) (findViewById<View>(R.id.txt_contact_name_new) as TextView?)!!.text = intent.getStringExtra("ContactName")
    }

    override fun onResume() {
        super.onResume()
        // Orders are fetched again on every resume so the list reflects changes made elsewhere.
        load()
    }

    // Method for call Api for ger all data
    fun load() {
        val mOrderListPresenter = I_ViewRetailerOrderList_Presenter(this, this)
        // status_All requests orders of every status rather than a single one.
        mOrderListPresenter.getCustomerOrders(Constants.status_All, mRetailerRelationID)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
