/*
 * Lists delivery users as rows with a checkbox, and keeps each row's checked state in the
 * isSelected field of its Relation_Current_List item rather than in the view. On bind, the text
 * views are filled from the item, the checkbox is set from isSelected, and then a new listener
 * writes later taps back into that same item. Errors during binding are printed and otherwise
 * ignored.
 */
package com.ralrelin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.fragment.C_I_DeliveryUserList_Fragment
import com.ralrelin.pojo.Relation_Current_List

import java.util.ArrayList

class Search_DeliverUserList_Adapter(mContext:Context,mList:ArrayList<Relation_Current_List>,mView: C_I_DeliveryUserList_Fragment): RecyclerView.Adapter<Search_DeliverUserList_Adapter.ViewHolder>()
{
    val mContext=mContext
    val mList=mList
    val mView=mView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_delivery_user, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try
        {

            holder.txt_contact_name_adu.text=mList[position].name
            holder.txt_company_name_adu.text=mList[position].mobileNumber
            holder.txt_l_province_adu.text=mList[position].provinceName
            holder.txt_l_city_adu.text=mList[position].cityName
            holder.txt_l_district_adu.text=mList[position].districtName

            // drop the recycled view's old listener so setChecked doesn't update the previous item
            holder.chk_select.setOnCheckedChangeListener(null)

            // A null isSelected counts as unchecked, and so does false; only true checks the box,
            // so an item nobody has touched shows an empty box.
            if(mList[position].isSelected!=null)
            {
                var isSelected=mList[position].isSelected
                if(isSelected==true)
                {
                    holder.chk_select.setChecked(true)
                }
                else
                {
                    holder.chk_select.setChecked(false)
                }
            }
            else
            {
                holder.chk_select.setChecked(false)
            }

            // Attached only after setChecked, so the state change made in code above fires no
            // listener and writes into no item.
            holder.chk_select.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {

                    if (isChecked) {

                        // Stores the tap on the item at the bound position, so when this row is
                        // recycled and later rebound, the box is restored from the list.
                        mList[position].isSelected =true
                    } else {
                        mList[position].isSelected = false
                    }
                }
            })

        }

        catch (e:Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Finds the five text views and the checkbox once per row; each cast throws if the layout
     * lacks that id.
     */
    class   ViewHolder(itemView:View) :  RecyclerView.ViewHolder(itemView)
    {
        val txt_company_name_adu = itemView.findViewById(R.id.txt_company_name_adu) as TextView
        val txt_contact_name_adu=itemView.findViewById(R.id.txt_contact_name_adu)as TextView
        val txt_l_province_adu=itemView.findViewById(R.id.txt_l_province_adu)as TextView
        val txt_l_city_adu=itemView.findViewById(R.id.txt_l_city_adu)as TextView
        val txt_l_district_adu=itemView.findViewById(R.id.txt_l_district_adu)as TextView
        val chk_select=itemView.findViewById(R.id.chk_select)as CheckBox
    }
}
