/*
 * Turns a list of OrderList records into order rows, one per record, each with a button that opens
 * that order's detail screen. RecyclerView calls onCreateViewHolder to inflate a row and build a
 * ViewHolder that finds its views once, then onBindViewHolder fills those views from mList at the
 * given position. The detail screen is started through the activity passed in as mView.
 */
package com.ralrelin.adapter

import android.annotation.SuppressLint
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
import com.ralrelin.pojo.OrderList

import java.util.ArrayList

class Retailer_to_DistributorOrderList_Adapter(mContext:Context,mList:ArrayList<OrderList>,mView: Retailer_to_DistributorOrderList_Activity): RecyclerView.Adapter<Retailer_to_DistributorOrderList_Adapter.ViewHolder>()
{
    val mContext=mContext
    val mList=mList
    val mView=mView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view:View=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_retailer_to_distributor_order_list_adapter, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Any exception while binding is printed and swallowed, so a bad record leaves the row
        // showing whatever was set before the failure.
        try
        {
            holder.txt_order_no_r.text=mList[position].orderNumber
            holder.txt_order_date_r.text=mList[position].orderDate
            holder.txt_quantity_r.text=mList[position].quantities
            // Appends a space and the l_yuan string resource, so a netAmount of 250 shows as 250,
            // a space, then that resource's text.
            holder.txt_net_amount_r.text=mList[position].netAmount +" "+ mContext.getString(R.string.l_yuan)
            holder.txt_status_r.text=mList[position].orderStatusText

            holder.btn_view_detail_r.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    // Sends status and dRID as strings and orderSrNo as it is, under the keys
                    // Status, DRID and OrderSrNo, which the detail activity has to read by those
                    // exact names.
                    mView.startActivity(Intent(mContext, DistributorOrderDetails_Activity::class.java)
                        .putExtra("Status",mList[position].status.toString())
                        .putExtra("DRID",mList[position].dRID.toString())
                        .putExtra("OrderSrNo",mList[position].orderSrNo)
                    )
                }

            })
        }

        catch (e:Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Finds each child view once per inflated row; a cast throws if the layout lacks that id or
     * has a different view type there.
     */
    class   ViewHolder(itemView:View) :  RecyclerView.ViewHolder(itemView)
    {
        val txt_order_no_r = itemView.findViewById(R.id.txt_order_no_dis) as TextView
        val txt_order_date_r=itemView.findViewById(R.id.txt_order_date_dis)as TextView
        val txt_quantity_r=itemView.findViewById(R.id.txt_quantity_dis)as TextView
        val txt_net_amount_r=itemView.findViewById(R.id.txt_net_amount_dis)as TextView
        val txt_status_r=itemView.findViewById(R.id.txt_status_dis)as TextView
        val btn_view_detail_r=itemView.findViewById(R.id.btn_view_detail_dis)as Button
    }
}
