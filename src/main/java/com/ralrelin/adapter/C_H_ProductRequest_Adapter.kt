/*
 * Lists product requests in RecyclerView rows, showing customer, title, description, request date
 * and status text. The customer line is hidden for the three customer roles. The row's single
 * button opens the add-product screen in view mode or update mode, chosen from the request's
 * approval code. Binding errors are caught and printed.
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
import com.ralrelin.activity.F_AddProduct_ByCustomer_Activity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_H_ProductRequest_Fragment
import com.ralrelin.pojo.ProductList
import java.util.ArrayList

class C_H_ProductRequest_Adapter(val mContext: Context, val mList: ArrayList<ProductList>, val mView: C_H_ProductRequest_Fragment) : RecyclerView.Adapter<C_H_ProductRequest_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItem = LayoutInflater.from(parent.context).inflate(R.layout.adapter_product_request, parent, false)
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Every call sets the retailer line's visibility in both branches, so a recycled row never
     * keeps the state left by its previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {

            holder.txt_retailer_r.text = mList.get(position).customerName
            // Customers see only their own requests' details, so the customer-name line is
            // collapsed with GONE and takes no space in the row.
            if (Utils.isCustomer(mContext) || Utils.isCustomer_HQ(mContext) || Utils.isCustomer_DG(mContext)) {
                holder.ll_retailer_r.visibility = View.GONE
            } else {
                holder.ll_retailer_r.visibility = View.VISIBLE
            }
            holder.txt_product_name_r.text = mList.get(position).title
            holder.txt_description_pr.text = mList.get(position).description
            holder.txt_request_date_pr.text = mList.get(position).requestDate
            holder.txt_status_rp.text = mList.get(position).statusText

            // Pending and approved requests open read-only; rejected ones open for update
            holder.btn_view_detail_pr.setOnClickListener({
                // The approval code is compared case-sensitively against three constants.
                // approval_S and approval_Y both open the request read-only with its title and
                // description. approval_N opens it for update. Any other code matches no branch,
                // so the click does nothing.
                if (mList.get(position).approval.equals(Constants.approval_S, ignoreCase = false)) {
                    mView.startActivity(Intent(mContext, F_AddProduct_ByCustomer_Activity::class.java).putExtra("Type", Constants.flag_VIEW).putExtra("Name", mList.get(position).title).putExtra("Description", mList.get(position).description))
                } else if (mList.get(position).approval.equals(Constants.approval_Y, ignoreCase = false)) {
                    mView.startActivity(Intent(mContext, F_AddProduct_ByCustomer_Activity::class.java).putExtra("Type", Constants.flag_VIEW).putExtra("Name", mList.get(position).title).putExtra("Description", mList.get(position).description))
                } else if (mList.get(position).approval.equals(Constants.approval_N, ignoreCase = false)) {
                    // Only the update path passes requestID, under the key "ProductID", so the
                    // target screen can identify which request to change.
                    mView.startActivity(Intent(mContext, F_AddProduct_ByCustomer_Activity::class.java).putExtra("Type", Constants.flag_UPDATE).putExtra("ProductID", mList.get(position).requestID).putExtra("Name", mList.get(position).title).putExtra("Description", mList.get(position).description))
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the row's views, including the retailer LinearLayout whose visibility is toggled per
     * role.
     */
    class ViewHolder(pView: View) : RecyclerView.ViewHolder(pView) {

        val ll_retailer_r: LinearLayout = pView.findViewById(R.id.ll_retailer_r)

        val txt_retailer_r: TextView = pView.findViewById(R.id.txt_retailer_r)
        val txt_product_name_r: TextView = pView.findViewById(R.id.txt_product_name_r)
        val txt_status_rp: TextView = pView.findViewById(R.id.txt_status_rp)

        val txt_description_pr: TextView = pView.findViewById(R.id.txt_description_pr)
        val txt_request_date_pr: TextView = pView.findViewById(R.id.txt_request_date_pr)

        val btn_view_detail_pr: Button = pView.findViewById(R.id.btn_view_detail_pr)

    }
}
