/*
 * Builds a role-dependent home dashboard inside a fragment. onCreateView inflates the layout and
 * binds every view to a field, then hides menu rows and sets labels according to the Utils role
 * checks. It also fills the header from the Session user profile and wires taps either to
 * C_MainActivity navigation methods or to D_Order_NASD_RetailerActivity with a "Flag" order status
 * extra. It then creates a C_A_Dashboard_Presenter with this fragment and asks it for dashboard
 * info. setDashboard takes a DashboardData and reveals the count panel for the user's role,
 * filling in its numbers. It reads the view fields and activity, so it needs onCreateView to have
 * run and the fragment to still be attached.
 */
package com.ralrelin.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.activity.D_Order_NASD_RetailerActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.pojo.DashboardData
import com.ralrelin.presenter.C_A_Dashboard_Presenter

class C_A_Dashboard : Fragment() {
    /**
     * Header views: profile picture, name, role label, the retailer notification line and the two
     * wholesaler menu titles that customer and delivery users see renamed. Every field stays null
     * until onCreateView assigns it, and a new view replaces the references.
     */
    var img_profile: ImageView? = null
    var txt_username: TextView? = null
    var txt_roleName: TextView? = null
    var txt_notification: TextView? = null
    var txt_wholesaler_title: TextView? = null
    var txt_wholesaler_title2: TextView? = null

    /**
     * Menu rows whose visibility onCreateView decides by role; each opens a screen through
     * C_MainActivity.
     */
    var ll_customer_menu: LinearLayout? = null
    var ll_distributor_menu: LinearLayout? = null
    var ll_delivery_user_menu: LinearLayout? = null
    var ll_order_menu: LinearLayout? = null
    var ll_product_master_menu: LinearLayout? = null
    var ll_wholesaler_menu: LinearLayout? = null
    var ll_product_request_menu: LinearLayout? = null
    var ll_wholesaler_menu2: LinearLayout? = null

    /**
     * The four role panels start from their layout visibility, and setDashboard only ever sets the
     * matching one to VISIBLE. The remaining fields here are the retailer and district group tiles
     * inside them.
     */
    var ll_retailer_dashboard: LinearLayout? = null
    var ll_customer_dg_dashboard: LinearLayout? = null
    var ll_delivery_dashboard: LinearLayout? = null
    var ll_customer_dashboard: LinearLayout? = null
    var ll_product: LinearLayout? = null
    var ll_customer: LinearLayout? = null
    var ll_delivery_user: LinearLayout? = null
    var ll_new_order: LinearLayout? = null
    var ll_customer_dg: LinearLayout? = null
    var ll_pending_product_approval: LinearLayout? = null

    /**
     * Tiles of the delivery panel; outside the delivery role, each order tile opens a different
     * status from the one a delivery user gets.
     */
    var ll_delivery_retailer: LinearLayout? = null
    var ll_delivery_new_order: LinearLayout? = null
    var ll_delivery_accepted_order: LinearLayout? = null
    var ll_delivery_active_order: LinearLayout? = null

    /**
     * Tiles of the customer panel; setDashboard wires their listeners only once data arrives, not
     * in onCreateView.
     */
    var ll_retailer: LinearLayout? = null
    var ll_active_order: LinearLayout? = null
    var ll_delivered_order: LinearLayout? = null
    var ll_product_request: LinearLayout? = null

    /**
     * Shared by the district group and head quarter branches of setDashboard, which fill them
     * identically.
     */
    var txt_customer_dg_count: TextView? = null
    var txt_pending_product_approval_count: TextView? = null

    /**
     * txt_retailer_count is filled for customers, while the customer and product counts belong to
     * the retailer panel.
     */
    var txt_retailer_count: TextView? = null
    var txt_customer_count: TextView? = null
    var txt_product_count: TextView? = null

    var txt_active_order_count: TextView? = null
    var txt_delivered_order_count: TextView? = null
    var txt_product_request_count: TextView? = null

    var txt_new_order_count: TextView? = null

