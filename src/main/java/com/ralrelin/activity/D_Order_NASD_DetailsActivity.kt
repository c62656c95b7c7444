/*
 * Shows one order's details and the actions allowed on it, with the visible controls chosen from
 * three inputs: the "Flag" status in the launching intent, the user's role from the Utils checks,
 * and the loaded order's own status. onCreate reads the intent extras and lays out an initial set
 * of controls. onResume calls getOrderDetails, which asks D_Order_NASD_Detail_Presenter for the
 * order. setOrderDetails takes an OrderList, fills the views, the item list and the history, and
 * finally calls showControlsByStatus. Visibility is set in several passes and the last pass wins,
 * so showControlsByStatus overrides setOrderDetails, which overrides onCreate. Most button
 * handlers build a fresh presenter and send one request keyed by mOrderSrNo, some only after a
 * yes/no dialog.
 */
package com.ralrelin.activity

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.adapter.D_Order_NASD_AssignDelivery_Adapter
import com.ralrelin.adapter.D_Order_NASD_Detail_Adapter
import com.ralrelin.adapter.D_Order_NASD_History_Adapter
import com.ralrelin.adapter.D_Order_NASD_ProductList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.GPSTracker
import com.ralrelin.application.Utils
import com.ralrelin.pojo.OrderList
import com.ralrelin.pojo.ProductList2
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.presenter.D_Order_NASD_Detail_Presenter
import java.util.ArrayList
import java.util.Locale

/**
 * Implements CompoundButton.OnCheckedChangeListener so the rb_now / rb_specific radio pair can
 * report to onCheckedChanged. That callback keeps mType and the specific-delivery date and time
 * fields in step with the chosen radio.
 */
class D_Order_NASD_DetailsActivity : C_BaseActivity(), CompoundButton.OnCheckedChangeListener {
    /**
     * Status taken from the "Flag" intent extra and compared with the Constants status values. It
     * stays empty when the extra is missing or empty, and then none of the status branches in
     * onCreate match it.
     */
    var mOrderType: String = ""
    /**
     * Order serial number from the intent. An empty value marks an order that has no number yet:
     * onCreate treats it as a new order, and getOrderDetails sends no request for customer users.
     */
    var mOrderSrNo: String = ""
    /**
     * Retailer relation ID passed in by the caller. Customer-side requests send it where other
     * roles send their own Utils.getRelationID value.
     */
    var mRetailerRelationID: String = ""
    /**
     * Adapter for the order's item rows. It is replaced on each setOrderDetails call that has
     * items, and only cleared when the loaded order has none.
     */
    var mAdapter: D_Order_NASD_Detail_Adapter? = null
    /**
     * Most recently loaded order, null until setOrderDetails stores one. Every read goes through
     * ?., so status comparisons on it are false before the first load.
     */
    var mItem: OrderList? = null
    /**
     * Products offered in the add-product dialog. openProductDialog attaches mProductListAdapter
     * only when this list is non-null and has entries.
     */
    var mProductList: ArrayList<ProductList2>? = null
    /**
     * Product IDs, as text, of the items in the loaded order. The list is rebuilt from an empty
     * list on every setOrderDetails call, so it keeps no IDs from an earlier load.
     */
    var mOrderProductList: ArrayList<String>? = null
    var mProductListAdapter: D_Order_NASD_ProductList_Adapter? = null
    var mTypeDialog: AlertDialog? = null
    /**
     * Assign-delivery dialog, held in a field so the close button's listener can dismiss it after
     * assignDeliveryBoy has returned.
     */
    var mAlertDialog: AlertDialog? = null
    /**
     * Date field inside the assign-delivery dialog; it is reassigned each time assignDeliveryBoy
     * inflates a new dialog view.
     */
    var mDeliveryDate: EditText? = null
    /**
     * Time field inside the assign-delivery dialog; it is reassigned with each new dialog, like
     * mDeliveryDate.
     */
    var mDeliveryTime: EditText? = null
    /**
     * Users offered in the assign-delivery dialog. The list is attached only when it is non-null
     * and non-empty; otherwise the dialog's list stays empty.
     */
    var mDeliveryUserList: ArrayList<Relation_Current_List>? = null

    /**
     * Source of the device coordinates sent when a delivery starts or completes, and passed to the
     * map screen. It is created in onCreate.
     */
    internal var gpsTracker: GPSTracker? = null
    internal var geocoder: Geocoder? = null
    internal var addresses: List<Address>? = null
    /**
     * Delivery preference sent by submitOrder: "N" after rb_now is checked and "Y" after
     * rb_specific is checked. It stays empty until a radio change or the customer setup at the end
     * of onCreate sets it.
     */
    var mType: String = ""

