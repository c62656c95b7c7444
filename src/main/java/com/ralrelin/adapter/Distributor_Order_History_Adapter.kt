/*
 * Shows the event history of a distributor order as list rows. Each Events entry gives a date
 * string and HTML text. The HTML is converted to styled text, and the first row's divider view is
 * drawn transparent.
 */
package com.ralrelin.adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.pojo.Events

/**
 * Only mContext is used to look up the gray colour; mView is kept but not read during binding.
 */
class Distributor_Order_History_Adapter(val mContext: Context, val mList: ArrayList<Events>, val mView: DistributorOrderDetails_Activity) : RecyclerView.Adapter<Distributor_Order_History_Adapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_order_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // dateTime is shown as given, without any formatting.
            holder.txt_Date.text = mList[position].dateTime
            // Only the first row has viewOne cleared to transparent; other rows get the layout's gray.
            if (position == 0) holder.viewOne.setBackgroundColor(Color.TRANSPARENT)
            else holder.viewOne.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray))
            // From Android N on, the flag-taking fromHtml overload is used with compact mode;
            // older versions fall back to the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.txt_Text.text = Html.fromHtml(mList[position].text, Html.FROM_HTML_MODE_COMPACT)
            else
                holder.txt_Text.text = Html.fromHtml(mList[position].text)
        } catch (e: Exception) {
            // A failure in binding prints the trace and leaves the row partly filled.
            e.printStackTrace()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_Date = itemView.findViewById<TextView>(R.id.txt_Date)
        val viewOne = itemView.findViewById<View>(R.id.viewOne)
        val txt_Text = itemView.findViewById<TextView>(R.id.txt_Text)
    }

}
