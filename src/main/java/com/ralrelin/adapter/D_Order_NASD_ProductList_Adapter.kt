/*
 * Binds a list of products into rows showing name, code, category, price in yuan and preparation
 * time, each with an add-to-order button or an in-order label. The row state and the click
 * handling read order state held on the owning D_Order_NASD_DetailsActivity (mOrderProductList,
 * mItem, mOrderSrNo, mRetailerRelationID), so that state must be filled before rows are bound. A
 * button click builds a D_Order_NASD_Detail_Presenter and calls AddCustomerProductToOrder, with
 * different ID arguments for customer and non-customer users. Any exception thrown while binding a
 * row is caught and printed.
 */
package com.ralrelin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.D_Order_NASD_Detail_Presenter

import java.util.ArrayList

class D_Order_NASD_ProductList_Adapter(mContext: Context, mList: ArrayList<ProductList2>, mView: D_Order_NASD_DetailsActivity) : RecyclerView.Adapter<D_Order_NASD_ProductList_Adapter.ViewHolder>() {

    val mContext: Context
    val mList : ArrayList<ProductList2>
    val mView : D_Order_NASD_DetailsActivity
    init {
        this.mContext=mContext
        this.mList=mList
        this.mView=mView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder { return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_order_add_new_product_list, parent, false)) }
    override fun getItemCount(): Int {  return mList.size  }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        try {
            // An empty or null order list means nothing is in the order yet, so every row falls to
            // the else branch and shows the add button.
            if(mView.mOrderProductList != null && mView.mOrderProductList!!.size > 0) {
                // The index of this product's ID text in mOrderProductList is reused to look up
                // mItem.itemList. Both lists must therefore stay aligned by position: for example,
                // if mOrderProductList is ["7","9"] and this row's productID is 9, index 1 is used
                // and itemList[1].productID must also be 9 for the label to show.
                if ((mView.mOrderProductList?.indexOf(mList?.get(position)?.productID.toString()))!! != -1) {
                    if (mList?.get(position)?.productID?.toString()!! == mView.mItem?.itemList?.get(mView.mOrderProductList!!.indexOf(mList?.get(position)?.productID.toString()))?.productID.toString()) {
                        holder.btn_add_to_order_anp.visibility = View.GONE
                        holder.txt_in_to_order_anp.visibility = View.VISIBLE
                    } else {
                        holder.btn_add_to_order_anp.visibility = View.VISIBLE
                        holder.txt_in_to_order_anp.visibility = View.GONE
                    }
                } else {
                    // Both views are set in every branch because ViewHolders are recycled, so a
                    // reused row would otherwise keep the previous product's state.
                    holder.txt_in_to_order_anp.visibility = View.GONE
                    holder.btn_add_to_order_anp.visibility = View.VISIBLE
                }
            } else {
                holder.txt_in_to_order_anp.visibility = View.GONE
                holder.btn_add_to_order_anp.visibility = View.VISIBLE
            }
            holder.txt_product_name_r.text = mList?.get(position)?.productName
            holder.txt_code_r.text = mList?.get(position)?.code
            holder.txt_category_r.text = mList?.get(position)?.categoryName
            holder.txt_sales_price_r.text = mList?.get(position)?.salesPrice
                .toString() + " " + mContext.getString(R.string.l_yuan)
            holder.txt_min_required_delivery_time_anp.text = mList?.get(position)!!.preparationTime

            // This check runs after the order check, so an inactive product always hides the add
            // button, whether or not it is already in the order.
            if (mList?.get(position)!!.isActive!! == Constants.is_Active_N) {
                holder.btn_add_to_order_anp.visibility = View.GONE
                holder.txt_in_to_order_anp.visibility = View.VISIBLE
            }
            holder.btn_add_to_order_anp.setOnClickListener {
                /**
                 * Add product to order
                 */
                if (Utils.isCustomer(mContext)) {
                    // Customers pass the activity's retailer relation ID, their own relation ID
                    // and the product's cprid, and send "0" as the serial when the order serial's
                    // text is empty.
                    D_Order_NASD_Detail_Presenter(mContext, mView).AddCustomerProductToOrder(mView.mRetailerRelationID,Utils.getRelationID(
                            mContext),mList?.get(position)?.cprid.toString(),
                            if (mView.mOrderSrNo.toString() != null && mView.mOrderSrNo.toString().length > 0) mView.mOrderSrNo else "0", position);
                } else {
                    // Non-customers pass their user ID and the current item's cRID, and send
                    // mOrderSrNo without any fallback.
                    D_Order_NASD_Detail_Presenter(mContext, mView).AddCustomerProductToOrder(Utils.getUserID(mContext),mView.mItem?.cRID.toString(),
                            mList?.get(position)?.cprid.toString(),
                            mView.mOrderSrNo,position);
                }
            }
            // The preparation time row is shown for all three customer variants and hidden for
            // every other user type.
            if (Utils.isCustomer(mContext) || Utils.isCustomer_DG(mContext) || Utils.isCustomer_HQ(
                            mContext
                    )
            ) {
                holder.ll_min_time.visibility = View.VISIBLE
            } else {
                holder.ll_min_time.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does not repeat
     * findViewById calls.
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
        val ll_min_time = itemView.findViewById<LinearLayout>(R.id.ll_min_time)

    }
}
