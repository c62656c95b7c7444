/*
 * Sends profile changes for the current user and closes the edit screen once the server accepts
 * them. EditUserProfile posts the name and nickname. uploadImage first writes the bitmap to a PNG
 * file in the app cache, then uploads it as a multipart request together with the user, role and
 * relation ids read from Utils. In both methods, mView.finish() runs only after
 * Utils.checkResponse accepts the response; a transport failure shows a generic message and leaves
 * the screen open.
 */
package com.ralrelin.presenter

import android.content.Context
import android.graphics.Bitmap

import com.ralrelin.R
import com.ralrelin.activity.J_A_Profile_Edit_Activity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.J_A_Profile_Edit_Contract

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

class J_A_Profile_Edit_Presenter(val mContext: Context, val mView: J_A_Profile_Edit_Activity) : J_A_Profile_Edit_Contract {

    override fun EditUserProfile(name: String, nickName: String) {
        try {
            try {
                // Name and nickname go to the service call as given; the activity closes only on
                // an accepted response.
                RService.api().call(mContext).EditUserProfile(name, nickName).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {
                        if (Utils.checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }
                    override fun onFailure(call: Call<Json>, t: Throwable) {
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun uploadImage(img_bitmap: Bitmap) {
        try {
            // The file name comes from the current time in milliseconds, so each call writes a new
            // file such as <cacheDir>/<millis>.png rather than reusing one.
            val file = File(mContext.cacheDir, "/" + System.currentTimeMillis() + ".png")
            try {
                file.createNewFile()
            } catch (e: IOException) {
            }

            //this code will convert bitmap to file
            val bos = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value 60 here and the whole bitmap
            // is encoded.
            img_bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos)
            val bitmapdata = bos.toByteArray()

            //write the bytes in file
            try {
                val fos = FileOutputStream(file)
                fos.write(bitmapdata)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                // Stops before any request when the bytes cannot be written, so no upload is
                // attempted with an incomplete file.
                return
            }
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The image goes in the form field "Profile", with the file's absolute path used as
            // the part's file name.
            val file_ = MultipartBody.Part.createFormData("Profile", file.absolutePath, requestBody)
            val Params = HashMap<String, RequestBody>()
            // The ids are read from Utils each time this runs, so they reflect the user stored at
            // upload time; ImageType is always "Profile".
            Params["UserID"] = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getUserID(mContext))
            Params["RoleID"] = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getRoleID(mContext))
            Params["RelationID"] = RequestBody.create(MediaType.parse("multipart/form-data"), Utils.getRelationID(mContext))
            Params["ImageType"] = RequestBody.create(MediaType.parse("multipart/form-data"), "Profile")
            RService.api().call(mContext).sendUploadFile(Params, file_).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // Closes the edit screen once the upload is accepted, the same outcome as
                        // a successful text edit.
                        mView.finish()
                    }
                }
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