    /**
     * Builds the first layout in passes: intent extras, then per-status visibility, then a pass
     * for delivery users or for everyone else, then customer-only defaults. A later pass
     * overwrites an earlier one for the same view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_nasd_add_update)

        var context: Context = this
        if (getSupportActionBar() != null) {
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }

        // A missing or empty "Flag" leaves mOrderType empty and hides the status-driven actions
        // here. None of the status branches below matches an empty value, so none of them reveals
        // these actions again.
        if (intent.getStringExtra("Flag") != null && intent.getStringExtra("Flag").length > 0) {
            mOrderType = intent.getStringExtra("Flag")
        } else {
            var ll_max_time: LinearLayout = findViewById(R.id.ll_max_time) as LinearLayout
            ll_max_time.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.GONE)
        }

        // These extras keep their empty-string defaults when absent, so later presenter calls
        // receive "" rather than null.
        if (intent.getStringExtra("OrderSrNo") != null && intent.getStringExtra("OrderSrNo").length > 0) {
            mOrderSrNo = intent.getStringExtra("OrderSrNo")
        }

        if (intent.getStringExtra("RetailerRelationID") != null && intent.getStringExtra("RetailerRelationID").length > 0) {
            mRetailerRelationID = intent.getStringExtra("RetailerRelationID")
        }

        if (mOrderType == Constants.status_Draft || mOrderType == Constants.status_Submitted ||
            mOrderType == Constants.status_Approved || mOrderType == Constants.status_Rejected ||
            mOrderType == Constants.status_Assigned || mOrderType == Constants.status_Shipping ||
            mOrderType == Constants.status_Delivered) {

        } else if (mOrderType == Constants.status_Confirmed) {

        }

        // On a fresh activity mItem has not been loaded yet, so only the role checks can pass at
        // this point. The name shown here lasts only until setOrderDetails writes the loaded
        // retailer company into the same view.
        if (Utils.isCustomer(context) || Utils.isCustomer_HQ(context) ||
            (Utils.isCustomer_DG(context) && mOrderType == Constants.status_Draft) ||
            (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Draft, ignoreCase = false))) {
            // Retailer name passed in with the intent
            if (intent.getStringExtra("RetailerName") != null && intent.getStringExtra("RetailerName").length > 0) {
                var txt_retailer: TextView = findViewById(R.id.txt_retailer_od) as TextView
                txt_retailer.setText(intent.getStringExtra("RetailerName"))
            }
        }

        // Retailer users have the retailer info block hidden; the delivery-user pass further down
        // sets it visible for Utils.isDelivery users in the New, Shipping, Accepted, Active and
        // Delivered cases.
        if (Utils.isRetailer(context)) {
            var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
            ll_retailer_info.setVisibility(View.GONE)
        }

        // The wholesaler label is the same fixed string for every role and status.
        var ll_wholesaler_title: TextView = findViewById(R.id.ll_wholesaler_title) as TextView
        ll_wholesaler_title.setText(getString(R.string.l_wholesaler_name))

        // Submitted flag: only the approve action is offered. Adding products, assignment,
        // submission, delivery preference, specific delivery and confirmation are all hidden.
        // Customer users also lose the approve button, so they see none of these actions.
        if(mOrderType == Constants.status_Submitted) {
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_new))
            }
            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.VISIBLE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.GONE)

            var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
            ll_specific_delivery.setVisibility(View.GONE)

            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.GONE)

            if(Utils.isCustomer(context)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
                btn_approved_order.setVisibility(View.GONE)

                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)
            }
        } else if(mOrderType == Constants.status_Draft) {
            // Draft flag: the order can still be changed, so add-product and submit are shown with
            // the delivery preference. Customer users keep add-product but lose the preference,
            // the confirm button and the delivery time text. setOrderDetails shows the preference
            // again for customers once the loaded order has items.
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_draft))
            }
            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.VISIBLE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.VISIBLE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.VISIBLE)

            if(Utils.isCustomer(context)) {
                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)

                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.VISIBLE)

                var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
                btn_approved_order.setVisibility(View.GONE)

                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                var txt_delivery_time_od: TextView = findViewById(R.id.txt_delivery_time_od) as TextView
                txt_delivery_time_od.setVisibility(View.GONE)
            }
        } else if (mOrderType == Constants.status_Approved) {
            // Approved flag: the assign-delivery action is shown and the delivery users are
            // requested right away. Retailers lose the preference and specific-delivery blocks,
            // and customers lose the preference.
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_approved))
            }
            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.VISIBLE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.VISIBLE)

            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.GONE)

            if(Utils.isRetailer(context)) {
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
                ll_specific_delivery.setVisibility(View.GONE)
            }

            // Customer users ask for delivery users under the intent's retailer relation. Everyone
            // else passes their own relation ID from Utils.getRelationID.
            if(Utils.isCustomer(context)) {

                var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
                btn_approved_order.setVisibility(View.GONE)

                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                // Get Delivery users list
                var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
                presenter.getDeliveryUsers(Constants.mode_order, mOrderSrNo, mRetailerRelationID)
            } else {
                // Get Delivery users list
                var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
                presenter.getDeliveryUsers(Constants.mode_order, mOrderSrNo, Utils.getRelationID(context))
            }


        } else if(mOrderType == Constants.status_Shipping) {
            // Shipping flag: the whole action layout and every action button are hidden. The track
            // button is not touched here; setOrderDetails later shows it for this flag.
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_shipping))
            }
            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var ll_action_layout: LinearLayout = findViewById(R.id.ll_action_layout) as LinearLayout
            ll_action_layout.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.GONE)

            if(Utils.isRetailer(context)) {
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
                ll_specific_delivery.setVisibility(View.GONE)
            }
        } else if(mOrderType == Constants.status_Delivered) {
            // Delivered flag: editing actions are hidden and the rest depends on role. Retailers
            // get no confirmation control. Customer users get the delivery user, status, contact
            // name and confirm button. All other users have those hidden.
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_delivered))
            }

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var ll_action_layout: LinearLayout = findViewById(R.id.ll_action_layout) as LinearLayout
            ll_action_layout.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.GONE)

            if(Utils.isRetailer(context)) {
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
                ll_specific_delivery.setVisibility(View.GONE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)
            } else if (Utils.isCustomer(context)) {
                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.VISIBLE)

                var ll_dl_status: LinearLayout = findViewById(R.id.ll_dl_status) as LinearLayout
                ll_dl_status.setVisibility(View.VISIBLE)

                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)

                var ll_contact_name: LinearLayout = findViewById(R.id.ll_contact_name) as LinearLayout
                ll_contact_name.setVisibility(View.VISIBLE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.VISIBLE)

                // ll_time is hidden here for customers, but the customer pass at the end of
                // onCreate sets it visible again, because that pass runs later.
                var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
                ll_time.setVisibility(View.GONE)
            } else {
                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.GONE)

                var ll_contact_name: LinearLayout = findViewById(R.id.ll_contact_name) as LinearLayout
                ll_contact_name.setVisibility(View.GONE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)
            }
        }

        // Created before the role passes so that the delivery pass below can read coordinates. The
        // Geocoder is built with a fixed en_US locale regardless of the device locale.
        gpsTracker = GPSTracker(context)
        geocoder = Geocoder(context, Locale("en", "US"))

        // Delivery users: order amounts and all ordering actions are hidden, and the delivery time
        // and status rows are shown. The step buttons then follow mOrderType: New offers accept
        // and reject, Accepted offers initiate, Active offers complete, and Delivered offers none.
        if (Utils.isDelivery(context)) {
            var ll_order_amount: LinearLayout = findViewById(R.id.ll_order_amount) as LinearLayout
            ll_order_amount.setVisibility(View.GONE)

            var ll_total_order_amount: LinearLayout = findViewById(R.id.ll_total_order_amount) as LinearLayout
            ll_total_order_amount.setVisibility(View.GONE)

            println("**************** :: "+gpsTracker?.getLatitude().toString())

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
            btn_approved_order.setVisibility(View.GONE)

            var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
            btn_assign_delivery_person.setVisibility(View.GONE)

            var ll_action_layout: LinearLayout = findViewById(R.id.ll_action_layout) as LinearLayout
            ll_action_layout.setVisibility(View.GONE)

            var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
            btn_submit_order.setVisibility(View.GONE)

            var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
            ll_delivery_preference.setVisibility(View.GONE)

            var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
            ll_specific_delivery.setVisibility(View.GONE)

            var ll_max_time: LinearLayout = findViewById(R.id.ll_max_time) as LinearLayout
            ll_max_time.setVisibility(View.GONE)

            var ll_delivery_time: LinearLayout = findViewById(R.id.ll_delivery_time) as LinearLayout
            ll_delivery_time.setVisibility(View.VISIBLE)

            var ll_dl_status: LinearLayout = findViewById(R.id.ll_dl_status) as LinearLayout
            ll_dl_status.setVisibility(View.VISIBLE)

            // New flag: this is the first step for a delivery user, so only accept and reject are
            // shown, alongside the customer and retailer details.
            if (mOrderType == Constants.status_New) {
                var btn_accept_order: Button = findViewById(R.id.btn_accept_order) as Button
                btn_accept_order.setVisibility(View.VISIBLE)

                var btn_reject_order: Button = findViewById(R.id.btn_reject_order) as Button
                btn_reject_order.setVisibility(View.VISIBLE)

                var btn_initiate_order_delivery: Button = findViewById(R.id.btn_initiate_order_delivery) as Button
                btn_initiate_order_delivery.setVisibility(View.GONE)

                var btn_complete_order_delivery: Button = findViewById(R.id.btn_complete_order_delivery) as Button
                btn_complete_order_delivery.setVisibility(View.GONE)

                var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
                ll_dl_customer.setVisibility(View.VISIBLE)

                var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
                ll_retailer_info.setVisibility(View.VISIBLE)

            } else if (mOrderType == Constants.status_Shipping) {
                // Shipping flag for delivery users hides tracking here, but setOrderDetails shows
                // btn_track_order again because its first check is the Shipping flag with no role
                // test. The step buttons are not touched in this branch.
                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)

                var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
                ll_time.setVisibility(View.VISIBLE)

                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.VISIBLE)

                var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
                ll_dl_customer.setVisibility(View.VISIBLE)

                var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
                ll_retailer_info.setVisibility(View.VISIBLE)
            } else if (mOrderType == Constants.status_Accepted) {
                // Accepted flag: the delivery has been accepted but not started, so initiate is
                // the only step button left visible.
                var btn_accept_order: Button = findViewById(R.id.btn_accept_order) as Button
                btn_accept_order.setVisibility(View.GONE)

                var btn_reject_order: Button = findViewById(R.id.btn_reject_order) as Button
                btn_reject_order.setVisibility(View.GONE)

                var btn_initiate_order_delivery: Button = findViewById(R.id.btn_initiate_order_delivery) as Button
                btn_initiate_order_delivery.setVisibility(View.VISIBLE)

                var btn_complete_order_delivery: Button = findViewById(R.id.btn_complete_order_delivery) as Button
                btn_complete_order_delivery.setVisibility(View.GONE)

                var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
                ll_time.setVisibility(View.VISIBLE)

                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.VISIBLE)

                var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
                ll_dl_customer.setVisibility(View.VISIBLE)

                var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
                ll_retailer_info.setVisibility(View.VISIBLE)
            } else if (mOrderType == Constants.status_Active) {
                // Active flag: delivery is under way, so only the complete button is shown and the
                // earlier steps are hidden.
                var btn_complete_order_delivery: Button = findViewById(R.id.btn_complete_order_delivery) as Button
                btn_complete_order_delivery.setVisibility(View.VISIBLE)

                var btn_accept_order: Button = findViewById(R.id.btn_accept_order) as Button
                btn_accept_order.setVisibility(View.GONE)

                var btn_reject_order: Button = findViewById(R.id.btn_reject_order) as Button
                btn_reject_order.setVisibility(View.GONE)

                var btn_initiate_order_delivery: Button = findViewById(R.id.btn_initiate_order_delivery) as Button
                btn_initiate_order_delivery.setVisibility(View.GONE)

                var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
                ll_time.setVisibility(View.VISIBLE)

                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.VISIBLE)

                var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
                ll_dl_customer.setVisibility(View.VISIBLE)

                var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
                ll_retailer_info.setVisibility(View.VISIBLE)
            } else if (mOrderType == Constants.status_Delivered) {
                // Delivered flag for delivery users: every step button and the confirm button are
                // hidden, and only the informational rows stay visible.
                var btn_complete_order_delivery: Button = findViewById(R.id.btn_complete_order_delivery) as Button
                btn_complete_order_delivery.setVisibility(View.GONE)

                var btn_accept_order: Button = findViewById(R.id.btn_accept_order) as Button
                btn_accept_order.setVisibility(View.GONE)

                var btn_reject_order: Button = findViewById(R.id.btn_reject_order) as Button
                btn_reject_order.setVisibility(View.GONE)

                var btn_initiate_order_delivery: Button = findViewById(R.id.btn_initiate_order_delivery) as Button
                btn_initiate_order_delivery.setVisibility(View.GONE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)

                var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
                ll_time.setVisibility(View.VISIBLE)

                var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
                ll_delivery_user.setVisibility(View.VISIBLE)

                var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
                ll_dl_customer.setVisibility(View.VISIBLE)

                var ll_retailer_info: LinearLayout = findViewById(R.id.ll_retailer_info) as LinearLayout
                ll_retailer_info.setVisibility(View.VISIBLE)
            }
        } else {
            // Users who are not delivery users never see the delivery step buttons. Customers also
            // get the status and delivery-time rows, and an order without a number gets
            // add-product shown and confirm hidden.
            var btn_initiate_order_delivery: Button = findViewById(R.id.btn_initiate_order_delivery) as Button
            btn_initiate_order_delivery.setVisibility(View.GONE)

            var btn_complete_order_delivery: Button = findViewById(R.id.btn_complete_order_delivery) as Button
            btn_complete_order_delivery.setVisibility(View.GONE)

            var ll_delivery_time: LinearLayout = findViewById(R.id.ll_delivery_time) as LinearLayout
            ll_delivery_time.setVisibility(View.GONE)

            var btn_accept_order: Button = findViewById(R.id.btn_accept_order) as Button
            btn_accept_order.setVisibility(View.GONE)

            var btn_reject_order: Button = findViewById(R.id.btn_reject_order) as Button
            btn_reject_order.setVisibility(View.GONE)

            if (Utils.isCustomer(context)) {
                var ll_dl_status: LinearLayout = findViewById(R.id.ll_dl_status) as LinearLayout
                ll_dl_status.setVisibility(View.VISIBLE)

                var ll_delivery_time: LinearLayout = findViewById(R.id.ll_delivery_time) as LinearLayout
                ll_delivery_time.setVisibility(View.VISIBLE)

                // An empty mOrderSrNo means the order has not been created yet, so a customer can
                // start adding products without any status flag.
                if(mOrderSrNo == "") {
                    var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                    btn_add_new_product.setVisibility(View.VISIBLE)

                    var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                    btn_confirm_order_delivery.setVisibility(View.GONE)
                }


                // The remaining ordering actions are hidden for customers here whatever the
                // status. The customer pass below and setOrderDetails show submit and the
                // preference again where the status allows it.
                var btn_approved_order: Button = findViewById(R.id.btn_approved_order) as Button
                btn_approved_order.setVisibility(View.GONE)
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)
                var btn_assign_delivery_person: Button = findViewById(R.id.btn_assign_delivery_person) as Button
                btn_assign_delivery_person.setVisibility(View.GONE)
                var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
                btn_submit_order.setVisibility(View.GONE)
            } else {
                var ll_dl_status: LinearLayout = findViewById(R.id.ll_dl_status) as LinearLayout
                ll_dl_status.setVisibility(View.GONE)

                // DG and HQ users too start a new order (no order number yet) with add-new-product shown.
                if ((Utils.isCustomer_DG(context) || Utils.isCustomer_HQ(context)) && mOrderSrNo == "") {
                    (findViewById(R.id.btn_add_new_product) as Button).setVisibility(View.VISIBLE)
                }
            }
        }

        // Every role that is shown the delivery preference sets mType through the radio pair.
        (findViewById(R.id.rb_now) as RadioButton).setOnCheckedChangeListener(this)
        (findViewById(R.id.rb_specific) as RadioButton).setOnCheckedChangeListener(this)

        // Customer pass, run after all the status and role passes. Expected time and delivery user
        // are shown, and cancel, submit and track follow mOrderType. A flag other than New,
        // Submitted or Draft leaves those three buttons as the earlier passes set them.
        if (Utils.isCustomer(context)) {
            var ll_time: LinearLayout = findViewById(R.id.ll_time) as LinearLayout
            ll_time.setVisibility(View.VISIBLE)

            var ll_delivery_user: LinearLayout = findViewById(R.id.ll_delivery_user) as LinearLayout
            ll_delivery_user.setVisibility(View.VISIBLE)

            // New flag for customers: cancel, submit and track are all hidden.
            if (mOrderType == Constants.status_New) {
                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
                btn_submit_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            } else if (mOrderType == Constants.status_Submitted) {
                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
                btn_submit_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)

                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)
            } else if (mOrderType == Constants.status_Draft) {
                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.VISIBLE)

                var btn_submit_order: Button = findViewById(R.id.btn_submit_order) as Button
                btn_submit_order.setVisibility(View.VISIBLE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            }

            (findViewById(R.id.rb_now) as RadioButton).isChecked = true
            (findViewById(R.id.edt_delivery_date_main) as EditText).setText(Utils.currentDate())
            (findViewById(R.id.edt_delivery_date_main) as EditText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The date picker writes straight into the main date field that submitOrder
                    // reads when sending the order.
                    Utils.openDatePicker(context, findViewById(R.id.edt_delivery_date_main) as EditText)
                }
            })

            (findViewById(R.id.edt_delivery_time_main) as EditText).setText(Utils.getCurrentTime24Hrs())
            (findViewById(R.id.edt_delivery_time_main) as EditText).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The time picker uses the 24-hour form, matching the
                    // Utils.getCurrentTime24Hrs default written into the same field.
                    Utils.openTimePickerWithoutAMPM(context, findViewById(R.id.edt_delivery_time_main) as EditText)
                }
            })

            // Set explicitly because checking rb_now fires onCheckedChanged only when it was not
            // already checked. The date and time defaults are written after the check, so the
            // listener's clearing of those fields cannot erase them.
            mType = "N"
        }

    }

    /**
     * Calls with isChecked false are ignored, so only the newly checked button changes state.
     * "Now" hides the specific-delivery block and empties the date and time. "Specific" shows the
     * block and fills in the current date and 24-hour time. submitOrder therefore sends an empty
     * date and time with "N" unless setOrderDetails refills those fields later.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.getId()) {
            R.id.rb_now -> {
                if(isChecked) {
                    mType = "N"
                    var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
                    ll_specific_delivery.setVisibility(View.GONE)
                    (findViewById(R.id.edt_delivery_date_main) as EditText).setText("")
                    (findViewById(R.id.edt_delivery_time_main) as EditText).setText("")
                }
            }

            R.id.rb_specific -> {
                if(isChecked) {
                    mType = "Y"
                    var ll_specific_delivery: LinearLayout = findViewById(R.id.ll_specific_delivery) as LinearLayout
                    ll_specific_delivery.setVisibility(View.VISIBLE)
                    (findViewById(R.id.edt_delivery_date_main) as EditText).setText(Utils.currentDate())
                    (findViewById(R.id.edt_delivery_time_main) as EditText).setText(Utils.getCurrentTime24Hrs())
                }
            }
        }
    }

    /**
     * Fetches the order whenever the screen comes to the foreground: on first display and again
     * after returning from another screen such as the map or a picker.
     */
    override fun onResume() {
        super.onResume()
        getOrderDetails()
    }

