/*
 * Lets the user create, edit or delete a certificate entry. Non-empty intent extras prefill the
 * fields, and a non-empty RCID marks the entry as existing and shows the delete button. The upload
 * button opens the image cropper, and a successful crop is decoded into a bitmap and handed to the
 * presenter's uploadImage. Save runs validate, then sends the relation ID, the typed name, MediaID
 * and RCID to the presenter. Each action builds a new AddEditCertificatePresenter with this
 * activity passed twice.
 */
package com.ralrelin.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.ralrelin.R
import com.ralrelin.application.Utils
import com.ralrelin.presenter.AddEditCertificatePresenter
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.activity_add_edit_certificate.*
import java.io.IOException

class AddEditCertificateActivity : C_BaseActivity() {
    private var bitmap: Bitmap? = null
    var profileImage = ""
    /**
     * Read at save time, and validate requires it to be non-empty. In this class it is set only
     * from the MediaID extra.
     */
    var MediaID = ""
    var RCID = ""
    var DocumentName = ""
    var ImageLink = ""


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_edit_certificate)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        if (supportActionBar != null) {
            supportActionBar!!.setTitle(getString(R.string.l_add_certificate_edit_Certificate))
        }

        // A missing or empty RCID extra leaves RCID empty and hides delete, so save is then sent
        // with an empty RCID.
        if (intent.getStringExtra("RCID") != null && intent.getStringExtra("RCID").length > 0) {

            RCID = intent.getStringExtra("RCID")
            btn_delete_certificate.setVisibility(View.VISIBLE)
        } else {
            btn_delete_certificate.setVisibility(View.GONE)
        }

        if (intent.getStringExtra("MediaID") != null && intent.getStringExtra("MediaID").length > 0) {

            MediaID = intent.getStringExtra("MediaID")
        }

        if (intent.getStringExtra("DocumentName") != null && intent.getStringExtra("DocumentName").length > 0) {

            DocumentName = intent.getStringExtra("DocumentName")

            edt_DocumentName.setText(intent.getStringExtra("DocumentName"))
        }

        if (intent.getStringExtra("ImageLink") != null && intent.getStringExtra("ImageLink").length > 0) {

            ImageLink = intent.getStringExtra("ImageLink")

            // Picasso loads the link asynchronously into the preview image.
            Picasso.get().load(intent.getStringExtra("ImageLink")).into(img_preview);
        }


        // The cropper's result comes back to onActivityResult under CropImage's own request code.
        btn_upload_file.setOnClickListener {
            CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
        }



        btn_save_certificate.setOnClickListener {
            if (validate()) {
                AddEditCertificatePresenter(this, this).RetailerCertificateEntry(
                    Utils.getRelationID(this),
                    edt_DocumentName.text.toString(),
                    MediaID,
                    RCID
                )

            }
        }

        btn_delete_certificate.setOnClickListener {

            AddEditCertificatePresenter(this, this).DeleteRetailerCertificate(RCID)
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
     * The name is checked first. An empty name shows e_document_name. A filled name with an empty
     * MediaID shows l_invalid_document. Only when both are filled does it return true.
     */
    fun validate(): Boolean {

        if (edt_DocumentName.text.toString().length == 0) {
            Utils.showMessage(this, getString(R.string.e_document_name))
        } else if (MediaID.length > 0) {
            return true
        } else {
            Utils.showMessage(this, getString(R.string.l_invalid_document))
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                // Frees the previously held bitmap before a new crop result is decoded.
                if (bitmap != null) bitmap!!.recycle()
                val resultUri = result.uri
                try {
                    // Decoding can throw IOException, which is only logged, so the upload is
                    // skipped without any message to the user.
                    val bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri)
                    AddEditCertificatePresenter(this, this).uploadImage(bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Utils.showMessage(this, "Cropping failed " + result.error)
            }
        }
    }

}
