/*
 * Shows a read-only list of ProductList2 items, one row each with product name, code, category and
 * sales price. onCreateViewHolder inflates the row, and the ViewHolder finds its four text views
 * once. onBindViewHolder copies the item's fields into them. Rows have no click handling.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.pojo.ProductList2

import java.util.ArrayList

class H_A_ViewRetailerProduct_Adapter(val mContext: Context, val mList: ArrayList<ProductList2>, val mView: H_ViewRetailerProductActivity): RecyclerView.Adapter<H_A_ViewRetailerProduct_Adapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {

            holder.txt_product_name_r.text = mList[position].productName
            holder.txt_code_r.text = mList[position].productCode
            holder.txt_category_r.text = mList[position].categoryName
            // The price is followed by a space and the currency label, so a salesPrice of 12.5
            // reads as "12.5 " plus the l_yuan string.
            holder.txt_sales_price_r.text = mList[position].salesPrice.toString() + " " + mContext.getString(R.string.l_yuan)

        }catch (e: Exception){
            // Any exception is printed, and the row may stay partly filled.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        val mMainView = mInflater.inflate(R.layout.adapter_view_retailer_product, parent, false)
        return ViewHolder(mMainView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view ids end in "rpc" while the property names end in "_r". Look up by id when
         * editing the layout.
         */
        val txt_product_name_r = itemView.findViewById(R.id.txt_product_name_rpc) as TextView
        val txt_code_r = itemView.findViewById(R.id.txt_code_rpc) as TextView
        val txt_category_r = itemView.findViewById(R.id.txt_category_rpc) as TextView
        val txt_sales_price_r = itemView.findViewById(R.id.txt_sales_price_rpc) as TextView

    }
}
