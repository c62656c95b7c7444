/*
 * Lists products in one of two modes chosen by the "Flag" extra: the product setup list
 * ("getProductList/") or retail product requests ("getRetailProductRequest/"). The same flag
 * string decides the action bar title in onCreate, the presenter call in onResume and whether the
 * add-product menu is inflated. Data is loaded on every resume through a new E_Product_MR_Resenter
 * with status all and list mode, so a product added on the next screen appears on return. Both the
 * menu item and addNewProduct open E_ProductMaster_AddUpdate_Activity in add mode for a retail
 * product request.
 */
package com.ralrelin.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralrelin.R
import com.ralrelin.adapter.E_Product_MR_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.presenter.E_Product_MR_Resenter

class E_Product_MR_RetailerActivity : C_BaseActivity() {

    var mAdapter: E_Product_MR_Adapter? = null
    /**
     * With any flag other than the two known strings, no title is set, nothing is loaded and no
     * add menu is shown.
     */
    var mProductType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_retailer)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (intent.getStringExtra("Flag") != null && intent.getStringExtra("Flag").length > 0)
            mProductType = intent.getStringExtra("Flag")

        if (mProductType == "getProductList/")
            supportActionBar?.setTitle(getString(R.string.l_product_setup))
        else if (mProductType == "getRetailProductRequest/")
            supportActionBar?.setTitle(getString(R.string.l_product_request))


    }

    override fun onResume() {
        super.onResume()
        if (mProductType == "getProductList/")
            E_Product_MR_Resenter(this@E_Product_MR_RetailerActivity, this@E_Product_MR_RetailerActivity).getProductList(Constants.status_all, Constants.mode_list)
        else if (mProductType == "getRetailProductRequest/")
            E_Product_MR_Resenter(this@E_Product_MR_RetailerActivity, this@E_Product_MR_RetailerActivity).getRetailProductRequest(Constants.status_all, Constants.mode_list)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (mProductType == "getRetailProductRequest/")
            // The add action appears only for product requests; in setup mode nothing is inflated.
            menuInflater.inflate(R.menu.menu_add_new_product_retailer, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add_new_product -> {
                startActivity(Intent(this@E_Product_MR_RetailerActivity, E_ProductMaster_AddUpdate_Activity::class.java).putExtra("Flag", "getRetailProductRequest/").putExtra("Type", Constants.flag_ADD))

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Layout click handler that has the same effect as the action bar add item.
     */
    fun addNewProduct(view: View) {
        startActivity(Intent(this@E_Product_MR_RetailerActivity, E_ProductMaster_AddUpdate_Activity::class.java).putExtra("Flag", "getRetailProductRequest/").putExtra("Type", Constants.flag_ADD))
    }
}
