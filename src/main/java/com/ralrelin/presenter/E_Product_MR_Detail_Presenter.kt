/*
 * Sends product, category, image and profile requests through RService's API for the product
 * add/update activity, and writes each result straight back into that activity's fields and views.
 * Every method builds its request (a JSON string, a set of form strings or a multipart body),
 * enqueues it, and acts on the result only in the callback, after Utils.checkResponse or
 * checkResponseWithMessage approves the response. Every failed call shows the generic
 * something_wrong message. The category and subcategory loaders fill spinner adapters and
 * preselect the entry whose ID matches the activity's mProductItem, so that item must already be
 * set when those responses arrive for the preselection to happen. Saving a product, new or edited,
 * closes the activity on success, and an uploaded image is appended to the activity's media list
 * and shown in a three-column grid.
 */
package com.ralrelin.presenter

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.activity.E_ProductMaster_AddUpdate_Activity
import com.ralrelin.adapter.E_Product_Media_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.E_Product_MR_Detail_Contract
import com.ralrelin.pojo.Media
import fr.ganfra.materialspinner.MaterialSpinner
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own. Every result is written into fields of mView (category and
 * subcategory lists, product item, media list and adapter, default commission) or into views
 * looked up on it by ID. mContext supplies the API call, string resources, the cache directory and
 * the adapter context. All calls are asynchronous, so the surrounding try blocks catch only errors
 * raised while building and enqueueing a request, not those thrown inside the callbacks.
 */
class E_Product_MR_Detail_Presenter(val mContext: Context, val mView: E_ProductMaster_AddUpdate_Activity) : E_Product_MR_Detail_Contract {

