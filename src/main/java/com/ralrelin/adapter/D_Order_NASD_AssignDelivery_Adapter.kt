/*
 * Shows a RecyclerView list of delivery users, each row with name, company, mobile number and an
 * assign button. Tapping assign opens a yes/no dialog, and on yes a new presenter asks for the
 * order to be assigned to that row's relation ID. The order serial number, item type and delivery
 * date and time come from the hosting details activity, read when the user confirms.
 */
package com.ralrelin.adapter

import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.presenter.D_Order_NASD_Detail_Presenter

import java.util.ArrayList

class D_Order_NASD_AssignDelivery_Adapter(val mContext : Context, val mList : ArrayList<Relation_Current_List>, val mView : D_Order_NASD_DetailsActivity) : RecyclerView.Adapter<D_Order_NASD_AssignDelivery_Adapter.ViewHolder>()
{
    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : ViewHolder
    {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_delivery_user_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() : Int
    {
        return mList.size
    }

    override fun onBindViewHolder(holder : ViewHolder, position : Int)
    {
        // Any exception while binding is printed and dropped, so the row can stay partly filled.
        try
        {
            holder.txt_contact_name_du.text = mList[position].name
            holder.txt_company_du.text = mList[position].company
            holder.txt_mobile_number_du.text = mList[position].mobileNumber
            // On yes, type "Y" sends empty date and time, type "N" sends the text of the
            // activity's date and time fields, and a null item or any other type does nothing.
            holder.btn_assign_du.setOnClickListener{
                // Ask For Confirmation
                AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.app_name))
                        .setMessage(mContext.getString(R.string.msg_are_you_sure))
                        .setPositiveButton(mContext.getString(R.string.l_yes)){ _, _ ->
                            if(mView.mItem?.type == "Y") D_Order_NASD_Detail_Presenter(mContext, mView).AssignOrderDeliveryUser(mView.mOrderSrNo, mList[position].relationID.toString(), "", "")
                            else if(mView.mItem?.type == "N") D_Order_NASD_Detail_Presenter(mContext, mView).AssignOrderDeliveryUser(mView.mOrderSrNo, mList[position].relationID.toString(), mView.mDeliveryDate?.text.toString(), mView.mDeliveryTime?.text.toString())
                        }
                        .setNegativeButton(mContext.getString(R.string.l_no)){ dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
            }
        }
        catch (e : Exception)
        {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the four row views once when the holder is created, so binding only sets their text
     * and the button listener.
     */
    class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
    {
        val txt_contact_name_du = itemView.findViewById<TextView>(R.id.txt_contact_name_du)
        val txt_company_du = itemView.findViewById<TextView>(R.id.txt_company_du)
        val txt_mobile_number_du = itemView.findViewById<TextView>(R.id.txt_mobile_number_du)
        val btn_assign_du = itemView.findViewById<Button>(R.id.btn_assign_du)
    }
}
