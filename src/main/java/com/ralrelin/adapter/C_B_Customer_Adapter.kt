/*
 * Binds Relation_Current_List entries into adapter_customer rows and chooses the layout by the
 * user's role, as read through Utils. DG and HQ customers see a product-request button, and the
 * district, HQ and distance sections are hidden. Every other role sees those fields filled and the
 * button hidden. Tapping the button starts ProductListBy_C_DG_HQ_Activity through the hosting
 * C_B_Customer and passes a relation ID whose source field depends on the role. Retailers get
 * their own title labels. Any error while binding a row is printed instead of being thrown.
 */
package com.ralrelin.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.activity.ProductListBy_C_DG_HQ_Activity
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_B_Customer
import com.ralrelin.pojo.Relation_Current_List
import java.util.ArrayList

/**
 * mList is indexed directly by adapter position, and its size is the row count; mView is used only
 * to start activities.
 */
class C_B_Customer_Adapter(val mContext : Context, val mList :ArrayList<Relation_Current_List> ,val mView : C_B_Customer) : RecyclerView.Adapter<C_B_Customer_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_customer, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An exception anywhere below, such as a missing view or a bad index, is printed, and the
        // row stays as far as it got.
        try {
            holder.txt_customer_name_c.text  = mList[position].name
            holder.txt_company_name_c.text   = mList[position].company
            holder.txt_mobile_number_c.text  = mList[position].mobileNumber

            // DG and HQ take the same branch here; the name title switches to the contact-name
            // label.
            if (Utils.isCustomer_DG(mContext) || Utils.isCustomer_HQ(mContext) ) {
                holder.txt_product_request.visibility = View.VISIBLE
                holder.ll_district.visibility = View.GONE
                holder.ll_hq.visibility = View.GONE
                holder.ll_distance.visibility = View.GONE
                holder.txt_customer_name_title.text = mContext.getString(R.string.l_contact_name)
            }
            else {
                // In this branch the district, head quarter and distance text come from groupName,
                // parentName and distance.
                holder.txt_product_request.visibility = View.GONE
                holder.txt_district_c.text       = mList[position].groupName
                holder.txt_head_quarter_c.text   = mList[position].parentName
                holder.txt_distance_c.text       = mList[position].distance
            }

            /** Set Click for Product Request**/
            holder.txt_product_request.setOnClickListener {
                // HQ users send cRID; all others who see the button (the DG users) send
                // customerRelationID under the same "RetailerRelationID" key.
                if (Utils.isCustomer_HQ(mContext)) {
                    mView.startActivity(Intent(mContext, ProductListBy_C_DG_HQ_Activity::class.java)
                            .putExtra("RetailerRelationID", mList[position].cRID))
                }
                else {
                    mView.startActivity(Intent(mContext, ProductListBy_C_DG_HQ_Activity::class.java)
                            .putExtra("RetailerRelationID", mList[position].customerRelationID))
                }
            }

            /** set text according to role**/
            if (Utils.isRetailer(mContext)) {
                holder.txt_customer_name_title.text = mContext.getString(R.string.l_contact_name)
                holder.txt_district_group_title.text = mContext.getString(R.string.l_district_only)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The views are looked up once for each inflated row. If an id is missing from
     * adapter_customer, it yields null, and the failure surfaces in the catch in onBindViewHolder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_customer_name_c      = itemView.findViewById<TextView>(R.id.txt_customer_name_c)
        val txt_company_name_c       = itemView.findViewById<TextView>(R.id.txt_company_name_c)
        val txt_mobile_number_c      = itemView.findViewById<TextView>(R.id.txt_mobile_number_c)
        val txt_district_c           = itemView.findViewById<TextView>(R.id.txt_district_c)
        val txt_head_quarter_c       = itemView.findViewById<TextView>(R.id.txt_head_quarter_c)
        val txt_distance_c           = itemView.findViewById<TextView>(R.id.txt_distance_c)
        val txt_product_request      = itemView.findViewById<Button>(R.id.txt_product_request)
        val ll_district  = itemView.findViewById<LinearLayout>(R.id.ll_district)
        val ll_hq        = itemView.findViewById<LinearLayout>(R.id.ll_hq)
        val ll_distance  = itemView.findViewById<LinearLayout>(R.id.ll_distance)
        val txt_customer_name_title  = itemView.findViewById<TextView>(R.id.txt_customer_name_title)
        val txt_district_group_title = itemView.findViewById<TextView>(R.id.txt_district_group_title)
    }

}