    /**
     * txt_delivery_user_count is filled in the retailer branch of setDashboard, not the delivery
     * one.
     */
    var txt_delivery_retailer_count: TextView? = null
    var txt_delivery_new_order_count: TextView? = null
    var txt_delivery_accepted_order_count: TextView? = null
    var txt_delivery_active_order_count: TextView? = null
    var txt_delivery_user_count: TextView? = null

    var txt_certificate_text_dash: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Does all view binding, role filtering and listener wiring in one pass, and starts the
     * dashboard request before returning the view.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_dashboard, container, false)

        // Each lookup is cast with a non-null "as", so the layout must contain every one of these
        // ids or view creation throws.
        img_profile = rootView.findViewById(R.id.img_profile) as ImageView
        txt_username = rootView.findViewById(R.id.txt_username) as TextView
        txt_roleName = rootView.findViewById(R.id.txt_roleName) as TextView
        txt_notification = rootView.findViewById(R.id.txt_notification) as TextView
        txt_wholesaler_title = rootView.findViewById(R.id.txt_wholesaler_title) as TextView
        txt_wholesaler_title2 = rootView.findViewById(R.id.txt_wholesaler_title2) as TextView

        ll_customer_menu = rootView.findViewById(R.id.ll_customer_menu) as LinearLayout
        ll_distributor_menu = rootView.findViewById(R.id.ll_distributor_menu) as LinearLayout
        ll_delivery_user_menu = rootView.findViewById(R.id.ll_delivery_user_menu) as LinearLayout
        ll_order_menu = rootView.findViewById(R.id.ll_order_menu) as LinearLayout
        ll_product_master_menu = rootView.findViewById(R.id.ll_product_master_menu) as LinearLayout
        ll_wholesaler_menu = rootView.findViewById(R.id.ll_wholesaler_menu) as LinearLayout
        ll_product_request_menu = rootView.findViewById(R.id.ll_product_request_menu) as LinearLayout
        ll_wholesaler_menu2 = rootView.findViewById(R.id.ll_wholesaler_menu2) as LinearLayout

        // Only retailers navigate from this row; for any other role whose row stays visible, the
        // tap does nothing.
        ll_customer_menu?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerCustomer()
            }
        })
        // No role check here, so any role that can see the distributor row can open it.
        ll_distributor_menu?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerDistributor()
        })
        ll_delivery_user_menu?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerDeliveryUserList()
            }
        })
        // The order list opens for every role, and no role branch below hides this row.
        ll_order_menu?.setOnClickListener({
            (activity as C_MainActivity).goToOrderList()
        })
        ll_product_master_menu?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerProductMaster()
            }
        })
        // Both wholesaler rows, and the delivery retailer tile further down, lead to the same user
        // list.
        ll_wholesaler_menu?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerUserList()
        })
        ll_wholesaler_menu2?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerUserList()
        })
        ll_product_request_menu?.setOnClickListener({
            (activity as C_MainActivity).goToProductRequest()
        })

        // Retailers lose the wholesaler and product request rows but keep the customer,
        // distributor, delivery user and product master rows.
        if (Utils.isRetailer(activity!!)) {
            ll_wholesaler_menu?.visibility = View.GONE
            ll_product_request_menu?.visibility = View.GONE
            ll_wholesaler_menu2?.visibility = View.GONE
        }

        // Any of the three customer roles hides five rows and renames both wholesaler titles.
        // ll_wholesaler_menu2 and ll_product_request_menu stay visible for them.
        if (Utils.isCustomer(activity!!) || Utils.isCustomer_HQ(activity!!) || Utils.isCustomer_DG(activity!!)) {
            ll_customer_menu?.visibility = View.GONE
            ll_distributor_menu?.visibility = View.GONE
            ll_delivery_user_menu?.visibility = View.GONE
            ll_product_master_menu?.visibility = View.GONE
            ll_wholesaler_menu?.visibility = View.GONE
            txt_wholesaler_title?.setText(getString(R.string.l_my_wholesaler))
            txt_wholesaler_title2?.setText(getString(R.string.l_my_wholesaler))
        }

        // Delivery users keep ll_wholesaler_menu and the order row, and hide the rest including
        // ll_wholesaler_menu2. The branches are independent ifs, so a user matching several role
        // checks gets every matching set of rows hidden.
        if (Utils.isDelivery(activity!!)) {
            ll_product_request_menu?.visibility = View.GONE
            ll_customer_menu?.visibility = View.GONE
            ll_distributor_menu?.visibility = View.GONE
            ll_delivery_user_menu?.visibility = View.GONE
            ll_product_master_menu?.visibility = View.GONE
            ll_product_request_menu?.visibility = View.GONE
            ll_wholesaler_menu2?.visibility = View.GONE
            txt_wholesaler_title?.setText(getString(R.string.l_my_wholesaler))
            txt_wholesaler_title2?.setText(getString(R.string.l_my_wholesaler))
        }

        // These lookups come before the presenter call, so every view that setDashboard touches is
        // already bound if the result arrives straight away.
        ll_delivery_dashboard = rootView.findViewById(R.id.ll_delivery_dashboard) as LinearLayout
        ll_delivery_retailer = rootView.findViewById(R.id.ll_delivery_retailer) as LinearLayout
        ll_delivery_new_order = rootView.findViewById(R.id.ll_delivery_new_order) as LinearLayout
        ll_delivery_accepted_order = rootView.findViewById(R.id.ll_delivery_accepted_order) as LinearLayout
        ll_delivery_active_order = rootView.findViewById(R.id.ll_delivery_active_order) as LinearLayout
        txt_delivery_retailer_count = rootView.findViewById(R.id.txt_delivery_retailer_count) as TextView
        txt_delivery_new_order_count = rootView.findViewById(R.id.txt_delivery_new_order_count) as TextView
        txt_delivery_accepted_order_count = rootView.findViewById(R.id.txt_delivery_accepted_order_count) as TextView
        txt_delivery_active_order_count = rootView.findViewById(R.id.txt_delivery_active_order_count) as TextView
        txt_certificate_text_dash = rootView.findViewById(R.id.txt_certificate_text_dash) as TextView

        ll_customer_dashboard = rootView.findViewById(R.id.ll_customer_dashboard) as LinearLayout
        ll_retailer = rootView.findViewById(R.id.ll_retailer) as LinearLayout
        ll_active_order = rootView.findViewById(R.id.ll_active_order) as LinearLayout
        ll_delivered_order = rootView.findViewById(R.id.ll_delivered_order) as LinearLayout
        ll_product_request = rootView.findViewById(R.id.ll_product_request) as LinearLayout

        ll_customer_dg_dashboard = rootView.findViewById(R.id.ll_customer_dg_dashboard) as LinearLayout
        ll_customer_dg = rootView.findViewById(R.id.ll_customer_dg) as LinearLayout
        ll_pending_product_approval = rootView.findViewById(R.id.ll_pending_product_approval) as LinearLayout

        ll_retailer_dashboard = rootView.findViewById(R.id.ll_retailer_dashboard) as LinearLayout
        ll_product = rootView.findViewById(R.id.ll_product) as LinearLayout
        ll_customer = rootView.findViewById(R.id.ll_customer) as LinearLayout
        ll_delivery_user = rootView.findViewById(R.id.ll_delivery_user) as LinearLayout
        ll_new_order = rootView.findViewById(R.id.ll_new_order) as LinearLayout

        txt_customer_dg_count = rootView.findViewById(R.id.txt_customer_dg_count) as TextView
        txt_pending_product_approval_count = rootView.findViewById(R.id.txt_pending_product_approval_count) as TextView
        txt_retailer_count = rootView.findViewById(R.id.txt_retailer_count) as TextView
        txt_active_order_count = rootView.findViewById(R.id.txt_active_order_count) as TextView
        txt_delivered_order_count = rootView.findViewById(R.id.txt_delivered_order_count) as TextView
        txt_product_request_count = rootView.findViewById(R.id.txt_product_request_count) as TextView
        txt_new_order_count = rootView.findViewById(R.id.txt_new_order_count) as TextView
        txt_delivery_user_count = rootView.findViewById(R.id.txt_delivery_user_count) as TextView
        txt_customer_count = rootView.findViewById(R.id.txt_customer_count) as TextView
        txt_product_count = rootView.findViewById(R.id.txt_product_count) as TextView

        if (Utils.isLogin(activity!!)) {

            // The image loads only when the profile value is non-null and its text is non-empty;
            // otherwise img_profile keeps its layout image.
            if (Session.getUserProfile(activity!!)?.profile != null) {
                if (Session.getUserProfile(activity!!)?.profile.toString().length > 0) {
                    Utils.loadImage(Session.getUserProfile(activity!!)?.profile.toString(), img_profile!!)
                }
            }
            // A missing profile or name leaves the username blank instead of showing "null".
            txt_username?.setText(Session.getUserProfile(activity!!)?.name ?: "")

        }

        // The presenter gets this fragment so it can reach setDashboard; the counts appear only
        // after that call delivers data.
        C_A_Dashboard_Presenter(activity!!, this@C_A_Dashboard).getDashboardInfo()

        // First matching check wins, in the order retailer, customer, delivery, head quarter,
        // district group. If none match, the label keeps its layout text.
        if (Utils.isRetailer(activity!!)) {
            txt_roleName?.setText(getString(R.string.l_retailer_user))
        } else if (Utils.isCustomer(activity!!)) {
            txt_roleName?.setText(getString(R.string.l_customer_user))
        } else if (Utils.isDelivery(activity!!)) {
            txt_roleName?.setText(getString(R.string.l_delivery_user))
        } else if (Utils.isCustomer_HQ(activity!!)) {
            txt_roleName?.setText(getString(R.string.l_customer_head_quarter))
        } else if (Utils.isCustomer_DG(activity!!)) {
            txt_roleName?.setText(getString(R.string.l_customer_district_group))
        }

        // The picture and the name both open the profile screen.
        img_profile?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerProfile()
        })
        txt_username?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerProfile()
        })

        // The three retailer panel tiles navigate only for retailers; for other roles a tap is
        // ignored.
        ll_delivery_user?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerDeliveryUserList()
            }
        })
        ll_product?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerDistributor()
            }
        })
        ll_customer?.setOnClickListener({
            if (Utils.isRetailer(activity!!)) {
                (activity as C_MainActivity).goToRetailerCustomer()
            }
        })
        // The district group and head quarter tiles both open their customer list.
        ll_customer_dg?.setOnClickListener({ (activity as C_MainActivity).goToRetailerCustomer() })
        ll_pending_product_approval?.setOnClickListener({ (activity as C_MainActivity).goToRetailerCustomer() })
        // Delivery users open new orders with status_New, everyone else opens submitted orders
        // with status_Submitted.
        ll_new_order?.setOnClickListener({
            startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                    .putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_New else Constants.status_Submitted))
        })

        // Retailers see the address approval text while their documents are not approved
        if (Utils.isRetailer(activity!!)) {
            // A profile-level "Y" clears the notice whatever the address says. Otherwise the
            // address-level value decides: for example profile "N" with address "N" shows the
            // address's documentApprovalText, and address "Y" clears it.
            if (Session.getUserProfile(activity!!)?.documentApproval != null) {
                if (Session.getUserProfile(activity!!)?.documentApproval.toString().length > 0 &&
                        Session.getUserProfile(activity!!)?.documentApproval.toString() == "Y") {
                    txt_notification?.setText("")
                } else if (Session.getUserProfile(activity!!)?.address?.documentApproval.toString() != null) {
                    if (Session.getUserProfile(activity!!)?.address?.documentApproval.toString().length > 0 &&
                            Session.getUserProfile(activity!!)?.address?.documentApproval.toString() == "N") {
                        txt_notification?.setText(Session.getUserProfile(activity!!)?.address?.documentApprovalText ?: "")
                    } else {
                        txt_notification?.setText("")
                    }
                } else {
                    txt_notification?.setText("")
                }
            } else if (Session.getUserProfile(activity!!)?.address?.documentApproval.toString() != null) {
                if (Session.getUserProfile(activity!!)?.address?.documentApproval.toString().length > 0 &&
                        Session.getUserProfile(activity!!)?.address?.documentApproval.toString() == "N") {
                    txt_notification?.setText(Session.getUserProfile(activity!!)?.address?.documentApprovalText ?: "")
                } else {
                    txt_notification?.setText("")
                }
            }
        }

        // Opens the same user list as the wholesaler rows.
        ll_delivery_retailer?.setOnClickListener({
            (activity as C_MainActivity).goToRetailerUserList()
        })
        ll_delivery_new_order?.setOnClickListener({
            startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                    .putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_New else Constants.status_Submitted))
        })
        // Delivery users open status_Accepted here, others status_Approved.
        ll_delivery_accepted_order?.setOnClickListener({
            startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                    .putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_Accepted else Constants.status_Approved))
        })
        // Delivery users open status_Active here, others status_Shipping.
        ll_delivery_active_order?.setOnClickListener({
            startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                    .putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_Active else Constants.status_Shipping))
        })

        return rootView
    }

    /**
     * Only the first matching role branch runs, in the order customer, retailer, district group,
     * head quarter, delivery. A matching branch shows its own panel without hiding the others, and
     * only when no role matches are all four panels hidden.
     */
    fun setDashboard(item: DashboardData) {
        if (Utils.isCustomer(activity!!)) {
            ll_customer_dashboard?.visibility = View.VISIBLE
            txt_retailer_count?.setText(item.retailers)
            txt_active_order_count?.setText(item.activeOrders)
            txt_delivered_order_count?.setText(item.deliveredOrders)
            txt_product_request_count?.setText(item.productRequest)

            // Listeners are attached each time data arrives, and a later call replaces the earlier
            // listener.
            ll_retailer?.setOnClickListener({
                (activity as C_MainActivity).goToRetailerUserList()
            })
            // Inside the customer branch, so the delivery check here picks status_Active unless
            // Utils reports the user as both customer and delivery.
            ll_active_order?.setOnClickListener({
                startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_Accepted else Constants.status_Active))
            })
            ll_delivered_order?.setOnClickListener({
                startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag", if (Utils.isDelivery(activity!!)) Constants.status_Delivered else Constants.status_Delivered))
            })
            ll_product_request?.setOnClickListener({
                (activity as C_MainActivity).goToProductRequest()
            })
        } else if (Utils.isRetailer(activity!!)) {
            // The product tile shows the distributors figure, matching its tap, which opens the
            // distributor list.
            ll_retailer_dashboard?.visibility = View.VISIBLE
            txt_product_count?.setText(item.distributors)
            txt_customer_count?.setText(item.customers)
            txt_delivery_user_count?.setText(item.deliveryUsers)
            txt_new_order_count?.setText(item.newOrders)
        } else if (Utils.isCustomer_DG(activity!!)) {
            ll_customer_dg_dashboard?.visibility = View.VISIBLE
            txt_customer_dg_count?.setText(item.customers)
            txt_pending_product_approval_count?.setText(item.pendingProductApproval)
        } else if (Utils.isCustomer_HQ(activity!!)) {
            // Head quarter reuses the district group panel and fields, so both roles see the same
            // layout with the same two counts.
            ll_customer_dg_dashboard?.visibility = View.VISIBLE
            txt_customer_dg_count?.setText(item.customers)
            txt_pending_product_approval_count?.setText(item.pendingProductApproval)
        } else if (Utils.isDelivery(activity!!)) {
            // The delivery panel shows four counts; its tiles were already wired in onCreateView.
            ll_delivery_dashboard?.visibility = View.VISIBLE
            txt_delivery_new_order_count?.setText(item.newOrders)
            txt_delivery_accepted_order_count?.setText(item.acceptedOrders)
            txt_delivery_active_order_count?.setText(item.activeOrders)
            txt_delivery_retailer_count?.setText(item.retailers)
        } else {
            ll_delivery_dashboard?.visibility = View.GONE
            ll_customer_dashboard?.visibility = View.GONE
            ll_retailer_dashboard?.visibility = View.GONE
            ll_customer_dg_dashboard?.visibility = View.GONE
        }
    }

}
