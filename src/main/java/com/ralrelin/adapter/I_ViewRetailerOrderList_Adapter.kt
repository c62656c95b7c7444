/*
 * Shows a retailer's orders in a RecyclerView, one row per OrderList item, with order number,
 * date, quantities, net amount with a currency label, and status text. onCreateViewHolder inflates
 * a row layout and ViewHolder looks up its views. onBindViewHolder then fills those views from
 * mList at the given position. Each row's detail button asks the host activity to open
 * D_Order_NASD_DetailsActivity for that order, passing the activity's mRetailerRelationID.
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
import com.ralrelin.activity.I_ViewRetailerOrderListActivity
import com.ralrelin.pojo.OrderList

class I_ViewRetailerOrderList_Adapter(
    val mContext: Context,
    val mList: ArrayList<OrderList>,
    val mView: I_ViewRetailerOrderListActivity
) : RecyclerView.Adapter<I_ViewRetailerOrderList_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_order_nasd_retailer, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An exception while binding is caught and printed instead of crashing. The row then keeps
        // whatever the earlier assignments set, or the values left over from a recycled row.
        try {

            holder.txt_order_no_r.text = mList[position].orderNumber
            holder.txt_order_date_r.text = mList[position].orderDate
            holder.txt_quantity_r.text = mList[position].quantities
            // netAmount is turned into text and followed by a space and the l_yuan string, so a
            // netAmount of 120.5 shows as 120.5 followed by a space and that text.
            holder.txt_net_amount_r.text = (mList[position].netAmount).toString() + " " +mContext.getString(R.string.l_yuan)
            holder.txt_status_r.text = mList[position].orderStatusText

            holder.btn_view_detail_r.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The listener looks up mList again at click time with the position captured
                    // when the row was bound. It passes the item's status as the Flag text, the
                    // host activity's mRetailerRelationID and the item's orderSrNo.
                    mView.startActivity(
                        Intent(mContext, D_Order_NASD_DetailsActivity::class.java)
                            .putExtra("Flag", mList[position].status.toString())
                            .putExtra("RetailerRelationID", mView.mRetailerRelationID)
                            .putExtra("OrderSrNo", mList[position].orderSrNo)
                    )
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Each view id is resolved once here, when the holder is created, so binding a recycled row
     * does no further lookups.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val txt_order_no_r: TextView = itemView.findViewById(R.id.txt_order_no_r)
        val txt_order_date_r: TextView = itemView.findViewById(R.id.txt_order_date_r)
        val txt_quantity_r: TextView = itemView.findViewById(R.id.txt_quantity_r)
        val txt_net_amount_r: TextView = itemView.findViewById(R.id.txt_net_amount_r)
        val txt_status_r: TextView = itemView.findViewById(R.id.txt_status_r)

        val btn_view_detail_r: Button = itemView.findViewById(R.id.btn_view_detail_r)

    }

}
