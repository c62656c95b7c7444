/*
 * Lists a retailer's products, each row with its code, category, price, preparation time, status
 * text and an action button. Binding picks which code to show and sets the button's label from
 * productAuthorization and its visibility from isActive. A click creates an
 * H_ViewRetailerProduct_Presenter and calls SendProductForAdminApproval with four values: the
 * item's cprid, the activity's mRetailerRelationID, the current relation id from Utils, and the
 * row position. onCreateViewHolder and the ViewHolder inflate the row and look up its seven views
 * once.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.H_ViewRetailerProduct_Presenter

import java.util.ArrayList

class H_B_ViewRetailerProductForSent_Adapter(val mContext: Context, val mList: ArrayList<ProductList2>, val mView: H_ViewRetailerProductActivity): RecyclerView.Adapter<H_B_ViewRetailerProductForSent_Adapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {

            holder.txt_product_name_r.text = mList[position].productName
            // The code shown is productCode when it is non-null and non-empty, and code otherwise.
            // For example, productCode "" falls back to code.
            holder.txt_code_r.text = if(mList[position].productCode != null){
                // The outer branch has already excluded null, so this elvis throw exists only to
                // satisfy the type checker.
                if((mList[position].productCode?.length ?: throw NullPointerException()) > 0){
                    mList[position].productCode.toString()
                }else{
                    mList[position].code
                }
            }else{
                mList[position].code
            }
            holder.txt_category_r.text = mList[position].categoryName
            // This gives the same price text as the plain product list, with the number followed
            // by a space and the l_yuan label.
            holder.txt_sales_price_r.text = mList[position].salesPrice.toString() + " " + mContext.getString(R.string.l_yuan)
            holder.txt_min_required_delivery_time_rps.text = mList[position].preparationTime
            // Status R shows the button, while Y and N hide it. Any other status leaves the
            // visibility the recycled view already had.
            if (mList[position].status.toString() == Constants.status_R) {
                holder.btn_send_for_approval_rps.visibility = View.VISIBLE
            } else if (mList[position].status.toString() == Constants.status_Y) {
                holder.btn_send_for_approval_rps.visibility = View.GONE
            } else if (mList[position].status.toString() == Constants.status_N) {
                holder.btn_send_for_approval_rps.visibility = View.GONE
            }
            //If product authorization is 'N' - then change 'Send for approval to -select product for sales'.
            if (mList[position].productAuthorization.equals("N")) {
                holder.btn_send_for_approval_rps.text = mContext.getString(R.string.l_select_this_product)
            } else {
                // Any authorization other than "N", including null, gets the approval label.
                holder.btn_send_for_approval_rps.text = mContext.getString(R.string.l_send_for_approval)
            }

            holder.txt_status_rps.text=mList[position].statusText
            // This runs after the status check and sets visibility in both branches, so isActive
            // decides what is finally shown. For example, status Y with isActive "N" ends up
            // VISIBLE.
            if (mList[position].isActive.equals("N")||mList[position].isActive.equals("R")) {
                holder.btn_send_for_approval_rps.visibility = View.VISIBLE
            } else {
                holder.btn_send_for_approval_rps.visibility = View.GONE
            }

            holder.btn_send_for_approval_rps.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A new presenter is built on every click. The position captured at bind time
                    // is passed along with the product and relation ids.
                    H_ViewRetailerProduct_Presenter(mContext, mView).SendProductForAdminApproval(
                        mList[position].cprid.toString(),
                        mView.mRetailerRelationID, Utils.getRelationID(mContext), position)
                }
            })

        }catch (e: Exception){
            // Exceptions are printed, so a failure part way through leaves the row partly bound.
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val mMainView = mInflater.inflate(R.layout.adapter_view_retailer_product_for_sent, parent, false)
        return ViewHolder(mMainView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_product_name_r = itemView.findViewById(R.id.txt_product_name_rps) as TextView
        val txt_code_r = itemView.findViewById(R.id.txt_code_rps) as TextView
        val txt_category_r = itemView.findViewById(R.id.txt_category_rps) as TextView
        val txt_sales_price_r = itemView.findViewById(R.id.txt_sales_price_rps) as TextView
        val txt_min_required_delivery_time_rps = itemView.findViewById(R.id.txt_min_required_delivery_time_rps) as TextView
        /**
         * This one button carries both the select label and the approval label, depending on
         * productAuthorization.
         */
        val btn_send_for_approval_rps = itemView.findViewById(R.id.btn_send_for_approval_rps) as Button
        val txt_status_rps = itemView.findViewById(R.id.txt_status_rps) as TextView
    }
}
