/*
 * Shows customer orders for one order status, which arrives in the "Flag" intent extra. onCreate
 * reads that status once into mOrderType and picks an action bar title from it. For some status
 * groups the title also depends on the user's role as reported by Utils. onResume then asks a new
 * D_Order_NASD_Presenter to fetch orders for the user's relation ID and that status. The presenter
 * is handed this activity in both of its constructor arguments.
 */
package com.ralrelin.activity

import android.os.Bundle
import com.ralrelin.R
import com.ralrelin.adapter.D_Order_NASD_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.presenter.D_Order_NASD_Presenter

class D_Order_NASD_RetailerActivity : C_BaseActivity() {

    var mAdapter: D_Order_NASD_Adapter? = null
    /**
     * Status filter taken from the "Flag" extra. It stays empty when the extra is missing or
     * blank; then no title branch matches and the action bar keeps its existing title.
     */
    var mOrderType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_nasd_retailer)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (intent.getStringExtra("Flag") != null && intent.getStringExtra("Flag").length > 0)
            mOrderType = intent.getStringExtra("Flag")

        if (mOrderType == Constants.status_Submitted || mOrderType == Constants.status_New) {
            supportActionBar?.setTitle(getString(R.string.l_new))
        } else if (mOrderType == Constants.status_Draft) {
            supportActionBar?.setTitle(getString(R.string.l_draft))
        } else if (mOrderType == Constants.status_Approved || mOrderType == Constants.status_Accepted) {

            // Approved and accepted share one status group: delivery users see it labelled
            // accepted, all other users see approved.
            if (Utils.isDelivery(this@D_Order_NASD_RetailerActivity))
                supportActionBar?.setTitle(getString(R.string.l_accepted))
            else
                supportActionBar?.setTitle(getString(R.string.l_approved))
        } else if (mOrderType == Constants.status_Shipping || mOrderType == Constants.status_Active) {
            // The delivery role is checked before the customer roles, so a user who matches both
            // gets the delivery-in-progress title.
            if (Utils.isDelivery(this@D_Order_NASD_RetailerActivity))
                supportActionBar?.setTitle(getString(R.string.l_delivery_in_progress_order))
            else if (Utils.isCustomer(this@D_Order_NASD_RetailerActivity) || Utils.isCustomer_HQ(this@D_Order_NASD_RetailerActivity) || Utils.isCustomer_DG(this@D_Order_NASD_RetailerActivity))
                supportActionBar?.setTitle(getString(R.string.l_active))
            else
                supportActionBar?.setTitle(getString(R.string.l_shipping))
        } else if (mOrderType == Constants.status_Delivered || mOrderType == Constants.status_Delivered) {
            supportActionBar?.setTitle(getString(R.string.l_delivered))
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utils.isDelivery(this@D_Order_NASD_RetailerActivity)) {
            // Runs on every resume, so orders are fetched again after returning from another
            // screen. It relies on mOrderType having been set in onCreate.
            D_Order_NASD_Presenter(this@D_Order_NASD_RetailerActivity, this@D_Order_NASD_RetailerActivity).getCustomerOrders(Utils.getRelationID(this@D_Order_NASD_RetailerActivity), mOrderType)
        } else {
            D_Order_NASD_Presenter(this@D_Order_NASD_RetailerActivity, this@D_Order_NASD_RetailerActivity).getCustomerOrders(Utils.getRelationID(this@D_Order_NASD_RetailerActivity), mOrderType)
        }
    }

    /**
     * The up arrow finishes this screen before handing over to the default handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }
}
