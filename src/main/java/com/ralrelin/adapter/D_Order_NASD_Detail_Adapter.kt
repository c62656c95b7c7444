/*
 * Shows an order's products in a RecyclerView, one ProductList per row, and turns row actions into
 * presenter calls. onBindViewHolder fills each row's texts. It then uses the activity's
 * mOrderType, the order item's status and the user's role to decide whether the quantity can be
 * edited and whether the remove button shows. A confirmed remove and each non-empty quantity edit
 * go to a new D_Order_NASD_Detail_Presenter built on the same activity, keyed by the row's
 * itemSrNo. The activity keeps the rows in step through clearData and removeItem.
 */
package com.ralrelin.adapter

import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList
import com.ralrelin.presenter.D_Order_NASD_Detail_Presenter

/**
 * mList is the list object passed in, so clearData and removeItem change the caller's list too.
 */
class D_Order_NASD_Detail_Adapter(
        val mContext: Context, val mList: ArrayList<ProductList>, val mView: D_Order_NASD_DetailsActivity
) : RecyclerView.Adapter<D_Order_NASD_Detail_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_order_product_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception while binding is only printed, and the row keeps whatever was set before
        // it.
        try {
            // The watcher of the row this holder showed before goes first, so filling the
            // quantity below sends nothing for that row.
            holder.edt_quantity_op.removeTextChangedListener(holder.quantityWatcher)
            holder.txt_product_name_op.text = mList[position].name
            holder.txt_product_code_op.text = mList[position].code
            // Amounts are shown as stored, with no formatting: a netAmount of "120" shows as "120
            // " followed by the l_yuan string.
            holder.txt_sales_price_op.text = mList[position].netAmount + " ${mContext.getString(R.string.l_yuan)}"
            holder.txt_price_op.text = mList[position].price + " ${mContext.getString(R.string.l_yuan)}"

            // A submitted order is editable only for roles other than customer and retailer. The
            // edit field and remove button are shown first, and for those two roles the block
            // below switches back to the plain text and hides the button.
            if (mView.mOrderType.equals(Constants.status_Submitted)) {
                holder.txt_quantity_op.visibility = View.GONE
                holder.edt_quantity_op.visibility = View.VISIBLE

                // This runs while no watcher is attached, so it sends no quantity change.
                holder.edt_quantity_op.setText(mList[position].quantity)

                if (Utils.isCustomer(mContext) || Utils.isRetailer(mContext)) {
                    holder.txt_quantity_op.visibility = View.VISIBLE
                    holder.edt_quantity_op.visibility = View.GONE

                    holder.txt_quantity_op.text = mList[position].quantity
                    holder.btn_remove_op.visibility = View.GONE
                } else {
                    holder.btn_remove_op.visibility = View.VISIBLE
                }
            } else {
                // For any other order type, only a draft item keeps the quantity editable.
                if (mView.mItem?.status.equals(Constants.status_Draft)) {
                    holder.txt_quantity_op.visibility = View.GONE
                    holder.edt_quantity_op.visibility = View.VISIBLE
                    holder.edt_quantity_op.setText(mList[position].quantity)
                } else {
                    holder.txt_quantity_op.visibility = View.VISIBLE
                    holder.edt_quantity_op.visibility = View.GONE
                    holder.txt_quantity_op.text = mList[position].quantity
                    holder.btn_remove_op.visibility = View.GONE
                }
            }

            // A new listener replaces the old one on each bind, so the position captured here is
            // the one from this bind.
            holder.btn_remove_op.setOnClickListener {
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle(mContext.getString(R.string.app_name))
                builder.setMessage(mContext.getString(R.string.msg_are_you_sure))
                // Only Yes calls the presenter, passing the row's itemSrNo as text and the
                // position. Nothing here removes the row from mList.
                builder.setPositiveButton(mContext.getString(R.string.l_yes)) { dialog, which ->
                    D_Order_NASD_Detail_Presenter(mContext, mView).RemoveCustomerProductFromOrder(mList[position].itemSrNo.toString(), position)
                }
                builder.setNegativeButton(mContext.getString(R.string.l_no)) { dialog, which ->
                    dialog.dismiss()
                }
                builder.show()
            }

            //fires whenever user change quantity
            holder.edt_quantity_op.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(editable: Editable?) {

                    // An empty field, such as one the user has just cleared, sends nothing. Each
                    // change sends its own call, so typing 12 sends 1 and then 12.
                    if (editable?.toString()?.length!! > 0) {
                        D_Order_NASD_Detail_Presenter(mContext, mView).CustomerOrderProductQuantityChange(mList[position].itemSrNo.toString(), editable.toString())
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            }.also { holder.quantityWatcher = it })

            // Retailers see the product code row. The delivery check below runs afterwards and
            // wins, so a delivery user who is not a retailer still sees it.
            if (Utils.isRetailer(mContext)) {
                holder.ll_product_code.visibility = View.VISIBLE
            } else {
                holder.ll_product_code.visibility = View.GONE
            }

            if (Utils.isDelivery(mContext)) {
                holder.ll_product_code.visibility = View.VISIBLE
                holder.ll_product_price.visibility = View.GONE
                holder.ll_sales_price.visibility = View.GONE
            } else {
                // Here the code row keeps the visibility set by the retailer check.
                holder.ll_product_price.visibility = View.VISIBLE
                holder.ll_sales_price.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearData() {
        // The size is read before clear because afterwards it is 0. With 5 rows, the call removes
        // positions 0 to 4.
        val size = mList.size
        mList.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun removeItem(position: Int) {
        mList.removeAt(position)
        // notifyDataSetChanged rebinds every visible row, which also gives their click and
        // quantity listeners the shifted positions.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_quantity_op = itemView.findViewById<TextView>(R.id.txt_quantity_op)
        val txt_product_name_op = itemView.findViewById<TextView>(R.id.txt_product_name_op)
        val txt_product_code_op = itemView.findViewById<TextView>(R.id.txt_product_code_op)
        val edt_quantity_op = itemView.findViewById<EditText>(R.id.edt_quantity_op)
        val txt_sales_price_op = itemView.findViewById<TextView>(R.id.txt_sales_price_op)
        val btn_remove_op = itemView.findViewById<Button>(R.id.btn_remove_op)
        val txt_price_op = itemView.findViewById<TextView>(R.id.txt_price_op)
        val ll_product_code = itemView.findViewById<LinearLayout>(R.id.ll_product_code)
        val ll_product_price = itemView.findViewById<LinearLayout>(R.id.ll_product_price)
        val ll_sales_price = itemView.findViewById<LinearLayout>(R.id.ll_sales_price)
        /**
         * Set at each bind to the watcher just attached, so the next bind of this holder can
         * detach it. It is null until the first bind.
         */
        var quantityWatcher: TextWatcher? = null
    }
}