    /**
     * Customer users request only an order that already has a number, using the intent's retailer
     * relation. Other users always send a request with their own relation ID, even when mOrderSrNo
     * is empty. For example, a customer opening an unnumbered order sends no request, and the
     * layout from onCreate is left as it is.
     */
    fun getOrderDetails() {
        var context: Context = this
        if (Utils.isCustomer(context)) {
            if (mOrderSrNo.length > 0) {
                var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
                presenter.getCustomerOrders(
                    mRetailerRelationID,
                    if (mOrderType.length > 0) mOrderType else "",
                    if (mOrderSrNo.length > 0) mOrderSrNo else ""
                )
            }
        } else {
            var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
            presenter.getCustomerOrders(Utils.getRelationID(context), mOrderType, mOrderSrNo)
        }
    }

    /**
     * Picks the product request by role. Customers send the order number, or "0" when there is
     * none. Retailers send the loaded order's cRID. Everyone else asks for the full list with
     * Constants.status_all. For a retailer before any order loads, mItem?.cRID.toString() produces
     * the text "null".
     */
    fun getProductList() {
        var context: Context = this
        if (Utils.isCustomer(context)) {
            var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
            presenter.getRetailProductRequest(
                if (mOrderSrNo.length > 0) mOrderSrNo else "0",
                Constants.mode_order,
                mRetailerRelationID
            )
        } else if (Utils.isRetailer(context)) {
            var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
            presenter.getCustomerProductList(
                mItem?.cRID.toString(),
                mOrderSrNo,
                Constants.mode_order,
                mRetailerRelationID
            )
        } else {
            var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(context, this)
            presenter.getProductList(Constants.status_all, Constants.mode_list, mOrderSrNo)
        }
    }

