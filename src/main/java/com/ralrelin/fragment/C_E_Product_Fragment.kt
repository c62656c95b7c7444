/*
 * Builds a product dashboard. onCreateView inflates the layout, labels the user's role, shows the
 * signed-in profile photo and name, and wires two tiles that open the same product activity with
 * different flags. Each onResume asks a C_E_Product_Presenter for dashboard info, and setDashboard
 * writes the returned counts into the tiles. Role checks through Utils run against the host
 * activity, so an activity must be attached whenever these methods run.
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
import com.ralrelin.activity.E_Product_MR_RetailerActivity
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.pojo.DashboardData
import com.ralrelin.presenter.C_E_Product_Presenter

class C_E_Product_Fragment : Fragment() {
    var img_profile: ImageView? = null
    var txt_username: TextView? = null
    var txt_roleName: TextView? = null
    var txt_common_subtitle: TextView? = null
    var ll_product_setup: LinearLayout? = null
    var ll_retailer_product_request: LinearLayout? = null
    var txt_product_setup_count: TextView? = null
    var txt_retailer_product_request_count: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View? = inflater.inflate(R.layout.fragment_product_master_request, container, false)

        img_profile = rootView?.findViewById<View>(R.id.img_profile) as ImageView
        txt_username = rootView?.findViewById<View>(R.id.txt_username) as TextView
        txt_roleName = rootView?.findViewById<View>(R.id.txt_roleName) as TextView
        txt_common_subtitle = rootView?.findViewById<View>(R.id.txt_common_subtitle) as TextView
        ll_product_setup = rootView?.findViewById<View>(R.id.ll_product_setup) as LinearLayout
        ll_retailer_product_request = rootView?.findViewById<View>(R.id.ll_retailer_product_request) as LinearLayout
        txt_product_setup_count = rootView?.findViewById<View>(R.id.txt_product_setup_count) as TextView
        txt_retailer_product_request_count = rootView?.findViewById<View>(R.id.txt_retailer_product_request_count) as TextView

        // The first role check that passes picks the label, so a user matching several roles gets
        // the earliest one. If none match, the label keeps whatever text the layout gives it.
        if (Utils.isRetailer(activity!!)){
            if (txt_roleName != null)
                txt_roleName!!.text = getString(R.string.l_retailer_user)
        } else if (Utils.isCustomer(activity!!)) {
            if (txt_roleName != null)
                txt_roleName!!.text = getString(R.string.l_customer_user)
        } else if (Utils.isDelivery(activity!!)) {
            if (txt_roleName != null)
                txt_roleName!!.text = getString(R.string.l_delivery_user)
        } else if (Utils.isCustomer_HQ(activity!!)){
            if (txt_roleName != null)
                txt_roleName!!.text = getString(R.string.l_customer_head_quarter)
        } else if (Utils.isCustomer_DG(activity!!)){
            if (txt_roleName != null)
                txt_roleName!!.text = getString(R.string.l_customer_district_group)
        }

        //data bind here
        if (Utils.isLogin(activity!!)){
            // The photo loads only when the profile value is non-null and its string form is
            // non-empty.
            if (Session.getUserProfile(activity!!)?.profile!=null){
                if (Session.getUserProfile(activity!!)?.profile.toString().isNotEmpty()){
                    Utils.loadImage(Session.getUserProfile(activity!!)?.profile.toString(), img_profile!!)
                }
            }

            if (txt_username != null)
                // If the profile or its name is null, toString turns it into the text "null".
                txt_username!!.text = Session.getUserProfile(activity!!)?.name.toString()
        }

        // Both tiles start E_Product_MR_RetailerActivity; only the string stored under the extra
        // key Flag differs between them.
        ll_product_setup?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity!!, E_Product_MR_RetailerActivity::class.java).putExtra("Flag", "getProductList/"))
            }
        })

        ll_retailer_product_request?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(activity!!, E_Product_MR_RetailerActivity::class.java).putExtra("Flag", "getRetailProductRequest/"))
            }
        })


        return rootView
    }

    override fun onResume() {
        super.onResume()

        // A new presenter is built on every resume, so the dashboard counts are requested again
        // each time the screen comes back.
        C_E_Product_Presenter(activity!!, this).getDashboardInfo()
    }

    /**
     * Fills the two count tiles from item, but only for a retailer user; for any other role the
     * counts stay as inflated. The products and requestedProducts values are assigned directly as
     * the tile text.
     */
    fun setDashboard(item: DashboardData) {
        if (Utils.isRetailer(activity!!)) {
            if (txt_product_setup_count != null)
                txt_product_setup_count!!.text = item.products

            if (txt_retailer_product_request_count != null)
                txt_retailer_product_request_count!!.text = item.requestedProducts
        }
    }
}
