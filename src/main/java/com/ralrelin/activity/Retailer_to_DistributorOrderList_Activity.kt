package com.ralrelin.activity

import android.os.Bundle
import com.ralrelin.R
import com.ralrelin.adapter.Retailer_to_DistributorOrderList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.presenter.Retailer_to_DistributorOrderList_Presenter

/**
 * Shows the order list for the DRID passed by the caller. The list is requested on every resume,
 * so coming back from an order's details shows its change.
 */
class Retailer_to_DistributorOrderList_Activity : C_BaseActivity() {
    var mDRID :String= ""
    var mAdapter : Retailer_to_DistributorOrderList_Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retailer_to_distributor_order_list)

        // back button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_order_list))

        // mDRID keeps its empty default when the extra is missing or empty, and the presenter is
        // then called with an empty DRID.
        if (intent.getStringExtra("DRID") != null && intent.getStringExtra("DRID").length > 0) {
            mDRID = intent.getStringExtra("DRID")
        }
    }

    override fun onResume() {
        super.onResume()
        // Call Presenters and pass parameters RelationId, DRID and status
        Retailer_to_DistributorOrderList_Presenter(this,this).getDistributorProductOrders(Utils.getRelationID(this),mDRID, Constants.status_All)
    }

    // back button
    override fun onSupportNavigateUp(): Boolean {this.finish(); return super.onSupportNavigateUp() }
    override fun onBackPressed() { super.onBackPressed() }


}