    /**
     * Applies a loaded order to the screen. It stores the order, rebuilds the product ID list,
     * sets tracking, fills the text views, adjusts customer controls by item count and status, and
     * rebinds the item and history lists. It then calls showControlsByStatus, so the status rules
     * decide last.
     */
    fun setOrderDetails(mList: OrderList) {
        mItem = mList
        mOrderProductList = ArrayList()


        // A null or empty item list leaves mOrderProductList as an empty list rather than null.
        if (mItem?.itemList != null && mItem?.itemList!!.size > 0) {
            for (i in 0 until mItem?.itemList!!.size) {
                if (mOrderProductList != null) {
                    mOrderProductList?.add(mItem?.itemList?.get(i)?.productID.toString())
                }
            }
        }

        // Tracking follows the intent flag first and falls back to the loaded orderType only when
        // the flag is not Draft, Shipping or Delivered. In that fallback, delivery users keep the
        // current visibility for an orderType other than New, Shipping or Delivered, while other
        // users have tracking hidden.
        if (mOrderType == Constants.status_Draft) {
            var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
            btn_track_order.setVisibility(View.GONE)
        } else if (mOrderType == Constants.status_Shipping) {
            var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
            btn_track_order.setVisibility(View.VISIBLE)
        } else if (mOrderType == Constants.status_Delivered) {
            var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
            btn_track_order.setVisibility(View.VISIBLE)
        } else {
            if (Utils.isDelivery(this)) {
                if (mItem?.orderType.equals( Constants.status_New, ignoreCase = false)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.GONE)
                } else if (mItem?.orderType.equals( Constants.status_Shipping, ignoreCase = false)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.VISIBLE)
                } else if (mItem?.orderType.equals( Constants.status_Delivered, ignoreCase = false)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.VISIBLE)
                }
            } else {
                if (mItem?.orderType.equals( Constants.status_Shipping, ignoreCase = false)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.VISIBLE)
                } else if (mItem?.orderType.equals( Constants.status_Delivered, ignoreCase = false)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.VISIBLE)
                } else {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.GONE)
                }
            }
        }

        // A Draft status sets the draft title here, but showControlsByStatus runs afterwards and
        // replaces it with the l_new title.
        if (mItem?.status.equals( Constants.status_Draft, ignoreCase = false)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar()?.setTitle(getString(R.string.l_draft))
            }
        }

        var context: Context = this

        if (Utils.isDelivery(context) || Utils.isCustomer(context)) {
            (findViewById(R.id.txt_status_od) as TextView).setText(mItem?.orderStatusText)
        }

        // Retailers get the customer row shown with the customer company filled in.
        if (Utils.isRetailer(context)) {
            var ll_dl_customer: LinearLayout = findViewById(R.id.ll_dl_customer) as LinearLayout
            ll_dl_customer.setVisibility(View.VISIBLE)
            (findViewById(R.id.txt_customer_od) as TextView).setText(mItem?.customerCompany)
        }

        (findViewById(R.id.txt_order_no_od) as TextView).setText(mItem?.orderNumber)
        (findViewById(R.id.txt_order_date_od) as TextView).setText(mItem?.orderDate)
        (findViewById(R.id.txt_retailer_od) as TextView).text = mItem?.retailerCompany
        (findViewById(R.id.txt_contact_name_od) as TextView).text = mItem?.retailerName
        (findViewById(R.id.txt_delivery_user_od) as TextView).text = mItem?.deliveryUser
        (findViewById(R.id.txt_net_amount_od) as TextView).setText(
            mItem?.netAmount + " " + getString(R.string.l_yuan)
        )

        (findViewById(R.id.txt_delivery_preference_od) as TextView).text = mItem?.deliveryPreferenceText
        (findViewById(R.id.txt_max_delivery_time_od) as TextView).text = mItem?.deliveryTime + " " + getString(R.string.l_minutes)
        (findViewById(R.id.txt_delivery_time_od) as TextView).text = mItem?.orderDeliveryText

        // Customer-side roles use these views differently. The time row shows
        // expectedDeliveryTime, the delivery-time row shows the preference text, and the
        // preference row is blanked, overwriting the values set just above.
        if(Utils.isCustomer(context) || Utils.isCustomer_HQ(context) || Utils.isCustomer_DG(context)) {
            (findViewById(R.id.txt_time_od) as TextView).setText(mItem?.expectedDeliveryTime)
            (findViewById(R.id.txt_delivery_user_od) as TextView).text = mItem?.deliveryUser
            (findViewById(R.id.txt_delivery_time_od) as TextView).text = mItem?.deliveryPreferenceText
            (findViewById(R.id.txt_delivery_preference_od) as TextView).text = ""
        }

        // Company names get the contact name appended. For example, retailerCompany "Store 1" and
        // retailerName "Person 2" display as "Store 1 (<l_contact_name>-Person 2)", and a null
        // name appears as "null". Delivery users see the customer the same way and get
        // expectedDeliveryTime passed through Utils.convertDateYMD_Time.
        if (Utils.isDelivery(context)) {
            (findViewById(R.id.txt_time_od) as TextView).setText(Utils.convertDateYMD_Time(mItem?.expectedDeliveryTime.toString()))
            (findViewById(R.id.txt_customer_od) as TextView).text = mItem?.customerCompany + " "+"(" + getString(R.string.l_contact_name) + "-" + mItem?.customerName + ")"
            (findViewById(R.id.txt_retailer_od) as TextView).text = mItem?.retailerCompany + " "+"(" + getString(R.string.l_contact_name) + "-" + mItem?.retailerName + ")"
        } else {
            (findViewById(R.id.txt_retailer_od) as TextView).text = mItem?.retailerCompany + " "+"(" + getString(R.string.l_contact_name) + "-" + mItem?.retailerName + ")"
        }

        if (Utils.isCustomer(context)) {
            // Customers get the main date and time fields prefilled from the order's deliveryTime
            // through Utils.addMinutes. The result is split on "/" into a date part and a time
            // part, and a result with no "/" makes get(1) throw IndexOutOfBoundsException.
            var mTime: List<String> = Utils.addMinutes(mItem?.deliveryTime.toString()).split("/")
            (findViewById(R.id.edt_delivery_date_main) as EditText?)?.setText(mTime.get(0))
            (findViewById(R.id.edt_delivery_time_main) as EditText?)?.setText(mTime.get(1))
        }


        // For customers the preference block and buttons follow the loaded status only when the
        // order has items. An order without items hides the preference and submit. submitOrder
        // also does nothing while the preference block is hidden.
        if(Utils.isCustomer(context)) {
            if(mItem?.itemList != null && mItem?.itemList!!.size > 0) {
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.VISIBLE)
                if(Utils.isCustomer(context) && mItem?.status.equals(Constants.status_Submitted, false)) {
                    (findViewById(R.id.btn_submit_order) as Button).setVisibility(View.GONE)
                    (findViewById(R.id.btn_add_new_product) as Button).setVisibility(View.GONE)
                    (findViewById(R.id.btn_cancel_order) as Button).setVisibility(View.GONE)
                } else if(mItem?.status.equals(Constants.status_Draft, false)) {
                    (findViewById(R.id.btn_submit_order) as Button).setVisibility(View.VISIBLE)
                    (findViewById(R.id.btn_confirm_order_delivery) as Button).setVisibility(View.GONE)
                    (findViewById(R.id.btn_add_new_product) as Button).setVisibility(View.VISIBLE)
                    (findViewById(R.id.btn_cancel_order) as Button).setVisibility(View.VISIBLE)
                } else if(mItem?.status.equals(Constants.status_Delivered, false)) {
                    var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                    ll_delivery_preference.setVisibility(View.GONE)
                } else if(mItem?.status.equals(Constants.status_Shipping, false)) {
                    var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                    ll_delivery_preference.setVisibility(View.GONE)
                } else if(mItem?.status.equals(Constants.status_Confirmed, false)) {
                    var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                    ll_delivery_preference.setVisibility(View.GONE)
                    (findViewById(R.id.btn_confirm_order_delivery) as Button).setVisibility(View.GONE)
                }
                // Runs after the chain above, so customer Submitted and Approved orders end this
                // section with add, confirm and preference hidden and the delivery time text
                // shown.
                if(Utils.isCustomer(context) && (mItem?.status.equals(Constants.status_Submitted, false) || mItem?.status.equals(Constants.status_Approved, false))) {
                    (findViewById(R.id.btn_add_new_product) as Button).setVisibility(View.GONE)
                    (findViewById(R.id.btn_confirm_order_delivery) as Button).setVisibility(View.GONE)
                    (findViewById(R.id.ll_delivery_preference) as LinearLayout).setVisibility(View.GONE)
                    (findViewById(R.id.txt_delivery_time_od) as TextView).setVisibility(View.VISIBLE)
                }
            } else {
                var ll_delivery_preference: LinearLayout = findViewById(R.id.ll_delivery_preference) as LinearLayout
                ll_delivery_preference.setVisibility(View.GONE)
                (findViewById(R.id.btn_submit_order) as Button).setVisibility(View.GONE)
            }
        }

        // The adapter is replaced on each load. When the new order has no items, the previous
        // adapter's rows are cleared.
        if (mItem?.itemList != null && mItem?.itemList!!.size > 0) {
            if (mAdapter != null) {
                mAdapter?.clearData()
            }
            (findViewById(R.id.rv_od_product) as RecyclerView?)?.layoutManager = LinearLayoutManager(context)
            mAdapter = D_Order_NASD_Detail_Adapter(context, mItem?.itemList!!, this);

            (findViewById(R.id.rv_od_product) as RecyclerView?)?.adapter = mAdapter
            (findViewById(R.id.rv_od_product) as RecyclerView?)?.setNestedScrollingEnabled(true)
        } else mAdapter?.clearData()

        (findViewById(R.id.txt_sales_price_total_od) as TextView).text = if(mItem?.quantities != null && mItem?.quantities.toString().length > 0 && mItem?.quantities!!.toString().toDouble() > 0) mItem?.quantities.toString() ?: "" else "0"
        (findViewById(R.id.txt_net_amount_total_od) as TextView).text = if(mItem?.netAmount != null && mItem?.netAmount.toString().length > 0 && mItem?.netAmount!!.toString().toDouble() > 0) mItem?.netAmount + " " + getString(R.string.l_yuan) else "00.0" + " " + getString(R.string.l_yuan)

        showOrderHistory()

        // Called last so its role and status rules override any button visibility set earlier in
        // this method or in onCreate.
        showControlsByStatus()
    }

    /**
     * No menu resource is inflated in this class; the result comes from the base class.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both handled items consume the event by returning true, and any other item goes to the base
     * implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_add_new_record -> {
                // Only redraws the history list from the order already loaded; nothing is fetched
                // from the presenter.
                showOrderHistory()
                true
            }
            R.id.action_map -> {
                var intent_go: Intent = Intent(this, Webview_Map_Activity::class.java)
                // Latitude and longitude are passed as text through toString, so a null value
                // arrives as the string "null".
                intent_go.putExtra("OrderSrNo",mItem?.orderSrNo).putExtra("Latitude",gpsTracker?.getLatitude().toString()).putExtra("Longitude",gpsTracker?.getLongitude().toString())
                startActivity(intent_go)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Closes this screen before passing up-navigation on to the base handling.
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Starts the same map screen with the same extras as the action_map menu item. The View
     * parameter fits the click-handler signature and is not read.
     */
    fun trackOrder(view: View) {
        var intent_go: Intent = Intent(this, Webview_Map_Activity::class.java)
        intent_go.putExtra("OrderSrNo",mItem?.orderSrNo).putExtra("Latitude",gpsTracker?.getLatitude().toString()).putExtra("Longitude",gpsTracker?.getLongitude().toString())
        startActivity(intent_go)
    }

    fun showOrderHistory() {
        // A new history adapter is built from mItem.events on each call. With no loaded order or
        // no events, the whole history section is hidden.
        if (mItem?.events != null && mItem?.events!!.size > 0) {
            (findViewById(R.id.ll_order_history) as LinearLayout).setVisibility(View.VISIBLE)
            (findViewById(R.id.rv_order_history_new) as RecyclerView)?.layoutManager = LinearLayoutManager(this)
            (findViewById(R.id.rv_order_history_new) as RecyclerView)?.adapter = D_Order_NASD_History_Adapter(this, mItem?.events!!, this)
        } else {
            (findViewById(R.id.ll_order_history) as LinearLayout).setVisibility(View.GONE)
        }
    }

    fun AaddNewProduct(view: View) {
        try {
            // Starts the role-specific product request. Any exception thrown while setting it up
            // is printed and swallowed, so the tap does not end the activity.
            getProductList()
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Shows the dialog first and then fills the subtitle and list on the visible view.
     * mProductListAdapter is attached only when mProductList has entries. Closing the dialog
     * reloads the order through getOrderDetails, so the detail screen is refreshed after the
     * dialog.
     */
    fun openProductDialog() {
        var context: Context = this
        var dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.yourCustomDialog)
        var layoutInflater: LayoutInflater = LayoutInflater.from(context)
        var view: View = layoutInflater.inflate(R.layout.dialog_add_new_product, null)
        dialogBuilder.setView(view)
        var alertDialog: AlertDialog = dialogBuilder.show()
        (view.findViewById(R.id.txt_common_subtitle) as TextView).setText(getString(R.string.l_product))
        if (mProductList != null && mProductList!!.size > 0) {
            (view.findViewById(R.id.rv_common) as RecyclerView)?.layoutManager = LinearLayoutManager(context)
            (view.findViewById(R.id.rv_common) as RecyclerView)?.adapter = mProductListAdapter
        }
        (view.findViewById(R.id.btn_close_dialog) as Button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                alertDialog.dismiss()
                // Reloading after dismiss runs the full getOrderDetails path, so the item list,
                // totals and button rules are recomputed from the server response.
                getOrderDetails();
            }
        })
    }

    // Orders status change

    // Approve order
    fun ApproveOrder(view: View) {
        // Asks for confirmation first. Only the positive button sends the approval for mOrderSrNo;
        // "no" closes the dialog without a request.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.msg_are_you_sure))
            .setPositiveButton(getString(R.string.l_yes), object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // The activity is named with this@ because inside the listener object, this
                    // refers to the listener rather than the activity.
                    var presenter: D_Order_NASD_Detail_Presenter? = D_Order_NASD_Detail_Presenter(this@D_Order_NASD_DetailsActivity, this@D_Order_NASD_DetailsActivity)
                    presenter?.ApproveCustomerOrder(mOrderSrNo)
                }
            })
            .setNegativeButton(getString(R.string.l_no), { _, _ -> })
            .show()
    }

    // Submit Order
    fun submitOrder(view: View) {
        // Does nothing unless the delivery preference block is on screen; isShown also requires
        // every ancestor view to be visible. The request sends mType and the main date and time
        // text, read when "yes" is tapped rather than when the dialog opens.
        if ((findViewById(R.id.ll_delivery_preference) as LinearLayout).isShown) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.msg_are_you_sure))
                .setPositiveButton(getString(R.string.l_yes),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            var presenter: D_Order_NASD_Detail_Presenter =
                                D_Order_NASD_Detail_Presenter(
                                    this@D_Order_NASD_DetailsActivity,
                                    this@D_Order_NASD_DetailsActivity
                                )
                            presenter.SubmitCustomerOrder(
                                mOrderSrNo,
                                mRetailerRelationID,
                                mType,
                                (findViewById(R.id.edt_delivery_date_main) as EditText).text.toString(),
                                (findViewById(R.id.edt_delivery_time_main) as EditText).text.toString()
                            )
                        }
                    })
                .setNegativeButton(getString(R.string.l_no), { _, _ -> })
                .show()
        }
    }

    // Assign Delivery Boy
    fun assignDeliveryBoy(view: View) {
        try {
            // This local view shadows the clicked-view parameter from here on. The dialog is kept
            // in mAlertDialog so the close listener can dismiss it.
            var view: View = LayoutInflater.from(this).inflate(R.layout.dialog_assign_delivery_boy, null)
            var context: Context = this
            mAlertDialog = AlertDialog.Builder(context, R.style.yourCustomDialog).setView(view).show()
            (view.findViewById(R.id.txt_common_subtitle) as TextView).setText(getString(R.string.l_delivery_user))

            mDeliveryDate = view.findViewById(R.id.edt_delivery_date) as EditText
            mDeliveryTime = view.findViewById(R.id.edt_delivery_time) as EditText
            // An order type of "Y" hides the dialog's date and time fields and "N" shows them. Any
            // other value, including null, leaves the layout's own visibility.
            if(mItem?.type.equals("Y",false)) {
                mDeliveryDate?.setVisibility(View.GONE)
                mDeliveryTime?.setVisibility(View.GONE)
            } else if(mItem?.type.equals("N",false)) {
                mDeliveryDate?.setVisibility(View.VISIBLE)
                mDeliveryTime?.setVisibility(View.VISIBLE)
            }
            // The pickers write into the dialog's own date and time fields. The !! cannot fail
            // here because both fields were assigned from the inflated view just above.
            mDeliveryDate?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Utils.openDatePicker(context, mDeliveryDate!!)
                }
            })

            mDeliveryTime?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Utils.openTimePickerWithoutAMPM(context, mDeliveryTime!!)
                }
            })

            // Both fields are prefilled from Utils.addMinutes("20"), split on "/" into the date
            // first and then the time, the same split setOrderDetails applies for customers.
            var mTime: List<String> = Utils.addMinutes("20").split("/")
            mDeliveryDate?.setText(mTime.get(0))
            mDeliveryTime?.setText(mTime.get(1))


            // Without delivery users the dialog opens with an empty list. The delivery users are
            // requested in onCreate only for the Approved flag.
            if (mDeliveryUserList != null && mDeliveryUserList!!.size > 0) {
                (view.findViewById(R.id.rv_common) as RecyclerView)?.layoutManager = LinearLayoutManager(this)
                (view.findViewById(R.id.rv_common) as RecyclerView)?.adapter = D_Order_NASD_AssignDelivery_Adapter(this, mDeliveryUserList!!, this)
            }
            (view.findViewById(R.id.btn_close_dialog) as Button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The null check guards the dismiss in case mAlertDialog was never set because
                    // show() failed.
                    if (mAlertDialog != null) {
                        mAlertDialog?.dismiss()
                    }
                }
            })
        } catch (e : Exception) {
            // Exceptions while building the dialog are printed and swallowed. If one occurs after
            // show(), the dialog stays open with only the parts set before the failure.
            e.printStackTrace()
        }
    }

    fun acceptOrder(view: View) {
        // Answers the delivery request with "Y", while rejectOrder sends "N" for the same order.
        // Neither handler asks for confirmation first.
        var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(this, this)
        presenter.RespondOrderDeliveryRequest(mOrderSrNo, "Y")
    }

    fun rejectOrder(view: View) {
        var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(this, this)
        presenter.RespondOrderDeliveryRequest(mOrderSrNo, "N")
    }

    fun initiateOrderDelivery(view: View) {
        // Sends the order number with the tracker's latitude and longitude as text, read at the
        // moment of the tap. initiateOrderDeliveryEnd sends the same three values to mark
        // completion.
        var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(this, this)
        presenter.InitiateCustomerOrderDelivery(
            mOrderSrNo,
            gpsTracker?.getLatitude().toString(),
            gpsTracker?.getLongitude().toString())
    }

    fun initiateOrderDeliveryEnd(view: View) {
        var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(this, this)
        presenter.CompleteCustomerOrderDelivery(
            mOrderSrNo,
            gpsTracker?.getLatitude().toString(),
            gpsTracker?.getLongitude().toString())

    }

    // Order Confirm
    fun confirm_order_delivery(view: View) {
        // Sends the confirmation at once, with no yes/no dialog, unlike approve, submit and
        // cancel.
        var presenter: D_Order_NASD_Detail_Presenter = D_Order_NASD_Detail_Presenter(this, this)
        presenter.ConfirmCustomerOrderDelivery(mOrderSrNo)
    }

    // Order Cancel
    fun cancelOrder(view: View) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.msg_are_you_sure))
            .setPositiveButton(getString(R.string.l_yes), object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Cancels using the loaded order's rRID and cRID. Before any order has loaded,
                    // both are sent as the text "null".
                    var presenter: D_Order_NASD_Detail_Presenter? = D_Order_NASD_Detail_Presenter(this@D_Order_NASD_DetailsActivity, this@D_Order_NASD_DetailsActivity)
                    presenter?.CancelCustomerOrder(mOrderSrNo, mItem?.rRID.toString(), mItem?.cRID.toString())
                }
            })
            .setNegativeButton(getString(R.string.l_no), { _, _ -> })
            .show()
    }

    /**
     * Decides the title and the confirm, add-product, cancel and track buttons from the role, the
     * intent flag mOrderType and the loaded mItem.status. Each block may overwrite the one before
     * it, so a button ends in whatever state the last matching block set.
     */
    fun showControlsByStatus() {
        // Set title by status
        if (mOrderType == Constants.status_Draft || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Draft, ignoreCase = false))) {
            // The tests run in order and the first match wins, and either the flag or the loaded
            // status can match. For example, mOrderType Submitted with mItem.status Draft matches
            // this first test and gets the l_new title, not l_submit_order.
            supportActionBar?.run {
                setTitle(getString(R.string.l_new))
            }
        } else if (mOrderType == Constants.status_Submitted || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Submitted, ignoreCase = false))) {
            supportActionBar?.run {
                setTitle(getString(R.string.l_submit_order))
            }
        } else if (mOrderType == Constants.status_Approved || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Approved, ignoreCase = false))) {
            supportActionBar?.run {
                setTitle(getString(R.string.l_approve_order))
            }
        } else if (mOrderType == Constants.status_Rejected || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Rejected, ignoreCase = false))) {
            supportActionBar?.run {
                setTitle(getString(R.string.l_reject_order))
            }
        } else if (mOrderType == Constants.status_Assigned || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Assigned, ignoreCase = false))) {
            supportActionBar?.run {
                setTitle(getString(R.string.l_assign))
            }
        } else if (mOrderType == Constants.status_Shipping || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Shipping, ignoreCase = false))) {
            supportActionBar?.run {
                setTitle(getString(R.string.l_shipping))
            }
        } else if (mOrderType == Constants.status_Delivered || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Delivered, ignoreCase = false)) ||
                mOrderType == Constants.status_Confirmed || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Confirmed, ignoreCase = false))) {
            // Delivered and Confirmed share the delivered title. A status that matches none of
            // these tests keeps the title set earlier in onCreate or setOrderDetails.
            supportActionBar?.run {
                setTitle(getString(R.string.l_delivered))
            }
        }

        var context: Context = this
        // Order Confirm
        if (Utils.isCustomer(context) || Utils.isCustomer_HQ(context) || (Utils.isCustomer_DG(context) && mOrderType == Constants.status_Delivered)) {
            // Customer and HQ users get confirm shown here whatever the status, DG users only
            // under a Delivered flag, and other users only when the loaded status is Delivered.
            // The blocks below may hide it again.
            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.VISIBLE)
        } else if (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Delivered, ignoreCase = false)) {
            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.VISIBLE)
        } else {
            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.GONE)
        }

        // Add New Product
        if (Utils.isCustomer(context) || Utils.isCustomer_HQ(context) || (Utils.isCustomer_DG(context) && mOrderType == Constants.status_Draft) || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Draft, ignoreCase = false))) {
            // Enters under the same condition as the cancel block below: customer or HQ roles, DG
            // under a Draft flag, or any user on a loaded Draft order. These cases start with
            // add-product shown and confirm hidden, and the loaded status then narrows the result.
            println("******** ADD NEW PRODUCT : VISIBLE")
            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.VISIBLE)

            var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
            btn_confirm_order_delivery.setVisibility(View.GONE)

            // Narrow down by the current order status
            if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Submitted, ignoreCase = false)) {
                // Submitted and Approved orders can no longer be edited or cancelled here, and
                // there is nothing to track yet.
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Approved, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Shipping, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.VISIBLE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Delivered, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.VISIBLE)

                // Shows confirm again after the start of this block hid it. For example, a
                // customer on a Delivered order goes from visible to hidden to visible across the
                // two blocks.
                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.VISIBLE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Confirmed, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)

                // A Confirmed status hides all four buttons: add, cancel, track and confirm.
                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)
            }
        } else {
            println("******** ADD NEW PRODUCT : GONE")
        }


        // Cancel Order
        if (Utils.isCustomer(context) || Utils.isCustomer_HQ(context) || (Utils.isCustomer_DG(context) && mOrderType == Constants.status_Draft) || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Draft, ignoreCase = false)) ) {
            // Same entry condition as the add-product block. It shows cancel and add again before
            // narrowing, so a Draft status, or one matching no narrowing branch, ends with both
            // visible.
            println("******** CANCEL ORDER : VISIBLE")
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.VISIBLE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.VISIBLE)

            // Narrow down by the current order status
            if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Submitted, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Approved, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Shipping, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                // Inside the Shipping case, only tracking depends on the delivery role: delivery
                // users lose the track button and others keep it.
                if(Utils.isDelivery(context)) {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.GONE)
                } else {
                    var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                    btn_track_order.setVisibility(View.VISIBLE)
                }
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Delivered, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.VISIBLE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.VISIBLE)
            } else if ( mItem != null && mItem?.status != null && mItem?.status?.length!! > 0 && mItem?.status.equals( Constants.status_Confirmed, ignoreCase = false)) {
                var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
                btn_add_new_product.setVisibility(View.GONE)

                var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
                btn_cancel_order.setVisibility(View.GONE)

                var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
                btn_track_order.setVisibility(View.GONE)

                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)
            }
        } else if ((Utils.isCustomer_DG(context) && mOrderType == Constants.status_Submitted) || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Submitted, ignoreCase = false))) {
            // Reached only when the first condition fails. A Submitted order, matched by a DG flag
            // or by the loaded status, then hides cancel, add and track.
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.GONE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)

            var btn_track_order: Button = findViewById(R.id.btn_track_order) as Button
            btn_track_order.setVisibility(View.GONE)
        } else if (Utils.isCustomer_DG(context)) {
            println("******** CANCEL ORDER : GONE")
            // Any other DG case hides cancel and add, leaving track as earlier steps set it.
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.GONE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)
        } else if (Utils.isRetailer(context) && mOrderType == Constants.status_Draft) {
            // Retailers can cancel and add under a Draft flag, and can cancel but not add under a
            // Submitted flag. These tests use only mOrderType, because a loaded Draft or Submitted
            // status was already caught by the conditions above.
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.VISIBLE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.VISIBLE)
        } else if (Utils.isRetailer(context) && mOrderType == Constants.status_Submitted) {
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.VISIBLE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)
        } else {
            // Every case not matched above ends with cancel and add-product hidden.
            var btn_cancel_order: Button = findViewById(R.id.btn_cancel_order) as Button
            btn_cancel_order.setVisibility(View.GONE)

            var btn_add_new_product: Button = findViewById(R.id.btn_add_new_product) as Button
            btn_add_new_product.setVisibility(View.GONE)
        }

        // Delivery users never confirm a delivered order
        if (Utils.isDelivery(context)) {
            // Placed last so it overrides the confirm visibility from every block above, whether
            // the Delivered state comes from the flag or from the loaded status.
            if (mOrderType == Constants.status_Delivered || (mItem != null && mItem?.status != null && mItem?.status.equals( Constants.status_Delivered, ignoreCase = false))) {
                var btn_confirm_order_delivery: Button = findViewById(R.id.btn_confirm_order_delivery) as Button
                btn_confirm_order_delivery.setVisibility(View.GONE)
            }
        }

    }
}
