/*
 * Shows one distributor product order and the buttons to add products, submit or cancel it. On
 * each resume the activity reads DRID, Status and OrderSrNo from its launching intent, sets button
 * visibility from the status and asks DistributorOrderDetails_Presenter to load the order, and
 * also the product list when no order serial number was given. The presenter gets the activity as
 * both context and view, and setOrderDetails takes the loaded OrderList to fill the header, the
 * item list and, through showOrderHistory, the event list. The add, submit and cancel handlers
 * reuse the same mOrderSrNo, mDRID and mStatus fields, so they act on whatever order the last
 * resume loaded.
 */
package com.ralrelin.activity

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.ralrelin.R
import com.ralrelin.adapter.Distributor_OrderItemList_Adapter
import com.ralrelin.adapter.Distributor_Order_History_Adapter
import com.ralrelin.adapter.Distributor_Order_Product_List_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.OrderList
import com.ralrelin.pojo.ProductList2
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.presenter.DistributorOrderDetails_Presenter

import kotlinx.android.synthetic.main.activity_distributor_order_details.*
import kotlinx.android.synthetic.main.dialog_add_new_product.view.*

import java.util.ArrayList

class DistributorOrderDetails_Activity : C_BaseActivity() {
    /**
     * The order serial number, distributor relation ID and status start empty and change only when
     * the intent carries a non-empty value for them.
     */
    var mOrderSrNo: String = ""
    var mDRID: String = ""
    var mStatus: String = ""
    /**
     * AaddNewProduct attaches mProductListAdapter to its dialog only when this list holds at least
     * one item.
     */
    var mProductList: ArrayList<ProductList2>? = null
    var mProductListAdapter: Distributor_Order_Product_List_Adapter? = null
    var mAdapter: Distributor_OrderItemList_Adapter? = null


