/*
 * A display-only RecyclerView adapter for retailer relations. It inflates the by-delivery row
 * layout and shows only company, contact name and mobile number, with no click handling. Binding
 * errors are caught and printed.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.fragment.C_G_Retailer_Fragment
import com.ralrelin.pojo.Relation_Current_List
import java.util.ArrayList

class C_G_Retailer_New_Adapter(val mContext: Context, val mList: ArrayList<Relation_Current_List>, val mView: C_G_Retailer_Fragment) : RecyclerView.Adapter<C_G_Retailer_New_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.adapter_retailer_by_delivery, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Company goes into the retailer field and name into the contact field.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            holder.txt_retailer_c.text = mList[position].company
            holder.txt_contact_name_c.text = mList[position].name
            holder.txt_mobile_number_c.text = mList[position].mobileNumber

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class ViewHolder(pView: View) : RecyclerView.ViewHolder(pView) {

        val txt_retailer_c: TextView = pView.findViewById(R.id.txt_retailer_c)
        val txt_contact_name_c: TextView = pView.findViewById(R.id.txt_contact_name_c)
        /**
         * This field is bound to the view ID txt_mobile_number_cx, which does not match its own
         * name.
         */
        val txt_mobile_number_c: TextView = pView.findViewById(R.id.txt_mobile_number_cx)

    }
}
