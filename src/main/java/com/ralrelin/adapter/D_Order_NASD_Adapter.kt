/*
 * Shows one order per row for D_Order_NASD_RetailerActivity and opens D_Order_NASD_DetailsActivity
 * for the tapped order. onCreateViewHolder inflates adapter_order_nasd_retailer and ViewHolder
 * caches its views. onBindViewHolder fills the order number, date, quantities, net amount and
 * status text from the OrderList item. The user type reported by Utils decides which optional rows
 * appear: the retailer name only for customers, and the amount row for everyone except delivery
 * users. On tap, the hosting activity's mOrderType and the user type together pick the Flag extra,
 * and the order's orderSrNo and rRID are sent along as OrderSrNo and RetailerRelationID.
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
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.activity.D_Order_NASD_RetailerActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.OrderList

import java.util.ArrayList

/**
 * mView is the hosting activity. Its mOrderType decides which "Flag" the detail screen is
 * opened with.
 */
class D_Order_NASD_Adapter(val mContext: Context, val mList: ArrayList<OrderList>, val mView: D_Order_NASD_RetailerActivity) : RecyclerView.Adapter<D_Order_NASD_Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_nasd_retailer, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.txt_order_no_r.setText(mList.get(position).orderNumber)
            holder.txt_order_date_r.setText(mList.get(position).orderDate)
            holder.txt_quantity_r.setText(mList.get(position).quantities)
            // The amount text is the raw netAmount string followed by one space and the l_yuan
            // resource string, with no number formatting.
            holder.txt_net_amount_r.setText(mList.get(position).netAmount + " " + mContext.getString(R.string.l_yuan))
            holder.txt_status_r.setText(mList.get(position).orderStatusText)
            // Visibility is set in both branches because recycled rows keep the state left by the
            // item they showed before.
            if (Utils.isCustomer(mContext)) {
                holder.ll_retailer.setVisibility(View.VISIBLE)
                holder.txt_retailer.setText(mList.get(position).retailerName)
            } else {
                holder.ll_retailer.setVisibility(View.GONE)
            }
            if (Utils.isDelivery(mContext)) {
                holder.ll_order_Amount.setVisibility(View.GONE)
            } else {
                holder.ll_order_Amount.setVisibility(View.VISIBLE)
            }


            // mOrderType is read when the button is tapped, not at bind time, so the Flag follows
            // the activity's value at that moment.
            holder.btn_view_detail_r.setOnClickListener {
                // Submitted and New lists open with Flag New for a delivery user and Submitted for
                // anyone else.
                if (mView.mOrderType == Constants.status_Submitted || mView.mOrderType == Constants.status_New) {
                    mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_New else Constants.status_Submitted).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                } else if (mView.mOrderType == Constants.status_Draft) {
                    // Draft lists map to Accepted for delivery users and Draft for others, so a
                    // delivery user tapping a draft order opens its details as Accepted.
                    mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_Accepted else Constants.status_Draft).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                } else if (mView.mOrderType == Constants.status_Approved || mView.mOrderType == Constants.status_Accepted) {
                    // Approved and Accepted lists map to Accepted for delivery users and Approved
                    // otherwise.
                    mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_Accepted else Constants.status_Approved).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                } else if (mView.mOrderType == Constants.status_Shipping || mView.mOrderType == Constants.status_Active) {
                    // Any customer type (plain, HQ or DG) gets Flag Active whether or not
                    // isDelivery is true, while other users get Active if delivery and Shipping
                    // otherwise.
                    if (Utils.isCustomer(mContext) || Utils.isCustomer_HQ(mContext) || Utils.isCustomer_DG(mContext)) {
                        mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_Active else Constants.status_Active).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                    } else {
                        mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_Active else Constants.status_Shipping).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                    }
                } else if (mView.mOrderType == Constants.status_Delivered || mView.mOrderType == Constants.status_Delivered) {
                    mView.startActivity(Intent(mContext, D_Order_NASD_DetailsActivity::class.java).putExtra("Flag", if (Utils.isDelivery(mContext)) Constants.status_Delivered else Constants.status_Delivered).putExtra("OrderSrNo", mList.get(position).orderSrNo).putExtra("RetailerRelationID", mList.get(position).rRID))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks each child view up once per inflated row, so binding only sets text and visibility.
     */
    class ViewHolder(
            itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_order_no_r: TextView = itemView.findViewById<View>(R.id.txt_order_no_r) as TextView
        val txt_order_date_r: TextView = itemView.findViewById<View>(R.id.txt_order_date_r) as TextView

        val txt_quantity_r: TextView = itemView.findViewById<View>(R.id.txt_quantity_r) as TextView
        val txt_net_amount_r: TextView = itemView.findViewById<View>(R.id.txt_net_amount_r) as TextView

        val txt_status_r: TextView = itemView.findViewById<View>(R.id.txt_status_r) as TextView
        val btn_view_detail_r: Button = itemView.findViewById<View>(R.id.btn_view_detail_r) as Button

        val ll_retailer: LinearLayout = itemView.findViewById(R.id.ll_retailer) as LinearLayout

        val txt_retailer: TextView = itemView.findViewById(R.id.txt_retailer) as TextView

        val ll_order_Amount: LinearLayout = itemView.findViewById(R.id.ll_order_Amount) as LinearLayout

    }


}
