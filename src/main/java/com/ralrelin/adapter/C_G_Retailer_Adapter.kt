/*
 * Binds a list of retailer relations into RecyclerView rows. Each row shows the relation's name,
 * company, mobile number, group, parent and distance. Four buttons open the retailer profile,
 * product list, order list or new-order screen through the owning fragment, passing retailerID as
 * a string extra. For the three customer roles the company and name captions are replaced with
 * retailer and contact-name strings. Any exception during binding is caught and printed, so one
 * bad row does not stop the list from drawing.
 */
package com.ralrelin.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.activity.G_ViewRetailerProfileActivity
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.activity.I_ViewRetailerOrderListActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_G_Retailer_Fragment
import com.ralrelin.pojo.Relation_Current_List
import java.util.ArrayList

/**
 * Keeps the caller's list by reference, so the row count and row contents follow whatever is in
 * mList when RecyclerView asks for them.
 */
class C_G_Retailer_Adapter(val mContext: Context, val mList: ArrayList<Relation_Current_List>, val mView: C_G_Retailer_Fragment) : RecyclerView.Adapter<C_G_Retailer_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.adapter_retailer, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Fills the row's text views and then replaces all four click listeners. Replacing them
     * matters because holders are reused, and a recycled row would otherwise open the screen for
     * an earlier item. The listeners read mList again at the position captured here when they are
     * clicked.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            holder.txt_customer_name_c.text = mList[position].name
            holder.txt_company_name_c.text = mList[position].company
            holder.txt_mobile_number_c.text = mList[position].mobileNumber
            holder.txt_district_c.text = mList[position].groupName
            holder.txt_head_quarter_c.text = mList[position].parentName
            holder.txt_distance_c.text = mList[position].distance

            // The profile screen takes the retailer ID under the key "UserID", while the product,
            // order-list and create-order screens take the same value under "RetailerRelationID".
            holder.btn_view_detail_cr.setOnClickListener {
                mView.startActivity(Intent(mContext, G_ViewRetailerProfileActivity::class.java).putExtra("UserID", mList[position].retailerID.toString()))
            }
            holder.btn_product_cr.setOnClickListener {
                // The retailer ID is converted with toString(), so the receiving activity reads a
                // String extra and not a numeric one.
                mView.startActivity(Intent(mContext, H_ViewRetailerProductActivity::class.java).putExtra("RetailerRelationID", mList[position].retailerID.toString()))
            }
            holder.btn_order_list_cr.setOnClickListener {
                // RetailerName carries the company here, and ContactName carries the person's
                // name.
                mView.startActivity(Intent(mContext, I_ViewRetailerOrderListActivity::class.java).putExtra("RetailerRelationID", mList[position].retailerID.toString()).putExtra("RetailerName", mList[position].company).putExtra("ContactName", mList[position].name))
            }
            holder.btn_create_order_cr.setOnClickListener {
                // Flag and Status both get the new-status constant. RetailerName is filled from
                // name here, not from company as the order-list button does.
                mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", Constants.status_New).putExtra("Status", Constants.status_New).putExtra("RetailerName", mList[position].name.toString()).putExtra("RetailerRelationID", mList[position].retailerID.toString()).putExtra("OrderSrNo", ""))
            }

            // Customer roles see the labels as retailer / contact name
            if (Utils.isCustomer(mContext) || Utils.isCustomer_HQ(mContext) || Utils.isCustomer_DG(mContext)) {
                // When the user is in none of the three customer roles this block writes nothing,
                // so the captions keep whatever text they already had.
                holder.txt_cmpy_name.text = mContext.getString(R.string.l_retailer)
                holder.txt_cust_name.text = mContext.getString(R.string.l_contact_name)
            }

        } catch (e: Exception) {
            // A failure partway through leaves the row partly bound, keeping any values and
            // listeners set before the exception.
            e.printStackTrace()
        }
    }


    /**
     * Looks up every child view once when the row is inflated, so each bind can set text without
     * searching the view hierarchy again.
     */
    class ViewHolder(pView: View) : RecyclerView.ViewHolder(pView) {

        val txt_customer_name_c: TextView = pView.findViewById(R.id.txt_customer_name_c)
        val txt_company_name_c: TextView = pView.findViewById(R.id.txt_company_name_c)
        val txt_mobile_number_c: TextView = pView.findViewById(R.id.txt_mobile_number_c)
        val txt_district_c: TextView = pView.findViewById(R.id.txt_district_c)
        val txt_head_quarter_c: TextView = pView.findViewById(R.id.txt_head_quarter_c)
        val txt_distance_c: TextView = pView.findViewById(R.id.txt_distance_c)

        val btn_view_detail_cr: Button = pView.findViewById(R.id.btn_view_detail_cr)
        val btn_product_cr: Button = pView.findViewById(R.id.btn_product_cr)
        val btn_order_list_cr: Button = pView.findViewById(R.id.btn_order_list_cr)
        val btn_create_order_cr: Button = pView.findViewById(R.id.btn_create_order_cr)

        val txt_cmpy_name: TextView = pView.findViewById(R.id.txt_cmpy_name)
        val txt_cust_name: TextView = pView.findViewById(R.id.txt_cust_name)

    }
}
