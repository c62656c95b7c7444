/*
 * Binds Relation_Current_List entries into adapter_distributor_list rows that show the contact
 * name, company and mobile number, with two buttons on each row. Both buttons start activities
 * through the hosting C_C_Distributor and pass the row's dRID under "DRID". One opens
 * Retailer_to_DistributorOrderList_Activity, which requests that DRID's orders on every resume.
 * The other opens DistributorOrderDetails_Activity for a new order. Binding errors are printed and
 * not thrown.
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
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.activity.Retailer_to_DistributorOrderList_Activity
import com.ralrelin.application.Constants
import com.ralrelin.fragment.C_C_Distributor
import com.ralrelin.pojo.Relation_Current_List
import java.util.ArrayList

class C_C_Distributor_Adapter(val mContext : Context, val mList :ArrayList<Relation_Current_List> ,val mView : C_C_Distributor) : RecyclerView.Adapter<C_C_Distributor_Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_distributor_list, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.txt_contact_name_d.text   = mList[position].name
            holder.txt_company_name_d.text   = mList[position].company
            holder.txt_mobile_number_d.text  = mList[position].mobileNumber

            // The raw dRID is passed; the list activity keeps it only if it is non-null and
            // non-empty.
            holder.btn_order_list_distri.setOnClickListener {
                mView.startActivity(Intent(mContext, Retailer_to_DistributorOrderList_Activity::class.java)
                        .putExtra("DRID", mList[position].dRID))
            }
            // Unlike the list button, this one converts dRID with toString(), and it adds
            // status_New with an empty OrderSrNo.
            holder.btn_create_order_distri.setOnClickListener {
                mView.startActivity(Intent(mContext, DistributorOrderDetails_Activity::class.java)
                        .putExtra("Status", Constants.status_New)
                        .putExtra("DRID", mList[position].dRID.toString())
                        .putExtra("OrderSrNo", ""))
            }

        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * The views are looked up once for each inflated row; the ids must exist in
     * adapter_distributor_list.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_contact_name_d          = itemView.findViewById<TextView>(R.id.txt_contact_name_d)
        val txt_company_name_d          = itemView.findViewById<TextView>(R.id.txt_company_name_d)
        val txt_mobile_number_d         = itemView.findViewById<TextView>(R.id.txt_mobile_number_d)
        val btn_order_list_distri       = itemView.findViewById<Button>(R.id.btn_order_list_distri)
        val btn_create_order_distri     = itemView.findViewById<Button>(R.id.btn_create_order_distri)
    }
}
