/*
 * Shows a profile form filled in from the user profile stored in Session, and hands edits or a new
 * cropped picture to J_A_Profile_Edit_Presenter. Saving sends only the contact-name and nick-name
 * fields. The picture flow has two steps: uploadImage opens the cropper, then onActivityResult
 * decodes the cropped URI into a bitmap and passes it on for upload. Each action builds a new
 * presenter with this activity as both arguments, so no presenter state is kept between calls.
 */
package com.ralrelin.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.ralrelin.R
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.presenter.J_A_Profile_Edit_Presenter
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.IOException

class J_A_Profile_Edit_Activity : C_BaseActivity() {
    private var bitmap: Bitmap? = null
    var profileImage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title depends on the TYPE extra. A non-empty value gives the profile-information
        // title. A missing or empty value gives the order-list title.
        if (intent.getStringExtra("TYPE") != null && intent.getStringExtra("TYPE").length > 0) {
            supportActionBar?.setTitle(getString(R.string.l_profile_information))
        } else {
            supportActionBar?.setTitle(getString(R.string.l_order_list))
        }
        if (Session.getUserProfile(this) != null) {
            edt_contact_name_edit.setText(Session.getUserProfile(this)?.name)
            edt_mobile_number_edit.setText(Session.getUserProfile(this)?.mobileNumber)
            edt_login_id_edit.setText(Session.getUserProfile(this)?.loginID)
            // The nick-name field is filled from the profile's company value, and saveProfile
            // sends this same field back as its second argument.
            edt_nick_name_edit.setText(Session.getUserProfile(this)?.company)
            Picasso.get().load(Session.getUserProfile(this)?.profile.toString())
                .into(img_update_profile)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The View parameter lets the layout bind this method as a click handler. Mobile number and
     * login ID are shown on screen but are not sent.
     */
    fun saveProfile(view: View) {
        val presenter = J_A_Profile_Edit_Presenter(this, this)
        presenter.EditUserProfile(
            edt_contact_name_edit.text.toString(),
            edt_nick_name_edit.text.toString()
        )
    }

    /**
     * Opens the cropper with no source URI and with guidelines shown. Its result comes back
     * through onActivityResult under the cropper's request code.
     */
    fun uploadImage(view: View) {
        CropImage.activity(null)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are left to the super call only.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                bitmap?.recycle()
                var resultUri: Uri = result.getUri()
                try {
                    // If decoding the cropped image throws IOException, the trace is printed and
                    // nothing is uploaded. The user sees no message in that case.
                    val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri)
                    val presenter = J_A_Profile_Edit_Presenter(this, this)
                    presenter.uploadImage(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Utils.showMessage(this, "Cropping failed " + result.getError())
            }
        }
    }
}
