/*
 * Shows certificates as rows of an image and a name. onCreateViewHolder inflates the row layout,
 * and the ViewHolder looks up its three views once. onBindViewHolder then fills them from the
 * Certificate at that position and wires two click paths. Tapping the row opens the image full
 * screen. Tapping the name opens AddEditCertificateActivity only when the user is a retailer whose
 * stored profile has documentApproval "N", which is also the case that shows an edit icon.
 */
package com.ralrelin.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.AddEditCertificateActivity
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.pojo.Certificate

import java.util.ArrayList

class G_Certificate_Adapter(val mContext: Context, val mList: ArrayList<Certificate>) :
    RecyclerView.Adapter<G_Certificate_Adapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            // The file URL is turned into a string before loading, so the image loader always
            // receives text.
            Utils.loadImage(mList[position].fileURL.toString(), holder.img_certificate)
            holder.txt_certificate_name.text = mList[position].name
            // Retailers whose documents are not yet approved may still edit them
            if (Utils.isRetailer(mContext)){
                // Each check reads the profile from Session again. If the profile or address is
                // missing, the safe calls yield null and toString() gives "null", so the icon
                // appears only for a value of exactly "N".
                if (Session.getUserProfile(mContext)?.address!=null){
                    if (Session.getUserProfile(mContext)?.address?.documentApproval.toString().length>0){
                        if(Session.getUserProfile(mContext)?.address?.documentApproval.toString() == "N"){
                            // The arguments are the left, top, right and bottom drawable ids,
                            // where 0 means none, so the edit icon sits after the name.
                            holder.txt_certificate_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit, 0);
                        }
                    }

                }

            }
            holder.ll_certificate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The URL and the name go to the full-screen viewer as strings.
                    Utils.openImageFullScreen(mContext, mList[position].fileURL.toString(),mList[position].name.toString())
                }
            })
            holder.txt_certificate_name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // The same approval check is repeated at click time, so the profile as it
                    // stands when the user taps decides whether the editor opens, not the profile
                    // as it was at binding.
                    if (Utils.isRetailer(mContext)){
                        if (Session.getUserProfile(mContext)?.address!=null){
                            if (Session.getUserProfile(mContext)?.address?.documentApproval.toString().length>0){
                                if(Session.getUserProfile(mContext)?.address?.documentApproval.toString() == "N"){
                                // These extra keys are how the editor receives the certificate's
                                // ids, name and image link, so any renamed key must match the
                                // receiving side.
                                mContext.startActivity(
                                    Intent(mContext, AddEditCertificateActivity::class.java)
                                        .putExtra("RCID", mList[position].rcid)
                                        .putExtra("MediaID",mList[position].mediaID)
                                        .putExtra("DocumentName",mList[position].name)
                                        .putExtra("ImageLink",mList[position].fileURL))
                            }
                            }
                        }

                    }
                }
            })



        }catch (e: Exception){
            // A failure while binding is only printed, and the row keeps whatever was set before
            // the exception.
            e.printStackTrace()
        }

    }
    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val mMainView = mInflater.inflate(R.layout.adapter_certificate, parent, false)
        return ViewHolder(mMainView)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The casts throw if the layout lacks these ids or holds other view types.
         */
        val ll_certificate = itemView.findViewById(R.id.ll_certificate) as LinearLayout
        val img_certificate = itemView.findViewById(R.id.img_certificate) as ImageView
        val txt_certificate_name = itemView.findViewById(R.id.txt_certificate_name) as TextView
    }
}
