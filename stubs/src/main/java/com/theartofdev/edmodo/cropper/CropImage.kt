// Stand-in for the Android-Image-Cropper library's CropImage: the builder launches
// CropImageActivity, which lets the user pick an image (no cropping) and returns its uri.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR"

    // A non-null uri is handed back as is; null lets the user pick an image.
    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    // The picked uri travels as the result intent's data, a failure as a serialized exception.
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult =
        ActivityResult(data?.data, data?.getSerializableExtra(EXTRA_ERROR) as? Exception)

    class ActivityBuilder internal constructor(private val source: Uri?) {

        // No crop frame is drawn, so the guidelines setting has nothing to change.
        @Suppress("UNUSED_PARAMETER")
        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder = this

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java)
            if (source != null) intent.data = source
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    // Callers read both result.uri and result.getUri() (and error / getError()), so each value
    // has a property and a method; the properties' JVM getters are renamed to avoid a clash.
    class ActivityResult internal constructor(private val resultUri: Uri?, private val resultError: Exception?) {

        val uri: Uri
            @JvmName("uriValue") get() = resultUri ?: Uri.EMPTY

        val error: Exception?
            @JvmName("errorValue") get() = resultError

        fun getUri(): Uri = uri

        fun getError(): Exception? = error
    }
}
