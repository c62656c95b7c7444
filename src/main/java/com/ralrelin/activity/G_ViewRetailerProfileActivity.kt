/*
 * Shows one retailer's profile. Each time the screen resumes, a new
 * G_ViewRetailerProfile_Presenter requests the profile for the "UserID" intent extra.
 * setProfileData then writes a Relation_Current_List into the profile views and the certificate
 * grid. The up arrow closes the screen.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.adapter.G_Certificate_Adapter
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.presenter.G_ViewRetailerProfile_Presenter
import com.squareup.picasso.Picasso

// class for view retailer profile
class G_ViewRetailerProfileActivity : C_BaseActivity() {
    /**
     * Last record passed to setProfileData; it stays null until that method runs.
     */
    var mItem: Relation_Current_List? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_retailer_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.l_wholesaler_profile)
    }

    override fun onResume() {
        super.onResume()
        // A fresh presenter on every resume means the profile is requested again whenever the
        // screen returns to the foreground, not just once after creation; the second argument is
        // always an empty string.
        val mProfilePresenter = G_ViewRetailerProfile_Presenter(this, this)
        mProfilePresenter.getUserProfile(intent.getStringExtra("UserID"), "")
    }

    // method for set retailer profile data
    fun setProfileData(mList: Relation_Current_List) {
        // Kept so the record stays reachable after the views are filled.
        mItem = mList
        // The profile value is turned into a string and Picasso loads that image into img_profile.
        Picasso.get().load(mItem?.profile.toString()).into(findViewById<View>(R.id.img_profile) as ImageView)
        (findViewById<View>(R.id.txt_head_quarter_pro) as TextView?)?.text = mList.parentName
        (findViewById<View>(R.id.txt_district_pro) as TextView?)?.text = mList.groupName
        (findViewById<View>(R.id.txt_contact_name_pro) as TextView?)?.text = mList.name
        (findViewById<View>(R.id.txt_company_pro) as TextView?)?.text = mList.company
        (findViewById<View>(R.id.txt_mobile_number_pro) as TextView?)?.text = mList.mobileNumber
        (findViewById<View>(R.id.txt_login_id_pro) as TextView?)?.text = mList.loginID
        (findViewById<View>(R.id.txt_delivery_range_pro) as TextView?)?.setText(if (mList.address?.deliveryRange != null) mList.address?.deliveryRange.toString() + " " + getString(R.string.l_meter) else "")
        (findViewById<View>(R.id.txt_email_id_pro) as TextView?)?.text = if (mList.address?.emailID != null) mList.address?.emailID else ""
        (findViewById<View>(R.id.txt_phone_number_pro) as TextView?)?.text = if (mList.address?.phoneNumber != null) mList.address?.phoneNumber else ""
        (findViewById<View>(R.id.txt_fax_number) as TextView?)?.text = if (mList.address?.faxNumber != null) mList.address?.faxNumber else ""
        (findViewById<View>(R.id.txt_address_pro) as TextView?)?.text = if (mList.address?.addressText != null) mList.address?.addressText else ""
        // The certificate block is shown only when the list exists and has at least one entry; the
        // entries are laid out in a 3-column grid.
        if (mList.certificate != null && mList.certificate!!.size > 0) {
            findViewById<View>(R.id.ll_certificate).visibility = LinearLayout.VISIBLE
            (findViewById<View>(R.id.rv_certificate) as RecyclerView).layoutManager = GridLayoutManager(this, 3)
            (findViewById<View>(R.id.rv_certificate) as RecyclerView).adapter = G_Certificate_Adapter(this, mList.certificate!!)
        } else {
            // A null or empty certificate list removes the whole block from the layout instead of
            // leaving an empty grid.
            findViewById<View>(R.id.ll_certificate).visibility = LinearLayout.GONE
        }
    }

    /**
     * finish() closes the screen before the default up handling runs.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
