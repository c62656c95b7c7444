/*
 * Shows the products of one distributor order as list rows and sends quantity edits and removals
 * for those rows to DistributorOrderDetails_Presenter. Each bind reads the activity's order status
 * and the user type to choose between an editable quantity field with a remove button and a
 * read-only quantity. The activity, mView, supplies the status, the order item and the order
 * number. It is also handed to every presenter the rows create. Each holder keeps its current
 * quantity watcher so that a rebind can detach it before reusing the row.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList
import com.ralrelin.presenter.DistributorOrderDetails_Presenter

/**
 * mList is the adapter's own backing list: getItemCount reads its size, and removeItem changes it
 * in place.
 */
class Distributor_OrderItemList_Adapter(val mContext: Context, val mList: ArrayList<ProductList>, val mView: DistributorOrderDetails_Activity) : RecyclerView.Adapter<Distributor_OrderItemList_Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_distributor_order_item_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If any step of binding throws, the stack trace is printed and the row keeps whatever was
        // set before the failure.
        try {
            // The watcher of the line this holder showed before goes first, so filling the
            // quantity below sends nothing for that line.
            holder.edt_quantity_op.removeTextChangedListener(holder.quantityWatcher)
            holder.txt_product_name_op.text = mList[position].name
            holder.txt_product_code_op.text = mList[position].code
            // The price strings are shown as they are, followed by a space and the currency
            // string, e.g. "25.00" becomes "25.00 " plus the text of l_yuan.
            holder.txt_sales_price_op.text = mList[position].netAmount + " " + mContext.getString(R.string.l_yuan)
            holder.txt_price_op.text = mList[position].price + " " + mContext.getString(R.string.l_yuan)

            // Quantity is editable only for new or draft orders, and never for customers
            if (mView.mStatus == Constants.status_New || mView.mItem?.status.equals(Constants.status_Draft)) {
                holder.txt_quantity_op.visibility = View.GONE
                holder.edt_quantity_op.visibility = View.VISIBLE
                holder.edt_quantity_op.setText(mList[position].quantity)
                if (Utils.isCustomer(mContext)) {
                    holder.txt_quantity_op.visibility = View.VISIBLE
                    holder.edt_quantity_op.visibility = View.GONE
                    holder.txt_quantity_op.text = mList[position].quantity
                    holder.btn_remove_op.visibility = View.GONE
                } else
                    holder.btn_remove_op.visibility = View.VISIBLE
            } else
            {
                holder.txt_quantity_op.visibility = View.VISIBLE
                holder.edt_quantity_op.visibility = View.GONE
                holder.txt_quantity_op.text = mList[position].quantity
                holder.btn_remove_op.visibility = View.GONE
            }

            // Pressing yes builds a new presenter and asks it to remove this line by its itemSrNo
            // and the order number, passing the bound position. Pressing no only closes the
            // dialog.
            holder.btn_remove_op.setOnClickListener {
                android.app.AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.app_name))
                        .setMessage(mContext.getString(R.string.msg_are_you_sure))
                        .setPositiveButton(mContext.getString(R.string.l_yes), { dialog, which ->
                            DistributorOrderDetails_Presenter(mContext, mView).RemoveDPFromOrder(mList[position].itemSrNo.toString(), mView.mOrderSrNo, position)
                        })
                        .setNegativeButton(mContext.getString(R.string.l_no), { dialog, which ->
                            dialog.dismiss()
                        })
                        .show()
            }
            // The watcher is added only after setText has filled the quantity, so binding never
            // sends a quantity change. It is also stored on the holder so that the next bind can
            // detach it.
            holder.edt_quantity_op.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Clearing the field sends nothing. Every non-empty edit sends a change, so
                    // typing "12" sends "1" and then "12" as two presenter calls.
                    if (p0?.toString()?.length!! > 0) {
                        DistributorOrderDetails_Presenter(mContext, mView).DPOrderQuantityChange(mList[position].itemSrNo.toString(), mView.mOrderSrNo, p0.toString(), position)
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

            }.also { holder.quantityWatcher = it })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each view is looked up once per holder and reused on every bind. quantityWatcher starts as
     * null, so the first removal has nothing to detach.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_quantity_op = itemView.findViewById<TextView>(R.id.txt_distributor_quantity_op)
        val txt_product_name_op = itemView.findViewById<TextView>(R.id.txt_distributor_product_name_op)
        val txt_product_code_op = itemView.findViewById<TextView>(R.id.txt_distributor_product_code_op)
        val edt_quantity_op = itemView.findViewById<EditText>(R.id.edt_distributor_quantity_op)
        val txt_sales_price_op = itemView.findViewById<TextView>(R.id.txt_distributor_sales_price_op)
        val btn_remove_op = itemView.findViewById<Button>(R.id.btn_distributor_remove_op)
        val txt_price_op = itemView.findViewById<TextView>(R.id.txt_distributor_price_op)
        var quantityWatcher: TextWatcher? = null
    }
    /**
     * Throws IndexOutOfBoundsException if position is outside the list. notifyDataSetChanged
     * rebinds every visible row, so the remove and quantity listeners pick up the shifted
     * positions.
     */
    fun removeItem(position: Int){
        mList.removeAt(position)
        notifyDataSetChanged()
    }
}
