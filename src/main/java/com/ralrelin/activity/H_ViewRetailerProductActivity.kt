/*
 * Lists the products of one retailer relation. On every resume, load() starts two presenter
 * requests: one for approved products and one for pending products. Both use the
 * "RetailerRelationID" intent extra and the current user's relation ID. A menu item opens a dialog
 * that shows mProductList through mProductListAdapter when that list holds items. The layout is
 * shared with the order list screen, so the retailer and customer-name rows are hidden here.
 */
package com.ralrelin.activity

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.adapter.H_A_ViewRetailerProduct_Adapter
import com.ralrelin.adapter.H_B_ViewRetailerProductForSent_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.H_ViewRetailerProduct_Presenter

// class for view retailer all Product (Approved Product, Pending Product)
class H_ViewRetailerProductActivity : C_BaseActivity() {
    /**
     * Adapter field for the product list; this class never reads or assigns it.
     */
    var mAdapter: H_A_ViewRetailerProduct_Adapter? = null
    var mRetailerRelationID = ""
    /**
     * The dialog reads this list: when it is null or empty, no rows are attached.
     */
    var mProductList: ArrayList<ProductList2>? = null
    /**
     * Adapter that the dialog attaches to its RecyclerView as it stands.
     */
    var mProductListAdapter: H_B_ViewRetailerProductForSent_Adapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rproduct)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.l_products)
        // activity_rproduct is also used by I_ViewRetailerOrderListActivity; the retailer and
        // customer-name rows only belong to that screen.
        findViewById<View>(R.id.ll_retailer).visibility = View.GONE
        findViewById<View>(R.id.ll_customerName).visibility = View.GONE
        // The extra is kept only when it is present and non-empty; otherwise mRetailerRelationID
        // stays "".
        if (intent.getStringExtra("RetailerRelationID") != null && intent.getStringExtra("RetailerRelationID").length > 0) mRetailerRelationID = intent.getStringExtra("RetailerRelationID")
    }

    override fun onResume() {
        super.onResume()
        // Reloading in onResume refreshes both lists after returning from another screen.
        load()
    }

    // Method for call Api for ger all data
    fun load() {
        // Separate presenters handle the approved and pending requests; each is built with this
        // activity for both arguments.
        val mProductPresenter1 = H_ViewRetailerProduct_Presenter(this, this)
        mProductPresenter1.getCustomerProducts(Constants.mode_approved, mRetailerRelationID, Utils.getRelationID(this))
        val mProductPresenter2 = H_ViewRetailerProduct_Presenter(this, this)
        // The pending mode uses getCustomerProductsList rather than getCustomerProducts.
        mProductPresenter2.getCustomerProductsList(Constants.mode_pending, mRetailerRelationID, Utils.getRelationID(this))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_view_more_product, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the view-more item is handled here; any other item falls through to the default
        // handling.
        if (item.itemId == R.id.action_view_more_product) {
            getCustomerProducts()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // method for show customer products in a dialog
    fun getCustomerProducts() {
        try {
            // The dialog layout is inflated with no parent because AlertDialog supplies its own
            // container.
            val alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog_add_new_product, null)
            val mAlert = AlertDialog.Builder(this, R.style.yourCustomDialog)
            mAlert.setView(alertLayout)
            // show() returns the dialog instance that the close button dismisses.
            val alertDialog = mAlert.show()
            (alertLayout.findViewById<View>(R.id.txt_common_subtitle) as TextView).text = getString(R.string.l_product)
            // With no products, the dialog still opens, showing only its subtitle and close
            // button.
            if (mProductList != null && mProductList!!.size > 0) {
                (alertLayout.findViewById<View>(R.id.rv_common) as RecyclerView).layoutManager = LinearLayoutManager(this)
                (alertLayout.findViewById<View>(R.id.rv_common) as RecyclerView).adapter = mProductListAdapter
                // Refreshes rows in case the list changed after the adapter was created.
                mProductListAdapter?.notifyDataSetChanged()
            }
            (alertLayout.findViewById<View>(R.id.btn_close_dialog) as Button).setOnClickListener { alertDialog.dismiss() }
        } catch (e: Exception) {
            // Any failure while building the dialog is only printed, so the user just sees no
            // dialog.
            e.printStackTrace()
        }
    }
}
