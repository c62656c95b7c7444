// Stand-in for the Android-Image-Cropper library's CropImageActivity: opens the system picker
// (ACTION_GET_CONTENT, image/*) and returns the chosen image's uri uncropped, read by
// CropImage.getActivityResult.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the picker is already open and its result still comes here.
        if (savedInstanceState != null) return

        val source = intent.data
        if (source != null) {
            deliver(source)
            return
        }
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            fail(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return
        val uri = data?.data
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED)
            finish()
        } else if (uri == null) {
            fail(IllegalStateException("No image was returned"))
        } else {
            deliver(uri)
        }
    }

    // The read grant is passed on so the calling activity can open the picked content uri.
    private fun deliver(uri: Uri) {
        setResult(RESULT_OK, Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        finish()
    }

    private fun fail(error: Exception) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, error))
        finish()
    }

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 1
    }
}