    /**
     * Loads the active subcategories of one category for the subcategory spinner; the body is a
     * JSON string with CategoryID, IsActive set to Constants.Is_Active_Y and mode set to
     * Constants.mode_list.
     */
    override fun getProductSubCategories(CategoryID: String) {
        try {
            val requestInfo = JSONObject()
            try {
                requestInfo.put("CategoryID", CategoryID)
                requestInfo.put("IsActive", Constants.Is_Active_Y)
                requestInfo.put("mode", Constants.mode_list)

            } catch (e: JSONException) {
                // If a put fails, the request is still sent, carrying whatever keys were added
                // before the failure.
                e.printStackTrace()
            }

            // The API call is built per request from mContext, and its callbacks run later, after
            // this method has returned.
            val mCall = RService.api().call(mContext).getProductSubCategories(requestInfo.toString())
            mCall.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // An empty or missing list leaves the activity's previous list, adapter
                        // and selection untouched.
                        if (response.body()?.subCategoryData != null) {
                            if (response.body()?.subCategoryData!!.size > 0) {

                                mView.mSubCategoryList = response.body()?.subCategoryData
                                // The display list is rebuilt from scratch on each response, so
                                // names from an earlier category never remain in the spinner.
                                mView.array_SubCategory = ArrayList()
                                for (i in 0 until mView.mSubCategoryList!!.size) {
                                    // Each name is turned into text with toString, so a null entry
                                    // or null name shows as the text "null" instead of being
                                    // skipped; the display list therefore keeps the same length
                                    // and order as mSubCategoryList, which the index-based
                                    // selection below relies on.
                                    mView.array_SubCategory!!.add(
                                            if (mView.mSubCategoryList != null) {
                                                if (mView.mSubCategoryList!![i] != null) {
                                                    mView.mSubCategoryList!![i].SubCategoryName
                                                } else {
                                                    null
                                                }
                                            } else {
                                                null
                                            }.toString()
                                    )
                                }
                                val adapter = ArrayAdapter(
                                        mContext,
                                        android.R.layout.simple_spinner_item, mView.array_SubCategory!!
                                )
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                mView.findViewById<MaterialSpinner>(R.id.spn_product_sub_category).adapter = adapter
                                // Preselection needs mView.mProductItem to be set already, with a
                                // non-empty subCategoryID that parses as an integer above zero. An
                                // ID of "0" leaves the spinner on its default position.
                                if (mView.mProductItem?.subCategoryID != null) {
                                    if (mView.mProductItem?.subCategoryID?.length!! > 0) {
                                        if(mView.mProductItem?.subCategoryID!!.toInt() > 0){
                                            for (i in 0 until mView.mSubCategoryList!!.size) {
                                                // Both IDs are compared as text, so an ID of 12
                                                // matches "12". If several entries share the ID,
                                                // each match calls setSelection and the last one
                                                // wins.
                                                if ((mView.mProductItem?.subCategoryID).toString() ==
                                                        if (mView.mSubCategoryList != null) {
                                                            if (mView.mSubCategoryList!![i] != null) {
                                                                mView.mSubCategoryList!![i].subCategoryID
                                                            } else {
                                                                null
                                                            }
                                                        } else {
                                                            null
                                                        }.toString()
                                                ) {
                                                    // The spinner position is the list index plus one: a
                                                    // match at index 0 selects position 1, and index 4
                                                    // selects position 5.
                                                    mView.findViewById<MaterialSpinner>(R.id.spn_product_sub_category).setSelection(i + 1)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Retrofit calls onFailure for network errors and for bodies it cannot convert;
                // the user sees only the generic message and the spinner is left as it was.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Creates a product from thirteen strings passed unchanged to the AddRetailProduct endpoint.
     * ImageList and RangeList travel as single strings, so any list encoding is up to the caller.
     */
    override fun AddRetailProduct(Name: String, Code: String, CategoryID: String, SubCategoryID: String, Level1Price: String, Level2Price: String, Level3Price: String, Level4Price: String, Level5Price: String, Description: String, Approval: String, ImageList: String, RangeList: String) {

        try {
            val mCall = RService.api().call(mContext)
                    .AddRetailProduct(
                            Name,
                            Code,
                            CategoryID,
                            SubCategoryID,
                            Level1Price,
                            Level2Price,
                            Level3Price,
                            Level4Price,
                            Level5Price,
                            Description,
                            Approval,
                            ImageList,
                            RangeList
                    )
            mCall.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {

                    // Only when checkResponseWithMessage returns true is the activity finished, so
                    // a rejected save keeps the form open with the user's input.
                    if (Utils.checkResponseWithMessage(mContext, response)) {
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

    /**
     * Works like AddRetailProduct but for an existing product, identified by ProductID, which is
     * sent first; the form closes only on an approved response.
     */
    override fun EditRetailProduct(ProductID: String, Name: String, Code: String, CategoryID: String, SubCategoryID: String, Level1Price: String, Level2Price: String, Level3Price: String, Level4Price: String, Level5Price: String, Description: String, Approval: String, ImageList: String, RangeList: String) {
        try {
            RService.api().call(mContext)
                    .EditRetailProduct(
                            ProductID,
                            Name,
                            Code,
                            CategoryID,
                            SubCategoryID,
                            Level1Price,
                            Level2Price,
                            Level3Price,
                            Level4Price,
                            Level5Price,
                            Description,
                            Approval,
                            ImageList,
                            RangeList
                    ).enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {

                            if (Utils.checkResponseWithMessage(mContext, response)) {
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


    /**
     * Loads categories for the category spinner with the caller's IsActive and mode, then repeats
     * the subcategory steps: rebuild the name list, attach a fresh adapter and preselect the entry
     * whose categoryID matches mView.mProductItem.
     */
    override fun getProductCategories(IsActive: String, mode: String) {
        try {
            val requestInfo = JSONObject()
            try {
                requestInfo.put("IsActive", IsActive)
                requestInfo.put("mode", mode)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val mCall = RService.api().call(mContext).getProductCategories(requestInfo.toString())
            mCall.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.categoryData != null) {
                            if (response.body()?.categoryData!!.size > 0) {

                                mView.mCategoryList = response.body()?.categoryData
                                mView.array_Category = ArrayList()
                                for (i in 0 until mView.mCategoryList!!.size) {
                                    // As with subcategories, a null entry or name becomes the text
                                    // "null", which keeps this list index-aligned with
                                    // mCategoryList.
                                    mView.array_Category!!.add(
                                            if (mView.mCategoryList != null) {
                                                if (mView.mCategoryList!![i] != null) {
                                                    mView.mCategoryList!![i].categoryName
                                                } else {
                                                    null
                                                }
                                            } else {
                                                null
                                            }.toString()
                                    )
                                }
                                val adapter = ArrayAdapter(
                                        mContext,
                                        android.R.layout.simple_spinner_item, mView.array_Category!!
                                )
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                mView.findViewById<MaterialSpinner>(R.id.spn_product_category).adapter = adapter
                                // The product's categoryID must be non-empty and parse to an
                                // integer above zero before any entry is preselected.
                                if (mView.mProductItem?.categoryID != null) {
                                    if (mView.mProductItem?.categoryID?.length!! > 0) {
                                        if(mView.mProductItem?.categoryID!!.toInt() > 0){
                                            for (i in 0 until mView.mCategoryList!!.size) {
                                                if ((mView.mProductItem?.categoryID).toString() ==
                                                        if (mView.mCategoryList != null) {
                                                            if (mView.mCategoryList!![i] != null) {
                                                                mView.mCategoryList!![i].categoryID
                                                            } else {
                                                                null
                                                            }
                                                        } else {
                                                            null
                                                        }.toString()
                                                ) {
                                                    println("*********-------- ::::::::    "+i+"1")
                                                    // A match at list index i selects spinner position i
                                                    // + 1; for example, index 2 gives position 3.
                                                    mView.findViewById<MaterialSpinner>(R.id.spn_product_category).setSelection(i + 1)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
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

    /**
     * Fetches one product for the form. The JSON body carries status, mode and ProductID. Only the
     * first element of a non-empty productList is handed to setProductInfo, and any further
     * elements are ignored.
     */
    override fun getProductList(status: String, mode: String, ProductID: String) {
        try {
            val requestInfo = JSONObject()
            try {
                requestInfo.put("status", status)
                requestInfo.put("mode", mode)
                requestInfo.put("ProductID", ProductID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getProductList(requestInfo.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size > 0) {
                                mView.setProductInfo(response.body()?.productList?.get(0)!!)
                            }
                        }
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

    /**
     * Sends the same status, mode and ProductID body as getProductList but to the
     * getRetailProductRequest endpoint, and fills the form the same way from the first returned
     * product.
     */
    override fun getRetailProductRequest(status: String, mode: String, ProductID: String) {
        try {
            val requestInfo = JSONObject()
            try {
                requestInfo.put("status", status)
                requestInfo.put("mode", mode)
                requestInfo.put("ProductID", ProductID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getRetailProductRequest(requestInfo.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.productList != null) {
                            if (response.body()?.productList!!.size > 0) {
                                mView.setProductInfo(response.body()?.productList?.get(0)!!)
                            }
                        }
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

    /**
     * Uploads a bitmap as an RPR image. The bitmap is written to a PNG file in the cache directory
     * and sent as a multipart part alongside the user, role and relation IDs. The returned media
     * record is then added to the activity's image grid.
     */
    override fun uploadImage(bitmap: Bitmap) {
        try {
            // The file name is the current time in milliseconds plus .png, so two uploads started
            // in the same millisecond share one file.
            val file = File(mContext.cacheDir, "/" + System.currentTimeMillis() + ".png")

            try {
                // The result of createNewFile and any IOException are ignored; FileOutputStream
                // below creates or truncates the file either way.
                file.createNewFile()

            } catch (e: IOException) {
            }

            val bos = ByteArrayOutputStream()
            // PNG is lossless, so Bitmap.compress ignores the quality value of 60. The whole image
            // is encoded in memory before anything is written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos)
            val bitmapdata = bos.toByteArray()

            try {
                // If writing fails, the exception is dropped and the upload below still runs with
                // the file as it stands.
                val fos = FileOutputStream(file)
                fos.write(bitmapdata)
                fos.flush()
                fos.close()

            } catch (e: IOException) {
            }
            val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // The part is named RPR, matching the ImageType field sent in partMap, and its file
            // name is the file's full cache path.
            val part = MultipartBody.Part.createFormData("RPR", file.absolutePath, fileReqBody)

            val partMap = HashMap<String, RequestBody>()
            // Each text field is sent as its own form-data body, with the IDs read from Utils for
            // the current session.
            partMap["UserID"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    Utils.getUserID(mContext)
            )
            partMap["RoleID"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    Utils.getRoleID(mContext)
            )
            partMap["RelationID"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    Utils.getRelationID(
                            mContext
                    )
            )
            partMap["ImageType"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "RPR"
            )
            RService.api().call(mContext).sendUploadFile(partMap, part).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // The new Media carries only the mediaID, file URL and thumbnail path from
                        // the response body; no other fields are set here.
                        val media = Media()
                        media.mediaID = response.body()!!.mediaID
                        media.fileURL = response.body()!!.filePath
                        media.thumbPath = response.body()!!.thumbPath
                        mView.mMediaList?.add(media)
                        // The list has just had an item added, so the grid of three columns and a
                        // new adapter are set up again on every successful upload.
                        if (mView.mMediaList?.size!! > 0) {
                            mView.findViewById<RecyclerView>(R.id.rv_image_file).layoutManager = GridLayoutManager(mContext, 3)
                            mView.mMediaAdapter = E_Product_Media_Adapter(mContext, mView.mMediaList!!)
                            mView.findViewById<RecyclerView>(R.id.rv_image_file).adapter = mView.mMediaAdapter
                        } else {
                            mView.mMediaAdapter?.notifyDataSetChanged()
                        }

                    }
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Copies an existing file's bytes into a new cache file and uploads it as the UserImageUpload
     * part. The response is only checked, so nothing in the activity changes on success.
     */
    override fun uploadFile(file: File) {
        try {
            // The copy is always given a .png ending, whatever the source file's type.
            val localFile = File(mContext.cacheDir, "/" + System.currentTimeMillis() + ".png")

            try {
                localFile.createNewFile()

            } catch (e: IOException) {
            }

            val bos = ByteArrayOutputStream()
            // use closes the input stream even if copying fails. If reading throws, the outer
            // catch ends the method before any request is made.
            file.inputStream().use { it.copyTo(bos) }
            val bitmapdata = bos.toByteArray()

            try {
                val fos = FileOutputStream(localFile)
                fos.write(bitmapdata)
                fos.flush()
                fos.close()

            } catch (e: IOException) {
            }
            val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), localFile)
            val part = MultipartBody.Part.createFormData("UserImageUpload", localFile.absolutePath, fileReqBody)

            // The map stays empty, so unlike uploadImage, no UserID, RoleID, RelationID or
            // ImageType fields accompany this file.
            val partMap = HashMap<String, RequestBody>()
            RService.api().call(mContext).sendUploadFile(partMap, part).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    Utils.checkResponse(mContext, response)
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Fetches the user's profile to show the admin commission. Only address.defaultCommission is
     * used: it is kept in mView.defaultCommission as text and shown in txt_admin_commission.
     */
    override fun getUserProfile(UserID: String, RoleID: String) {
        try {
            val requestInfo = JSONObject()
            try {
                requestInfo.put("UserID", UserID)
                requestInfo.put("RoleID", RoleID)
                // Mode is always "form" for this request.
                requestInfo.put("mode", Constants.mode_form)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            RService.api().call(mContext).getUserProfile(requestInfo.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.profileData != null) {
                            // If address or defaultCommission is missing, toString turns the null
                            // into the text "null", which is then both stored and displayed.
                            // Otherwise the value's own toString form is used for both.
                            mView.defaultCommission = (response.body()?.profileData?.address?.defaultCommission).toString()
                            mView.findViewById<TextView>(R.id.txt_admin_commission).text = (response.body()?.profileData?.address?.defaultCommission).toString()
                        }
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
