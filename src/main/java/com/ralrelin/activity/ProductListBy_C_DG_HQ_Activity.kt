/*
 * Shows the products for one retailer relation. onCreate reads the optional RetailerRelationID
 * extra and hides the header row. onResume then calls load, which asks
 * ProductListBy_C_DG_HQ_Presenter for customer products in new mode, passing that ID and the
 * current user's relation ID from Utils. Because load runs from onResume, the list is fetched
 * again each time the screen comes back into view.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.view.View

import com.ralrelin.R
import com.ralrelin.adapter.H_A_ViewRetailerProduct_Adapter
import com.ralrelin.adapter.ProductListBy_C_DG_HQ_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.ProductListBy_C_DG_HQ_Presenter

import kotlinx.android.synthetic.main.activity_rproduct.*

import java.util.ArrayList

class ProductListBy_C_DG_HQ_Activity : C_BaseActivity() {
    var itemClick: Int = 0
    var mProductList: ArrayList<ProductList2>? = null
    var mAdapter: H_A_ViewRetailerProduct_Adapter? = null
    var mProductListAdapter: ProductListBy_C_DG_HQ_Adapter? = null
    var mRetailerRelationID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rproduct)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_product))
        // The extra is copied only when it is present and non-empty. Otherwise mRetailerRelationID
        // stays "" and load sends the empty string.
        if (intent.getStringExtra("RetailerRelationID") != null && intent.getStringExtra("RetailerRelationID").length > 0) {
            mRetailerRelationID = intent.getStringExtra("RetailerRelationID")
        }
        ll_header_name.setVisibility(View.GONE)
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    fun load() {
        val presenter = ProductListBy_C_DG_HQ_Presenter(this, this)
        presenter.getCustomerProducts(Constants.mode_new, mRetailerRelationID, Utils.getRelationID(this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Both the Up button and Back simply finish this activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }


}