    /**
     * Intent extras are read in onResume, not here, so they are applied again each time the
     * activity comes back to the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distributor_order_details)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_order))

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * finish() closes the screen first, and then the base class handles up navigation as usual.
     */
    override fun onSupportNavigateUp(): Boolean {

        finish()

        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun onResume() {
        super.onResume()
        // A missing or empty extra leaves the field at its earlier value, so an empty extra never
        // clears a value read on an earlier resume.
        if (intent.getStringExtra("DRID") != null && intent.getStringExtra("DRID").isNotEmpty()) {
            mDRID = intent.getStringExtra("DRID")
        }
        if (intent.getStringExtra("Status") != null && intent.getStringExtra("Status").isNotEmpty()) {
            mStatus = intent.getStringExtra("Status")
        }
        // An order serial number means an existing order, so the add button is hidden and no
        // product list is fetched. The status block below can still show the button again: with
        // OrderSrNo "A1" and Status Draft, the button is hidden here and then made visible by the
        // Draft branch.
        if (intent.getStringExtra("OrderSrNo") != null && intent.getStringExtra("OrderSrNo").isNotEmpty()) {
            mOrderSrNo = intent.getStringExtra("OrderSrNo")
            btn_distributor_add_new_product.visibility = View.GONE
        } else {

            btn_distributor_add_new_product.visibility = View.VISIBLE
            getProductList()
        }

        // The retailer section is only ever made visible here, never hidden.
        if (Utils.isRetailer(this)) {
            ll_retailer_di.visibility = View.VISIBLE
        }
        println("******* mStatus :: $mStatus")
        // Status New shows only the add button, Draft shows add, submit and cancel, and any other
        // status hides all three. setOrderDetails applies this same table again when the order
        // arrives.
        if (mStatus == Constants.status_New) {
            supportActionBar?.setTitle(getString(R.string.l_order_detail))
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.GONE
            btn_cancel_order_distributor.visibility = View.GONE
        } else if (mStatus == Constants.status_Draft) {
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.VISIBLE
            btn_cancel_order_distributor.visibility = View.VISIBLE
        } else if (mStatus == null) {
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.VISIBLE
            btn_cancel_order_distributor.visibility = View.VISIBLE
        } else {
            btn_distributor_add_new_product.visibility = View.GONE
            btn_distributor_submit_order.visibility = View.GONE
            btn_cancel_order_distributor.visibility = View.GONE
        }

        // The order is fetched on every resume and only after the buttons are set, with status_All
        // and the serial number, which is empty when none was supplied.
        getOrderDetails()
    }

    var mOrderProductList: ArrayList<String>? = null

    /**
     * Each call builds a new presenter, and the order comes back through setOrderDetails.
     */
    fun getOrderDetails() {
        DistributorOrderDetails_Presenter(this, this)
                .getDistributorProductOrders(
                        Utils.getRelationID(this)
                        , mDRID, Constants.status_All, mOrderSrNo)
    }

    var mDeliveryUserList: ArrayList<Relation_Current_List>? = null
    /**
     * Asks for products in order mode for the current relation, distributor and order serial
     * number.
     */
    fun getProductList() {
        DistributorOrderDetails_Presenter(this, this)
                .getDistributorProducts(
                        Constants.mode_order, Utils.getRelationID(this)
                        , mDRID, mOrderSrNo)
    }


    var mItem: OrderList? = null

    /**
     * For a New order only the status text, fixed to Draft, and the distributor name are filled.
     * Order number, date, amount and retailer are filled only for other statuses.
     */
    fun setOrderDetails(mList: OrderList) {
        mItem = mList
        println("********** ::: :$mStatus")
        if (mStatus == Constants.status_New) {
            txt_distributor_order_status.text = Constants.status_Draft
            txt_distributor_name.text = mItem?.distributorCompany + " (" + getString(R.string.l_contact_name) + " - " + mItem?.distributorName + ")"
        } else {
            txt_distributor_order_no.text = mItem?.orderNumber
            txt_distributor_order_date.text = mItem?.orderDate
            txt_distributor_order_status.text = mItem?.orderStatusText
            txt_distributor_order_amount.text = mItem?.netAmount + " " + getString(R.string.l_yuan)
            txt_distributor_name.text = mItem?.distributorCompany + " (" + getString(R.string.l_contact_name) + " - " + mItem?.distributorName + ")"
            txt_retailer_name.text = mItem?.retailerCompany + " (" + getString(R.string.l_contact_name) + " - " + mItem?.retailerName + ")"
        }
        if (mStatus == Constants.status_New) {
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.GONE
            btn_cancel_order_distributor.visibility = View.GONE
        } else if (mStatus == Constants.status_Draft) {
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.VISIBLE
            btn_cancel_order_distributor.visibility = View.VISIBLE
        } else if (mStatus == null) {
            btn_distributor_add_new_product.visibility = View.VISIBLE
            btn_distributor_submit_order.visibility = View.VISIBLE
            btn_cancel_order_distributor.visibility = View.VISIBLE
        } else {
            btn_distributor_add_new_product.visibility = View.GONE
            btn_distributor_submit_order.visibility = View.GONE
            btn_cancel_order_distributor.visibility = View.GONE
        }
        val itemList = mItem?.itemList
        // With a null or empty item list, the recycler and the two totals keep whatever they
        // showed before.
        if (itemList != null && itemList.size > 0) {
            rv_distributor_order_product.layoutManager = LinearLayoutManager(this)
            mAdapter = Distributor_OrderItemList_Adapter(this, itemList, this)
            rv_distributor_order_product.adapter = mAdapter
            rv_distributor_order_product.isNestedScrollingEnabled = true

            // Both totals show the server value only when it is non-empty and above zero. For
            // example, quantities "3" shows 3 and "0" shows 0, and netAmount "12.5" shows 12.5
            // followed by the yuan label, while "0" shows 00.0 followed by the yuan label.
            txt_distributor_sales_price_total.text = if (mItem?.quantities!!.isNotEmpty() && mItem?.quantities!!.toDouble() > 0) mItem?.quantities else "0"
            txt_distributor_net_amount_total.text =
                    if (mItem?.netAmount!!.isNotEmpty() && mItem?.netAmount!!.toDouble() > 0)
                        mItem?.netAmount + " " + getString(R.string.l_yuan)
                    else "00.0 " + getString(R.string.l_yuan)
        }
        // History is refreshed even when the item list is empty.
        showOrderHistory()
    }

    /**
     * The history section is shown only when the loaded order has at least one event, and is
     * hidden otherwise.
     */
    fun showOrderHistory() {
        val events = mItem?.events
        if (events != null && events.size > 0) {
            ll_order_history_di.visibility = View.VISIBLE
            rv_order_history_new_di.layoutManager = LinearLayoutManager(this)
            rv_order_history_new_di.adapter = Distributor_Order_History_Adapter(this, events, this)
        } else {
            ll_order_history_di.visibility = View.GONE
        }
    }

    var mTypeDialog: AlertDialog? = null

    /**
     * The dialog is shown before its title and list are set. Closing it fetches the order and the
     * product list again, so the screen reflects the server state after the dialog is closed. Any
     * exception while the dialog is built is only printed.
     */
    fun AaddNewProduct(view: View) {
        try {
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_add_new_product, null)
            val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.yourCustomDialog)
                    .setView(v)
            val mAlertDialog = mBuilder.show()
            v.txt_common_subtitle.text = getString(R.string.l_product)
            if (mProductList != null && mProductList!!.size > 0) {

                v.rv_common.layoutManager = LinearLayoutManager(this)
                v.rv_common.adapter = mProductListAdapter

            }
            v.btn_close_dialog.setOnClickListener {
                mAlertDialog.dismiss()
                getOrderDetails()
                getProductList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is sent until the user confirms. The call uses the loaded order's dRID, which
     * becomes the text "null" when no order has been loaded yet.
     */
    fun submitOrder(view: View) {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.msg_are_you_sure))
                .setPositiveButton(getString(R.string.l_yes)) { _, _ ->
                    DistributorOrderDetails_Presenter(this, this)
                            .SubmitRetailerOrder(mOrderSrNo, Utils.getRelationID(this), mItem?.dRID.toString())
                }
                .setNegativeButton(getString(R.string.l_no)) { dialogInterface, _ -> dialogInterface.dismiss() }
                .show()
    }

    /**
     * Works like submitOrder, with the same confirmation and arguments, but calls CancelDPOrder
     * instead.
     */
    fun cancelOrder(view: View) {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.msg_are_you_sure))
                .setPositiveButton(getString(R.string.l_yes)) { _, _ ->
                    DistributorOrderDetails_Presenter(this, this)
                            .CancelDPOrder(mOrderSrNo, Utils.getRelationID(this), mItem?.dRID.toString())
                }
                .setNegativeButton(getString(R.string.l_no)) { dialogInterface, _ -> dialogInterface.dismiss() }
                .show()

    }


}
