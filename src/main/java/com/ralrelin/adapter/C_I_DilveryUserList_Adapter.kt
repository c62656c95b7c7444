/*
 * Binds a list of Relation_Current_List records to rows of the
 * adapter_delivery_user_list_by_retailer layout for C_I_DeliveryUserList_Fragment.
 * onCreateViewHolder inflates a row and ViewHolder caches its child views. onBindViewHolder fills
 * the name, company and mobile number, hides the company row when Utils.isRetailer is true, and
 * wires the detail button. The button hands the whole record to Add_Edit_DeliveryUser_Activity as
 * a Gson JSON string, and the fragment launches it so the fragment is the caller.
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
import com.ralrelin.activity.Add_Edit_DeliveryUser_Activity
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_I_DeliveryUserList_Fragment
import com.ralrelin.pojo.Relation_Current_List
import com.google.gson.Gson

import java.util.ArrayList

class C_I_DilveryUserList_Adapter(val mContext: Context, val mList: ArrayList<Relation_Current_List>, val mView: C_I_DeliveryUserList_Fragment) : RecyclerView.Adapter<C_I_DilveryUserList_Adapter.ViewHolder>() {
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_user_list_by_retailer, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Any exception while binding is caught and printed, so a failing row keeps whatever was set
     * before the failure instead of crashing the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.txt_contact_name_d.setText(mList.get(position).name)
            holder.txt_company_name_d.setText(mList.get(position).company)
            holder.txt_mobile_number_d.setText(mList.get(position).mobileNumber)


            if (Utils.isRetailer(mContext)) {
                holder.ll_cmpny.setVisibility(View.GONE)

            } else {
                holder.ll_cmpny.setVisibility(View.VISIBLE)
            }


            // The listener captures the bind-time position and, when tapped, serialises the item
            // at that index under the key DeliveryData.
            holder.btn_view_detail_delivery.setOnClickListener(View.OnClickListener {
                mView.startActivity(Intent(mContext, Add_Edit_DeliveryUser_Activity::class.java).putExtra("DeliveryData", Gson().toJson(mList.get(position))))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    class ViewHolder(
            itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_contact_name_d: TextView = itemView.findViewById<View>(R.id.txt_contact_name_du) as TextView
        val txt_company_name_d: TextView = itemView.findViewById<View>(R.id.txt_company_name_du) as TextView
        val txt_mobile_number_d: TextView = itemView.findViewById<View>(R.id.txt_mobile_number_du) as TextView
        val btn_view_detail_delivery: Button = itemView.findViewById<View>(R.id.btn_view_detail_delivery) as Button
        val ll_cmpny: LinearLayout = itemView.findViewById<View>(R.id.ll_cmpny) as LinearLayout
    }
}
