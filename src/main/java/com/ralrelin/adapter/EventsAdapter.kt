/*
 * Binds a list of Events into rows that show a date and HTML-formatted text, reusing the
 * adapter_order_history layout. A divider view in each row is coloured by position, and the HTML
 * is parsed with whichever API the running Android version offers.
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
import com.ralrelin.pojo.Events

import java.util.ArrayList

class EventsAdapter(
    val mContext: Context,
    val mList: ArrayList<Events>
) : RecyclerView.Adapter<EventsAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.txt_Date.text = mList[position].dateTime
            // Only the first row makes viewOne transparent, which hides the line above the first
            // entry; other rows get the layout's gray line back.
            if (position == 0) {
                holder.viewOne.setBackgroundColor(Color.TRANSPARENT)
            } else {
                holder.viewOne.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray))
            }
            // From Android N the fromHtml overload that takes a mode is used, with compact mode;
            // older versions only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txt_Text.text =
                    Html.fromHtml(mList[position].text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                holder.txt_Text.text = Html.fromHtml(mList[position].text)
            }
        } catch (e: Exception) {
            // Any exception during binding is printed, and the row keeps whatever it showed
            // before.
            e.printStackTrace()
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself, while parent still supplies
     * the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_order_history, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val txt_Date: TextView = itemView.findViewById(R.id.txt_Date)
        val viewOne: View = itemView.findViewById(R.id.viewOne)
        val txt_Text: TextView = itemView.findViewById(R.id.txt_Text)
    }
}
