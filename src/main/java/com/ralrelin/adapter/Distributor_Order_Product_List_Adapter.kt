/*
 * Shows each ProductList2 product as a row with its name, code, category, price and preparation
 * time, and lets the user add it to the order open in DistributorOrderDetails_Activity. For each
 * row, onBindViewHolder reads mView's mOrderProductList and mItem to choose between showing the
 * add button and the in-order label. Inactive products always get the label. A tap on the add
 * button passes the product and mView's order fields to a new DistributorOrderDetails_Presenter.
 * Any exception during binding is caught and printed, so the row keeps whatever was set before the
 * failure.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.DistributorOrderDetails_Presenter

/**
 * mList supplies rows by position, mContext resolves strings and the relation ID, and mView is
 * read on every bind and click, so its order fields must be set before rows are bound.
 */
class Distributor_Order_Product_List_Adapter(
    val mContext: Context,
    val mList: ArrayList<ProductList2>,
    val mView: DistributorOrderDetails_Activity
) : RecyclerView.Adapter<Distributor_Order_Product_List_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Distributor_Order_Product_List_Adapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_order_add_new_product_list, parent, false)
        return Distributor_Order_Product_List_Adapter.ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: Distributor_Order_Product_List_Adapter.ViewHolder, position: Int) {
        try {
            // The button is hidden only when the product ID string is found in mOrderProductList
            // and the mItem.itemList entry at that same index has the same productID. An empty or
            // null order list goes to the else branch and shows the button.
            if (mView!!.mOrderProductList != null && mView!!.mOrderProductList!!.size > 0 && mView!!.mOrderProductList!!.indexOf(mList!![position].productID.toString())!= -1) {
                // Product is already part of the order: hide the add button
                if (mList!![position].productID?.toString()!! == mView.mItem?.itemList?.get(mView!!.mOrderProductList!!.indexOf(mList!![position].productID.toString()))?.productID.toString()) {
                    holder!!.btn_add_to_order_anp!!.visibility = View.GONE
                    holder!!.txt_in_to_order_anp!!.visibility = View.VISIBLE
                } else {
                    holder!!.btn_add_to_order_anp!!.visibility = View.VISIBLE
                    holder!!.txt_in_to_order_anp!!.visibility = View.GONE
                }
            } else {
                holder!!.txt_in_to_order_anp!!.visibility = View.GONE
                holder!!.btn_add_to_order_anp!!.visibility = View.VISIBLE
            }

            holder.txt_product_name_r!!.text = mList!![position].productName
            holder.txt_code_r!!.text = mList!![position].code
            holder.txt_category_r!!.text = mList!![position].categoryName
            // The price is salesPrice followed by a space and the l_yuan string, so a price of
            // 12.5 shows as 12.5 and then that word.
            holder.txt_sales_price_r!!.text = mList!!.get(position).salesPrice.toString() + " ${mContext.getString(R.string.l_yuan)}"
            holder.txt_min_required_delivery_time_anp!!.text = mList!!.get(position).preparationTime


            // This runs after the order check, so for an inactive product the label wins whatever
            // that check chose. A null isActive throws here, and the catch then skips setting the
            // click listener.
            when (mList!![position].isActive!!){
                Constants.is_Active_N -> {
                    holder.btn_add_to_order_anp!!.visibility = View.GONE
                    holder.txt_in_to_order_anp!!.visibility = View.VISIBLE
                }
            }




            // Each click builds a new presenter and sends the product ID, mView's mDRID and
            // mOrderSrNo, the relation ID from Utils, and the position captured at bind time.
            holder.btn_add_to_order_anp!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val presenter = DistributorOrderDetails_Presenter(mContext,mView)
                    presenter.AddDPToOrder(mList!![position].productID.toString(), mView!!.mDRID, Utils.getRelationID(mContext),mView.mOrderSrNo,position)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The views are looked up once per inflated row and reused on every later bind of this holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ll_retailer_r = itemView.findViewById<LinearLayout>(R.id.ll_retailer_anp)
        val txt_retailer_r = itemView.findViewById<TextView>(R.id.txt_retailer_anp)
        val txt_product_name_r = itemView.findViewById<TextView>(R.id.txt_product_name_anp)
        val txt_code_r = itemView.findViewById<TextView>(R.id.txt_code_anp)
        val txt_category_r = itemView.findViewById<TextView>(R.id.txt_category_anp)
        val txt_sales_price_r = itemView.findViewById<TextView>(R.id.txt_sales_price_anp)
        val txt_status_rp = itemView.findViewById<TextView>(R.id.txt_status_anp)
        val txt_min_required_delivery_time_anp = itemView.findViewById<TextView>(R.id.txt_min_required_delivery_time_anp)
        val btn_add_to_order_anp = itemView.findViewById<Button>(R.id.btn_add_to_order_anp)
        val txt_in_to_order_anp = itemView.findViewById<TextView>(R.id.txt_in_to_order_anp)

    }


}
