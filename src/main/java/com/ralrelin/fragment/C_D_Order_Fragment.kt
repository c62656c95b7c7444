/*
 * Shows an order dashboard whose tiles and counts depend on the user's role, and opens an order
 * list filtered by the tapped status. onCreateView inflates the layout, binds every view into
 * nullable fields, retitles the status tiles for delivery users, and wires each tile to start
 * D_Order_NASD_RetailerActivity with a "Flag" extra carrying a Constants status. Customers get the
 * ll_order3/ll_order4 groups, and every other role loses them. Each onResume builds a
 * C_D_Order_Presenter and asks it for dashboard info, while setDashboard writes counts from a
 * DashboardData into the bound labels, so it only has an effect after onCreateView has run.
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
import com.ralrelin.application.Utils
import com.ralrelin.pojo.DashboardData
import com.ralrelin.presenter.C_D_Order_Presenter

class C_D_Order_Fragment : Fragment() {


    /**
     * Role-dependent groups of tiles, shown or hidden at the end of onCreateView.
     */
    var ll_order1: LinearLayout? = null
    var ll_order2: LinearLayout? = null
    var ll_order3: LinearLayout? = null
    var ll_order4: LinearLayout? = null

    /**
     * Four status tiles and their counts, used by retailer, DG, HQ and delivery users.
     */
    var ll_new: LinearLayout? = null
    var ll_approved: LinearLayout? = null
    var ll_shipping: LinearLayout? = null
    var ll_delivered: LinearLayout? = null
    var txt_new_count: TextView? = null
    var txt_approved_count: TextView? = null
    var txt_shipping_count: TextView? = null
    var txt_delivered_count: TextView? = null

    /**
     * Titles replaced with delivery wording when the user is on the delivery flow.
     */
    var txt_approve_title: TextView? = null
    var txt_shipping_title: TextView? = null
    var txt_deliverd_title: TextView? = null

    /**
     * Tiles used only by customers, plus the create-order tile.
     */
    var ll_draft: LinearLayout? = null
    var ll_active_order: LinearLayout? = null
    var ll_deliverd_order: LinearLayout? = null
    var ll_create_order: LinearLayout? = null
    var txt_draft_count: TextView? = null
    var txt_active_order_count: TextView? = null
    var txt_deliverd_order_count: TextView? = null


    var img_profile: ImageView? = null
    var txt_common_subtitle: TextView? = null
    var txt_username: TextView? = null
    var txt_roleName: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it to the container.
        val view = inflater.inflate(R.layout.fragment_order, container, false)

        // Each cast is non-null, so a layout missing one of these ids makes the cast throw during
        // view creation instead of leaving the field null.
        txt_deliverd_order_count = view.findViewById<View>(R.id.txt_deliverd_order_count) as TextView
        txt_active_order_count = view.findViewById<View>(R.id.txt_active_order_count) as TextView
        txt_draft_count = view.findViewById<View>(R.id.txt_draft_count) as TextView


        ll_order1 = view.findViewById<View>(R.id.ll_order1) as LinearLayout
        ll_order2 = view.findViewById<View>(R.id.ll_order2) as LinearLayout
        ll_order3 = view.findViewById<View>(R.id.ll_order3) as LinearLayout
        ll_order4 = view.findViewById<View>(R.id.ll_order4) as LinearLayout

        ll_draft = view.findViewById<View>(R.id.ll_draft) as LinearLayout
        ll_active_order = view.findViewById<View>(R.id.ll_active_order) as LinearLayout
        ll_deliverd_order = view.findViewById<View>(R.id.ll_deliverd_order) as LinearLayout
        ll_create_order = view.findViewById<View>(R.id.ll_create_order) as LinearLayout

        ll_new = view.findViewById<View>(R.id.ll_new) as LinearLayout
        ll_approved = view.findViewById<View>(R.id.ll_approved) as LinearLayout
        ll_shipping = view.findViewById<View>(R.id.ll_shipping) as LinearLayout
        ll_delivered = view.findViewById<View>(R.id.ll_delivered) as LinearLayout


        txt_delivered_count = view.findViewById<View>(R.id.txt_delivered_count) as TextView
        txt_shipping_count = view.findViewById<View>(R.id.txt_shipping_count) as TextView
        txt_approved_count = view.findViewById<View>(R.id.txt_approved_count) as TextView
        txt_new_count = view.findViewById<View>(R.id.txt_new_count) as TextView

        txt_approve_title = view.findViewById<View>(R.id.txt_approve_title) as TextView
        txt_shipping_title = view.findViewById<View>(R.id.txt_shipping_title) as TextView
        txt_deliverd_title = view.findViewById<View>(R.id.txt_deliverd_title) as TextView

        // for delivery team set dynamic title if delivery flow
        if (Utils.isDelivery(activity!!)) {
            // Only the approved, shipping and delivered titles change; the new tile keeps the
            // title the layout gives it.
            txt_approve_title?.let {
                it.text = getString(R.string.l_accepted) }

            txt_shipping_title?.let {
                it.text = getString(R.string.l_active) }

            txt_deliverd_title?.let {
                it.text = getString(R.string.l_delivered) }
        }

        // The role is checked again on each click rather than once at creation, so the extra
        // follows the role at tap time: a delivery user sends status_New, and any other user sends
        // status_Submitted.
        ll_new?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag",
                        if (Utils.isDelivery(activity!!)) Constants.status_New else Constants.status_Submitted))

            }
        })

        // Same pattern as the new tile: delivery sends status_Accepted, and other roles send
        // status_Approved.
        ll_approved?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag",
                        if (Utils.isDelivery(activity!!)) Constants.status_Accepted else Constants.status_Approved))
            }
        })

        // Delivery sends status_Active, and other roles send status_Shipping, matching the
        // retitled tile.
        ll_shipping?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag",
                        if (Utils.isDelivery(activity!!)) Constants.status_Active else Constants.status_Shipping))

            }
        })

        ll_delivered?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                // delivered status is the same for every role
                Utils.isDelivery(activity!!)
                startActivity(intent.putExtra("Flag", Constants.status_Delivered))

            }
        })

        // The host activity must be a C_MainActivity; hosting this fragment in any other activity
        // makes the cast throw on tap.
        ll_create_order?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (activity as C_MainActivity).goToRetailerUserList()

            }
        })


        // Customers see groups three and four and get their own tile listeners; these are only
        // attached in this branch.
        if (Utils.isCustomer(activity!!)) {
            ll_order1?.visibility= View.GONE
            ll_order2?.visibility= View.GONE
            ll_order3?.visibility= View.VISIBLE
            ll_order4?.visibility= View.VISIBLE

            // Sends status_New only if the user also passes the delivery check; otherwise it sends
            // status_Draft.
            ll_draft?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag",
                            if (Utils.isDelivery(activity!!)) Constants.status_New else Constants.status_Draft))
                }
            })


            // Sends status_Accepted for a delivery user and status_Active otherwise.
            ll_active_order?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(Intent(activity!!, D_Order_NASD_RetailerActivity::class.java).putExtra("Flag",
                            if (Utils.isDelivery(activity!!)) Constants.status_Accepted else Constants.status_Active))
                }
            })

            ll_deliverd_order?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(activity!!, D_Order_NASD_RetailerActivity::class.java)
                    // delivered status is the same for every role
                    Utils.isDelivery(activity!!)
                    startActivity(intent.putExtra("Flag", Constants.status_Delivered))

                }
            })

        }
        else{
            // Non-customers lose groups three and four; groups one and two keep whatever
            // visibility the layout gives them.
            ll_order3?.visibility= View.GONE
            ll_order4?.visibility= View.GONE
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // A new presenter is made on every resume, so the counts reload each time the fragment
        // returns to the foreground. The activity is attached during onResume, so activity!! holds
        // here.
        C_D_Order_Presenter(activity!!, this).getDashboardInfo()
    }

    /**
     * Only one role's counts are filled: retailer, DG and HQ users (the same four tiles), customer,
     * delivery. If no role matches, the counts keep their current text. This must run while the
     * fragment is attached, because activity!! throws otherwise.
     */
    fun setDashboard(item: DashboardData) {
        // The checks run in this order, so a user who passes both a retailer/DG/HQ check and the
        // delivery check gets the first mapping. That mapping shows approvedOrders in the second
        // tile.
        if(Utils.isRetailer(activity!!) || Utils.isCustomer_DG(activity!!) || Utils.isCustomer_HQ(activity!!)){
            txt_new_count?.text = item.newOrders
            txt_approved_count?.text = item.approvedOrders
            // The shipping tile shows activeOrders for every role that uses it.
            txt_shipping_count?.text = item.activeOrders
            txt_delivered_count?.text = item.deliveredOrders
        }
        else if(Utils.isCustomer(activity!!)){
            // Customers fill their own three labels; the four status counts are left unchanged.
            txt_draft_count?.text = item.draftOrders
            txt_active_order_count?.text = item.activeOrders
            txt_deliverd_order_count?.text = item.deliveredOrders
        }
        else if(Utils.isDelivery(activity!!)){
            txt_new_count?.text = item.newOrders
            // For delivery users the second tile holds acceptedOrders instead of approvedOrders,
            // matching its "accepted" title.
            txt_approved_count?.text = item.acceptedOrders
            txt_shipping_count?.text = item.activeOrders
            txt_delivered_count?.text = item.deliveredOrders
        }
    }

}
