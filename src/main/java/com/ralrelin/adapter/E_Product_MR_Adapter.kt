/*
 * Fills each row of a product list from a ProductList item, in one of two modes read from
 * mView.mProductType at bind time. In the "getProductList/" mode the retailer row is hidden, and
 * the detail button shows only for products whose relationID matches the current relation ID from
 * Utils. In the "getRetailProductRequest/" mode the retailer name is shown instead. Tapping the
 * detail button opens E_ProductMaster_AddUpdate_Activity for update and passes the mode string, so
 * that screen knows which list the product came from.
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
import com.ralrelin.activity.E_ProductMaster_AddUpdate_Activity
import com.ralrelin.activity.E_Product_MR_RetailerActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList

import java.util.ArrayList

/**
 * Holds the caller's list and the hosting activity. The activity is read on every bind and every
 * click, so a change to its mProductType changes how later binds and taps behave.
 */
class E_Product_MR_Adapter(
    val mContext: Context,
    val mList: ArrayList<ProductList>,
    val mView: E_Product_MR_RetailerActivity
) : RecyclerView.Adapter<E_Product_MR_Adapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            if (mView.mProductType.equals("getProductList/", false)) {
                holder.ll_retailer_r.visibility = View.GONE
                // The comparison is case-sensitive because ignoreCase is false, so "A1" and "a1"
                // count as different relations and the button stays hidden.
                if (mList[position].relationID.equals(Utils.getRelationID(mContext), false)) {
                    holder.btn_view_detail_rp.visibility = View.VISIBLE
                } else holder.btn_view_detail_rp.visibility = View.GONE
            } else if (mView.mProductType.equals("getRetailProductRequest/", false)) {
                holder.ll_retailer_r.visibility = View.VISIBLE
                holder.txt_retailer_r.text = mList[position].retailerName
            }

            holder.txt_product_name_r.text = mList[position].productName
            // A product code that is null or empty falls back to code; for example, productCode ""
            // with code "P-7" shows "P-7".
            holder.txt_code_r.text =
                if (mList[position].productCode != null && mList[position].productCode?.length!! > 0) mList[position].productCode.toString()
                else mList[position].code
            holder.txt_category_r.text = mList[position].categoryName
            // A salesPrice of 12.5 shows as "12.5 " followed by the l_yuan string, and a null
            // price shows as "null".
            holder.txt_sales_price_r.text = "${mList[position].salesPrice} ${mContext.getString(R.string.l_yuan)}"

            // A null isActive throws on !!, which the catch below prints, so this row's status
            // text and click listener stay as they were from an earlier bind.
            if (mList[position].isActive!!.equals(Constants.Is_Active_Y)) {
                holder.txt_status_rp.text = mContext.getString(R.string.l_active)
            } else holder.txt_status_rp.text = mContext.getString(R.string.l_deactive)

            // The listener captures position at bind time and reads mProductType again on click,
            // so any mode other than the two listed starts nothing.
            holder.btn_view_detail_rp.setOnClickListener {
                if (mView.mProductType.equals("getProductList/"))
                    mContext.startActivity(
                        Intent(mContext, E_ProductMaster_AddUpdate_Activity::class.java)
                            .putExtra("Flag", "getProductList/")
                            .putExtra("ProductID", mList[position].productID)
                            .putExtra("Type", Constants.flag_UPDATE)
                    )
                else if (mView.mProductType.equals("getRetailProductRequest/"))
                    mContext.startActivity(
                        Intent(mContext, E_ProductMaster_AddUpdate_Activity::class.java)
                            .putExtra("Flag", "getRetailProductRequest/")
                            .putExtra("ProductID", mList[position].productID)
                            .putExtra("Type", Constants.flag_UPDATE)
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_product_retailer, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val ll_retailer_r: LinearLayout = itemView.findViewById(R.id.ll_retailer_r)
        val txt_retailer_r: TextView = itemView.findViewById(R.id.txt_retailer_r)
        val txt_product_name_r: TextView = itemView.findViewById(R.id.txt_product_name_r)
        val txt_code_r: TextView = itemView.findViewById(R.id.txt_code_r)
        val txt_category_r: TextView = itemView.findViewById(R.id.txt_category_r)
        val txt_sales_price_r: TextView = itemView.findViewById(R.id.txt_sales_price_r)
        val txt_status_rp: TextView = itemView.findViewById(R.id.txt_status_rp)
        val btn_view_detail_rp: Button = itemView.findViewById(R.id.btn_view_detail_rp)
    }
}
