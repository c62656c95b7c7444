/*
 * Lists ProductList2 requests with product name, code, category, an HTML-formatted sales price,
 * status, retailer company and contact name. Approve and reject buttons appear only when the item
 * awaits approval by the current user's role and is in state "S". A click creates a
 * ProductListBy_C_DG_HQ_Presenter for the host activity and calls CustomerProductRequestAction
 * with "Y" or "R", the item's cprid and rprid, and the row position. removeAt lets a caller drop
 * one row from the shared list and redraw every row.
 */
package com.ralrelin.adapter

import android.content.Context
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.ProductListBy_C_DG_HQ_Activity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.ProductList2
import com.ralrelin.presenter.ProductListBy_C_DG_HQ_Presenter

class ProductListBy_C_DG_HQ_Adapter(
    val mContext: Context,
    val mList: ArrayList<ProductList2>,
    val mView: ProductListBy_C_DG_HQ_Activity
) : RecyclerView.Adapter<ProductListBy_C_DG_HQ_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_product_list_by_c_dg_hq, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            holder.txt_product_name_r.text = mList[position].productName
            holder.txt_code_r.text = mList[position].code
            holder.txt_category_r.text = mList[position].categoryName

            // From Android N (API 24), Html.fromHtml takes a mode flag, so compact mode is used
            // there. Older devices fall back to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txt_sales_price_r.text =
                    Html.fromHtml(mList[position].salesPriceText, Html.FROM_HTML_MODE_COMPACT)
            } else {
                holder.txt_sales_price_r.text = Html.fromHtml(mList[position].salesPriceText)
            }

            // The buttons end up visible only when approvalBy is "HQ" and the user's role is
            // roleID_Customer_HQ, or approvalBy is "DG" and the role is roleID_Customer_DG, and
            // isActive is "S". For example, approvalBy "DG" with role DG and isActive "A" hides
            // both buttons. Every branch sets visibility explicitly because holders are recycled,
            // and a row reused from a visible one would otherwise keep its buttons.
            if (mList[position].approvalBy.toString() == "HQ" && Utils.getRoleID(mContext) == com.ralrelin.application.Constants.roleID_Customer_HQ) {
                holder.btn_approve.visibility = View.VISIBLE
                holder.btn_reject.visibility = View.VISIBLE

                if (mList[position].isActive.equals("S")) {
                    holder.btn_reject.visibility = View.VISIBLE
                    holder.btn_approve.visibility = View.VISIBLE
                } else {
                    holder.btn_reject.visibility = View.GONE
                    holder.btn_approve.visibility = View.GONE
                }

            } else if (mList[position].approvalBy.toString() == "DG" && Utils.getRoleID(mContext) == Constants.roleID_Customer_DG) {
                holder.btn_approve.visibility = View.VISIBLE
                holder.btn_reject.visibility = View.VISIBLE

                if (mList[position].isActive.equals("S")) {
                    holder.btn_reject.visibility = View.VISIBLE
                    holder.btn_approve.visibility = View.VISIBLE
                } else {
                    holder.btn_reject.visibility = View.GONE
                    holder.btn_approve.visibility = View.GONE
                }

            } else {
                holder.btn_reject.visibility = View.GONE
                holder.btn_approve.visibility = View.GONE
            }

            holder.txt_status_pr.text = mList[position].statusText
            holder.txt_retailer.text = mList[position].retailerCompany
            holder.txt_contact_name.text = mList[position].retailerName

            holder.btn_approve.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // Only the approve path stores the position in mView.itemClick. The reject
                    // path passes the position only to the presenter.
                    mView.itemClick = position
                    // A fresh presenter is built on each click. "Y" marks approval, and cprid and
                    // rprid are sent as strings.
                    ProductListBy_C_DG_HQ_Presenter(mContext, mView).CustomerProductRequestAction(
                        "Y",
                        mList[position].cprid.toString(),
                        mList[position].rprid.toString(),
                        position
                    )
                }
            })

            holder.btn_reject.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // "R" marks rejection, with the same cprid, rprid and position arguments as
                    // approve.
                    ProductListBy_C_DG_HQ_Presenter(mContext, mView).CustomerProductRequestAction(
                        "R",
                        mList[position].cprid.toString(),
                        mList[position].rprid.toString(),
                        position
                    )
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_product_name_r: TextView = itemView.findViewById(R.id.txt_product_name_rps)
        val txt_code_r: TextView = itemView.findViewById(R.id.txt_code_rps)
        val txt_category_r: TextView = itemView.findViewById(R.id.txt_category_rps)
        val txt_sales_price_r: TextView = itemView.findViewById(R.id.txt_sales_price_rps)
        val btn_approve: Button = itemView.findViewById(R.id.btn_approve)
        val btn_reject: Button = itemView.findViewById(R.id.btn_reject)
        val txt_status_pr: TextView = itemView.findViewById(R.id.txt_status_pr)
        val txt_retailer: TextView = itemView.findViewById(R.id.txt_retailer)
        val txt_contact_name: TextView = itemView.findViewById(R.id.txt_contact_name)
    }

    /**
     * position must lie in 0 until mList.size, or removeAt throws. notifyDataSetChanged rebinds
     * all rows, which also refreshes the positions that the click listeners captured.
     */
    fun removeAt(position: Int) {
        mList.removeAt(position)
        notifyDataSetChanged()
    }
}
