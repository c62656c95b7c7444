/*
 * Sends create/update and delete requests for a retailer certificate, and uploads a bitmap as an
 * image, each as an asynchronous Retrofit call through RService. Save and delete close the
 * activity once Utils.checkResponse accepts the reply. Upload first writes the bitmap as a PNG
 * into the cache directory, posts that file as a multipart request with the user, role and
 * relation IDs, then stores the returned media ID on the view and shows the server's image in the
 * preview. The view's MediaID field is the state shared with the activity, and only uploadImage
 * sets it.
 */
package com.ralrelin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.ralrelin.R
import com.ralrelin.activity.AddEditCertificateActivity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.AddEditCertificateContract
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddEditCertificatePresenter(val mContext: Context, val mView: AddEditCertificateActivity) : AddEditCertificateContract {

    /**
     * enqueue returns at once and the callbacks run later; the activity closes only when
     * checkResponse returns true, so a rejected reply leaves the screen open.
     */
    override fun RetailerCertificateEntry(RelationID: String, Name: String, MediaID: String, RCID: String) {
        try {
            RService.api()
                    .call(mContext)
                    .RetailerCertificateEntry(RelationID, Name, MediaID, RCID)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {
                            if (Utils.checkResponse(mContext, response))
                                mView.finish()
                        }

                        // Runs on transport errors such as no network or a timeout; a generic
                        // message is shown and the screen stays open.
                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Same flow as the entry call, keyed by RCID alone: an accepted reply closes the screen,
     * anything else leaves it open.
     */
    override fun DeleteRetailerCertificate(RCID: String) {
        try {
            RService.api()
                    .call(mContext)
                    .DeleteRetailerCertificate(RCID)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {
                            if (Utils.checkResponse(mContext, response))
                                mView.finish()
                        }

                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Steps run in order: write the file, build the parts, then send; a failed write returns
     * before any request is made.
     */
    override fun uploadImage(bitmap: Bitmap) {

        try {
            // The name comes from the clock, for example 1700000000000.png inside cacheDir.
            val f = File(mContext.cacheDir, "/" + System.currentTimeMillis() + ".png")
            try {
                // A failure here is ignored; the FileOutputStream below creates the file or
                // empties an existing one anyway.
                f.createNewFile()
            } catch (e: IOException) {
            }

            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 60 /*ignored for PNG*/, bos)
            val bitmapdata = bos.toByteArray()
            // A write error shows a message and nothing is uploaded.
            try {
                val fos = FileOutputStream(f)
                fos.write(bitmapdata)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                return
            }

            // The request body streams the file's bytes from disk when the call runs, so the file
            // must still exist at that point.
            val reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), f)
            // "RetCerti" is the form field name, and the file's absolute path goes as the part's
            // filename.
            val Image = MultipartBody.Part.createFormData("RetCerti", f.absolutePath, reqFile)


            // Each value becomes its own multipart text part, with the map key as the part name.
            val map = HashMap<String, RequestBody>()

            val UserID = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getUserID(mContext))
            map["UserID"] = UserID
            val RoleID = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getRoleID(mContext))
            map["RoleID"] = RoleID
            val RelationID = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getRelationID(mContext))
            map["RelationID"] = RelationID
            val ImageType = RequestBody.create(MediaType.parse("multipart/form-data"), "RetCerti")
            map["ImageType"] = ImageType


            RService.api()
                    .call(mContext)
                    .sendUploadFile(map, Image)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {

                            // Nothing is stored or shown unless checkResponse accepts the reply.
                            if (Utils.checkResponse(mContext, response)) {

                                // The media ID is kept as text, so a numeric 42 becomes "42".
                                mView.MediaID = response.body()!!.mediaID.toString()
                                // Picasso loads the returned path in the background, so the
                                // preview shows the server's copy, not the local bitmap.
                                Picasso.get()
                                        .load(response.body()!!.filePath)
                                        .into(mView.findViewById<ImageView>(R.id.img_preview))
                            }
                        }

                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })


        } catch (e: Exception) {
            // Any other error while building or sending is only printed; the user sees no message.
            e.printStackTrace()
        }

    }


}
