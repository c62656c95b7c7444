/*
 * Shows media images that Picasso loads from each item's fileURL. Tapping an image opens it full
 * screen through Utils, and tapping the remove icon deletes that item from the list.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralrelin.R
import com.ralrelin.application.Utils
import com.ralrelin.pojo.Media
import com.squareup.picasso.Picasso

import java.util.ArrayList

class E_Product_Media_Adapter(
    val mContext: Context,
    val mList: ArrayList<Media>
) : RecyclerView.Adapter<E_Product_Media_Adapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Picasso loads the image asynchronously, and the target view receives it when the
            // load finishes.
            Picasso.get()
                .load(mList[position].fileURL)
                .into(holder.img_images)

            holder.img_images.setOnClickListener {
                Utils.openImageFullScreen(mContext, mList[position].fileURL.toString(), "")
            }

            // The position captured here stays correct because removeItem calls
            // notifyDataSetChanged, which rebinds every row with fresh positions.
            holder.txt_remove.setOnClickListener {
                removeItem(position)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_media, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val img_images: ImageView = itemView.findViewById(R.id.img_images)
        val txt_remove: ImageView = itemView.findViewById(R.id.txt_remove)
    }

    fun removeItem(position: Int) {
        // mList is the same ArrayList the caller passed in, so the removal also shrinks the
        // caller's list.
        mList.removeAt(position)
        notifyDataSetChanged()
    }
}
