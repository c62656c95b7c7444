/*
 * Runs a product add-and-edit screen in one of two modes chosen by the "Flag" extra,
 * "getProductList/" or "getRetailProductRequest/", while the "Type" extra chooses between update
 * and add. On the first resume it asks E_Product_MR_Detail_Presenter for the user profile, the
 * product or request, or the category list, and setProductInfo fills the fields, media grid and
 * preparation-time rows from a ProductList. Five price fields each drive a row of labels through
 * text watchers, which call calculateCommission, calculateRetailerPrice and calculateCustomerPrice
 * with the rates held in defaultCommission and marketingCommission. The spinners write mCategoryID
 * and mSubCategoryID, and a cropped image goes to the presenter for upload. save and saveAsDraft
 * check the fields in a fixed order, then send the field text, the joined media ids and the rows
 * as JSON in one add or edit request.
 */
package com.ralrelin.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.adapter.E_PreparationTime_Adapter
import com.ralrelin.adapter.E_Product_Media_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.pojo.CategoryData
import com.ralrelin.pojo.Media
import com.ralrelin.pojo.PreparationTime
import com.ralrelin.pojo.ProductList
import com.ralrelin.presenter.E_Product_MR_Detail_Presenter
import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import fr.ganfra.materialspinner.MaterialSpinner

import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Registers itself as the item listener of both category spinners, so onItemSelected tells them
 * apart by view id. save, saveAsDraft, addNewRecord, uploadImage, retailerPrice and customerPrice
 * each take a View they never read, which is the signature Android requires for android:onClick
 * handlers.
 */
class E_ProductMaster_AddUpdate_Activity : C_BaseActivity(),AdapterView.OnItemSelectedListener {

    /**
     * Mode from the "Flag" extra. Only "getProductList/" and "getRetailProductRequest/" are acted
     * on. With any other value, including the empty default, onCreate sets no mode-specific views,
     * onResume loads nothing and the price watchers are attached in onCreate.
     */
    var mProductType:String = ""
    /**
     * Id from the "ProductID" extra. onResume uses it to load the product or request, and edit
     * requests send it back. It stays "" when the extra is missing or empty.
     */
    var mProductID =""
    /**
     * onItemSelected indexes this list directly by the category spinner position, so its order
     * must match the spinner items. While it is null, the chosen id becomes the text "null".
     */
    var mCategoryList: java.util.ArrayList<CategoryData>? = null
    /**
     * Indexed the same way by the sub-category spinner position, with the same "null" result while
     * the list is null.
     */
    var mSubCategoryList: java.util.ArrayList<CategoryData>? = null
    var array_Category: ArrayList<String>? = null
    var array_SubCategory: ArrayList<String>? = null
    /**
     * Category id sent with add and edit requests. It is "" until a spinner item is picked, and
     * becomes "" again when the spinner reports position -1.
     */
    var mCategoryID: String = ""
    /**
     * Sub-category id, set in the same way. Picking a new category does not reset it, so it keeps
     * its last value until a sub-category is picked.
     */
    var mSubCategoryID: String = ""
    /**
     * From the "Type" extra. Constants.flag_UPDATE makes onResume load an existing request in
     * request mode and makes save send an edit. Constants.flag_ADD makes save send an add. With
     * any other value, save and saveAsDraft pass validation but send nothing.
     */
    var mActionType: String = ""

    /**
     * Rows of the preparation-time list. Each adapter is built on this same list object, so adding
     * to the list and calling notifyDataSetChanged shows the new row. For that reason, every
     * branch that assigns a new list also builds a new adapter.
     */
    var  mPreparationTime: java.util.ArrayList<PreparationTime>? = null
    var mPreparationAdapter: E_PreparationTime_Adapter? = null
    /**
     * Comma-joined media ids. save and saveAsDraft rebuild it from "" on every call, so ids from
     * an earlier attempt never carry over.
     */
    var imageList:String = ""
    /**
     * Gson JSON of mPreparationTime, rebuilt on every save or draft.
     */
    var rangList:String = ""

    /**
     * Admin commission rate, kept as percent text. It starts at "0", onCreate reads it from the
     * session profile, and setProductInfo replaces it with the product's rate. The watchers read
     * this field on each change, so the latest assignment applies to later edits.
     */
    var defaultCommission:String = "0"
    /**
     * Marketing rate, with the same life cycle and the same readers as defaultCommission.
     */
    var marketingCommission:String   = "0"
    var coolBowl:String   = "0"


    private var bitmap: Bitmap? = null
    /**
     * Built only when the loaded product has at least one media item. Otherwise the image grid
     * gets no adapter from setProductInfo.
     */
    var mMediaAdapter: E_Product_Media_Adapter? = null
    /**
     * Starts as an empty list, and setProductInfo replaces it with the product's own list, which
     * may be null. save and saveAsDraft join the mediaID of each entry, in list order.
     */
    var mMediaList: java.util.ArrayList<Media>? = java.util.ArrayList()
    /**
     * A plain instance field, so an activity that Android recreates (after rotation, for example)
     * starts with false again and runs the loading requests once more.
     */
    var mLoaded = false

    /**
     * Last product passed to setProductInfo, or null until that call. addNewRecord checks its
     * preparationTime list to pick a branch.
     */
    var mProductItem: ProductList? = null


    /**
     * Reads the extras first, because the mode decides which views show and whether the price
     * watchers are attached here or later in setProductInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_add_update)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Default title, which each of the two modes below replaces with its own.
        actionBar?.setTitle(getString(R.string.l_product_master))


        // Each getStringExtra is called twice per key. Only a non-null, non-empty value replaces
        // the "" default.
        if (intent.getStringExtra("Flag") != null && intent.getStringExtra("Flag").length > 0) {
            mProductType = intent.getStringExtra("Flag")
        }
        if (intent.getStringExtra("ProductID") != null && intent.getStringExtra("ProductID").length > 0) {
            mProductID = intent.getStringExtra("ProductID")
        }
        if (intent.getStringExtra("Type") != null && intent.getStringExtra("Type").length > 0) {
            mActionType = intent.getStringExtra("Type")
        }

        // In product list mode the prefix field shows, the title becomes the edit title and
        // btn_save_for_approval is hidden. Request mode sets both views the other way and uses the
        // request title.
        if (mProductType == "getProductList/") {
            (findViewById(R.id.ll_product_prefix) as TextInputLayout).setVisibility(View.VISIBLE)

            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.l_edit_record))
            }
            (findViewById(R.id.btn_save_for_approval) as Button).setVisibility(View.GONE)

        }else if(mProductType == "getRetailProductRequest/"){
            (findViewById(R.id.ll_product_prefix) as TextInputLayout).setVisibility(View.GONE)

            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.l_retailer_product_request))
            }
            (findViewById(R.id.btn_save_for_approval) as Button).setVisibility(View.VISIBLE)
        }


        (findViewById(R.id.spn_product_category) as MaterialSpinner).setOnItemSelectedListener(this)
        (findViewById(R.id.spn_product_sub_category) as MaterialSpinner).setOnItemSelectedListener(this)

        (findViewById(R.id.rv_product_prepartion_time) as RecyclerView).layoutManager = LinearLayoutManager(this)

        // With no stored profile, the ?. chain yields null and toString turns it into the text
        // "null". calculateCommission would then throw NumberFormatException when it parses the
        // rate.
        defaultCommission = Session.getUserProfile(this@E_ProductMaster_AddUpdate_Activity)?.defaultCommission.toString()
        // Marketing rate from the same profile, with the same null case. setProductInfo replaces
        // both rates, and every label set below starts at "0.00" with the currency suffix.
        marketingCommission = Session.getUserProfile(this@E_ProductMaster_AddUpdate_Activity)?.marketingExp.toString()


        (findViewById(R.id.admin_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.mse_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cb_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.rp1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cp1) as TextView).setText("0.00 "+getString(R.string.l_yuan))


        (findViewById(R.id.admin_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.mse_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cb_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.rp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))


        (findViewById(R.id.admin_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.mse_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cb_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.rp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))


        (findViewById(R.id.admin_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.mse_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cb_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.rp4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cp4) as TextView).setText(" 0.00 "+getString(R.string.l_yuan))


        (findViewById(R.id.admin_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.mse_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cb_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.rp5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
        (findViewById(R.id.cp5) as TextView).setText(" 0.00 "+getString(R.string.l_yuan))


        // Outside product list mode, the watchers are attached here and start out using the
        // profile rates read above. Product list mode attaches its own in setProductInfo, after
        // the product's rates are known. Each watcher reads defaultCommission and
        // marketingCommission when the text changes, so rates assigned later still apply.
        if (mProductType != "getProductList/"){
            (findViewById(R.id.edt_price1) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // With a price present, the five labels for this row show the admin and marketing
                    // commission amounts, a zero cool bowl, the retailer price and the customer
                    // price. Clearing the field, or text that is no number yet such as ".", resets
                    // them to zero.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {

                        (findViewById(R.id.admin_cms1) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms1) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp1) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp1) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms1) as TextView).setText(getString(R.string.l_cool_bowl)+" : "+"0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp1) as TextView).setText(getString(R.string.l_retailer_price)+" : "+"0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp1) as TextView).setText(getString(R.string.l_customer_price)+" : "+"0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price2) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Row 2 repeats row 1's arithmetic on edt_price2. With rates 5 and 10 and a
                    // price of 100: admin 5.0, marketing 10.0, retailer 100 − 5 − 10 = 85.0,
                    // customer 100.0. Amounts pass through Double.toString, so they show as "5.0",
                    // not "5.00". The reset text is the bare zero amount, without the label prefix
                    // row 1 uses.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms2) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms2) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp2) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp2) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price3) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Row 3. Rounding always goes up to two places. A price of 33.33 at a rate of
                    // 10 gives 3.333, which shows as 3.34. With a marketing rate of 0, the
                    // retailer price is 33.33 − 3.34 = 29.99.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms3) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms3) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp3) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp3) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price4) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Row 4. A price that parses but is negative, such as "-5", makes every
                    // helper's result zero or below, so all four computed amounts show as 0.0.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms4) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms4) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp4) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp4) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })

            (findViewById(R.id.edt_price5) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    editable?.toString()?.length!!
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Row 5. When the two rates add up to more than 100, the retailer price comes
                    // out negative and is shown as 0.0. For example, a price of 10 at rates 60 and
                    // 50 gives 10 − 6 − 5 = −1.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms5) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms5) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp5) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp5) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })



        }

    }


    override fun onResume() {
        super.onResume()

        // The form is loaded on the first resume only, so coming back from the image picker keeps
        // what was entered and uploaded.
        if (mLoaded) return
        mLoaded = true
        // Each request builds its own presenter, passing this activity as both arguments. Product
        // list mode asks for the profile and for the product with id mProductID. It creates no
        // placeholder row and asks for no categories here.
        if (mProductType == "getProductList/") {
            E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getUserProfile(Utils.getUserID(this@E_ProductMaster_AddUpdate_Activity).toString(),Utils.getRoleID(this@E_ProductMaster_AddUpdate_Activity).toString())

            E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getProductList(Constants.status_all,Constants.mode_list,mProductID)


        }else if(mProductType == "getRetailProductRequest/"){
            // In request mode, an update loads the existing request by id. Any other action type
            // is treated as a new product and starts with the profile, one placeholder row and the
            // category list.
            if(mActionType == Constants.flag_UPDATE){
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getRetailProductRequest(Constants.status_all,Constants.mode_list,mProductID)
            }else{
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getUserProfile(Utils.getUserID(this@E_ProductMaster_AddUpdate_Activity).toString(),Utils.getRoleID(this@E_ProductMaster_AddUpdate_Activity).toString())
                // A fresh list and adapter, which replace any earlier ones held by the fields and
                // the RecyclerView.
                mPreparationTime = java.util.ArrayList()
                val preparation = PreparationTime()
                // A single space, not an empty string, is used for the placeholder row. save and
                // saveAsDraft trim quantityFrom before their length check, so an untouched
                // placeholder row does not pass it.
                preparation.quantityFrom = " "
                preparation.quantityTo = " "
                preparation.requiredTime = " "

                mPreparationTime?.add(preparation)
                mPreparationAdapter = E_PreparationTime_Adapter(this@E_ProductMaster_AddUpdate_Activity, mPreparationTime!!, this@E_ProductMaster_AddUpdate_Activity)
                (findViewById(R.id.rv_product_prepartion_time) as RecyclerView).adapter = mPreparationAdapter

                // A product being edited asks for the categories once it is loaded (setProductInfo).
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getProductCategories(Constants.Is_Active_Y,Constants.mode_list)
            }
        }
    }

    /**
     * Up navigation finishes the activity before the superclass handles the event.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
       finish()
    }


    /**
     * Left empty, so when nothing is selected the ids keep their last values.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * Routed by spinner view id. Clicks from any other view fall through the when and do nothing.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        when (parent?.getId()) {
            R.id.spn_product_category -> {

                // Position -1 means nothing is chosen and clears the id. Any other position reads
                // categoryID at that same index, and an index past the list's end would throw.
                mCategoryID = if (position != -1) {
                    mCategoryList?.get(position)?.categoryID.toString()
                } else {
                    ""
                }
                // Each real category pick requests that category's sub-categories. The -1 case
                // requests nothing.
                if (position != -1) {
                    E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getProductSubCategories(mCategoryID)
                }
            }
            R.id.spn_product_sub_category -> {
                // Same rule for the sub-category spinner: -1 clears the id, and any other position
                // indexes mSubCategoryList.
                mSubCategoryID = if (position != -1) {
                    mSubCategoryList?.get(position)?.subCategoryID.toString()
                } else {
                    ""
                }

            }

        }
    }



    /**
     * Fills the form from one product, and must run on the UI thread because it changes views. The
     * order matters: rates first, then the product-list-mode watchers, then the price fields. Each
     * setText then fires the watchers, so the labels show amounts for the loaded prices.
     */
    fun setProductInfo(mList: ProductList){

        mProductItem = mList
        // Takes the product's media list object itself. If it is null or empty, no media adapter
        // is built below.
        mMediaList = mList.media

        (findViewById(R.id.edt_product_name) as TextInputEditText).setText(mProductItem?.productName)
        (findViewById(R.id.edt_product_code) as TextInputEditText).setText(mProductItem?.code)
        (findViewById(R.id.edt_product_prifix) as TextInputEditText).setText(mProductItem?.prefix)


        // The product's rates replace the profile's. A missing value becomes the text "null" here
        // as well.
        defaultCommission = mProductItem?.defaultCommission.toString()
        marketingCommission = mProductItem?.marketingExp.toString()

        println("*********** :::1 "+defaultCommission)
        println("*********** :::2 "+marketingCommission)

        // Product list mode shows the rates with a bare "%" and attaches its watchers now. Request
        // mode shows them with " %" and relies on the watchers attached in onCreate.
        if (mProductType == "getProductList/"){
            (findViewById(R.id.txt_admin_commission) as TextView).setText(defaultCommission+"%")
            (findViewById(R.id.txt_marketing_and_sales_exp) as TextView).setText(marketingCommission+"%")


            (findViewById(R.id.edt_price1) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // Same calculation and same prefixed reset text as row 1's watcher in
                    // onCreate, but attached only in product list mode.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {

                        (findViewById(R.id.admin_cms1) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms1) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp1) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp1) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms1) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms1) as TextView).setText(getString(R.string.l_cool_bowl)+" : "+"0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp1) as TextView).setText(getString(R.string.l_retailer_price)+" : "+"0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp1) as TextView).setText(getString(R.string.l_customer_price)+" : "+"0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price2) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    // The watchers for rows 2 to 5 below repeat their onCreate counterparts
                    // exactly, including the bare zero reset text.
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms2) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms2) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp2) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp2) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp2) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price3) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms3) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms3) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp3) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp3) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp3) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
            (findViewById(R.id.edt_price4) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms4) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms4) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp4) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp4) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp4) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })

            (findViewById(R.id.edt_price5) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    editable?.toString()?.length!!
                }
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                }
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (charSequence?.toString()?.toDoubleOrNull() != null) {
                        (findViewById(R.id.admin_cms5) as TextView).setText(calculateCommission(charSequence.toString(),defaultCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms5) as TextView).setText(calculateCommission(charSequence.toString(),marketingCommission).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp5) as TextView).setText(calculateRetailerPrice(charSequence.toString(),calculateCommission(charSequence.toString(),defaultCommission).toString(),calculateCommission(charSequence.toString(),marketingCommission).toString()).toString()+" "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp5) as TextView).setText(calculateCustomerPrice(charSequence.toString(),"0.00").toString()+" "+getString(R.string.l_yuan))
                    }else{
                        (findViewById(R.id.admin_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.mse_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cb_cms5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.rp5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                        (findViewById(R.id.cp5) as TextView).setText("0.00 "+getString(R.string.l_yuan))
                    }
                }
            })
        }else{
            (findViewById(R.id.txt_admin_commission) as TextView).setText(mProductItem?.defaultCommission.toString()+" %")
            (findViewById(R.id.txt_marketing_and_sales_exp) as TextView).setText(mProductItem?.marketingExp.toString()+" %")

            defaultCommission = mProductItem?.defaultCommission.toString()
            marketingCommission = mProductItem?.marketingExp.toString()
            coolBowl = "0.00"

        }



        (findViewById(R.id.edt_price1) as TextInputEditText).setText(mProductItem?.level1Price)
        (findViewById(R.id.edt_price2) as TextInputEditText).setText(mProductItem?.level2Price)
        (findViewById(R.id.edt_price3) as TextInputEditText).setText(mProductItem?.level3Price)
        (findViewById(R.id.edt_price4) as TextInputEditText).setText(mProductItem?.level4Price)
        (findViewById(R.id.edt_price5) as TextInputEditText).setText(mProductItem?.level5Price)

        (findViewById(R.id.edt_product_description) as TextInputEditText).setText(mProductItem?.description)

        (findViewById(R.id.rv_image_file) as RecyclerView).layoutManager = GridLayoutManager(this@E_ProductMaster_AddUpdate_Activity, 3)
        // Grid of three columns. With no media, the grid keeps whatever adapter it already had,
        // which is none on a first load.
        if (mMediaList != null && mMediaList!!.size > 0){
            mMediaAdapter = E_Product_Media_Adapter(this@E_ProductMaster_AddUpdate_Activity, mMediaList!!)
            (findViewById(R.id.rv_image_file) as RecyclerView).adapter = mMediaAdapter
        }

        // Uses the product's own preparation list object, so rows that addNewRecord appends later
        // also land in mProductItem.preparationTime.
        if(mProductItem?.preparationTime != null && mProductItem?.preparationTime!!.size > 0 ){
            mPreparationTime = mProductItem?.preparationTime
            mPreparationAdapter = E_PreparationTime_Adapter(this@E_ProductMaster_AddUpdate_Activity, mPreparationTime!!, this@E_ProductMaster_AddUpdate_Activity)
            (findViewById(R.id.rv_product_prepartion_time) as RecyclerView).adapter = mPreparationAdapter
        }else{
            // With no rows from the product, one placeholder row of single spaces is shown, built
            // like the one in onResume.
            mPreparationTime = java.util.ArrayList()
            val preparation = PreparationTime()
            preparation.quantityFrom = " "
            preparation.quantityTo = " "
            preparation.requiredTime = " "

            println("*************  Item : Size 1::: "+preparation != null)
            println("*************  Item : Size :2:: "+preparation?.quantityFrom)


            mPreparationTime?.add(preparation)

            println("*************  mPrepationTime : Size ::: "+mPreparationTime?.size)

            mPreparationAdapter = E_PreparationTime_Adapter(this@E_ProductMaster_AddUpdate_Activity, mPreparationTime!!, this@E_ProductMaster_AddUpdate_Activity)
            (findViewById(R.id.rv_product_prepartion_time) as RecyclerView).adapter = mPreparationAdapter
        }

        // The categories are fetched once the product is known, so its category and sub-category
        // can be selected.
        E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).getProductCategories(Constants.Is_Active_Y,Constants.mode_list)
    }



    /**
     * Checks run in this order, and the first failure shows its message and stops: name, code,
     * category (spinner position 0 counts as none), prices 1 to 5, description, then the first
     * preparation row. TextUtils.isEmpty does not trim, so a field holding only a space passes,
     * and the price text is not checked to be numeric.
     */
    fun save(view: View) {

        if(TextUtils.isEmpty((findViewById(R.id.edt_product_name) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_name))
        }else if(TextUtils.isEmpty((findViewById(R.id.edt_product_code) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_code))
        }else if((findViewById(R.id.spn_product_category) as MaterialSpinner).getSelectedItemPosition() == 0){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_select_category))
        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price1) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level1price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price2) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level2price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price3) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level3price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price4) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level4price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price5) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level5price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_product_description) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_desccription))


        }
        else if(mPreparationTime != null && mPreparationTime!!.size > 0 && mPreparationTime!!.get(0)?.quantityFrom.toString().trim().length > 0){


            // Reached only when the first row's quantityFrom is not blank after trimming. Later
            // rows are not checked at all.
            imageList = ""


            // Joins the media ids with commas in list order. For example, ids 4, 7 and 9 give
            // "4,7,9", one item gives just its id, and a null or empty list leaves "". The
            // single-item branch gives the same result the loop would.
            if(mMediaList != null && mMediaList!!.size > 0){
                if(mMediaList!!.size == 1){
                    imageList = mMediaList!!.get(0).mediaID.toString()
                } else{
                    for(mItem in 0.. mMediaList!!.size-1){
                        if(imageList != null && imageList.length > 0){
                            imageList = imageList+","+mMediaList!!.get(mItem).mediaID.toString()
                        }else{
                            imageList = mMediaList!!.get(mItem).mediaID.toString()
                        }
                    }
                }
            }

            // Every row is serialized, including any rows that still hold the single-space
            // placeholder values.
            rangList = Gson().toJson(mPreparationTime)


            // The edit request sends mProductID first, and the add request sends no id. Both pass
            // "Y" where saveAsDraft passes "N", and they read the field text again here,
            // untrimmed.
            if (mActionType == Constants.flag_UPDATE){
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).EditRetailProduct(mProductID,
                    (findViewById(R.id.edt_product_name) as TextInputEditText).getText().toString(),  (findViewById(R.id.edt_product_code) as TextInputEditText).getText().toString(), mCategoryID, mSubCategoryID,
                    (findViewById(R.id.edt_price1) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price2) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price3) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price4) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price5) as TextInputEditText).getText().toString(),
                    (findViewById(R.id.edt_product_description) as TextInputEditText).getText().toString(), "Y", imageList, rangList)

            }else if(mActionType == Constants.flag_ADD){
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).AddRetailProduct( (findViewById(R.id.edt_product_name) as TextInputEditText).getText().toString(),  (findViewById(R.id.edt_product_code) as TextInputEditText).getText().toString(), mCategoryID, mSubCategoryID,
                    (findViewById(R.id.edt_price1) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price2) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price3) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price4) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price5) as TextInputEditText).getText().toString(),
                    (findViewById(R.id.edt_product_description) as TextInputEditText).getText().toString(), "Y", imageList, rangList)
            }

        } else {
            // Shown when the row list is null or empty, or when its first row's quantityFrom is
            // blank.
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_preparation_time))
        }

    }

    /**
     * This applies the same validation and sends the same Edit/Add request as save, with "N" in
     * place of "Y", so the product is saved as a draft.
     */
    fun saveAsDraft(view: View){
        if(TextUtils.isEmpty((findViewById(R.id.edt_product_name) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_name))
        }else if(TextUtils.isEmpty((findViewById(R.id.edt_product_code) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_code))
        }else if((findViewById(R.id.spn_product_category) as MaterialSpinner).getSelectedItemPosition() == 0){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_select_category))
        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price1) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level1price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price2) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level2price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price3) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level3price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price4) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level4price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_price5) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_level5price))


        }else if(TextUtils.isEmpty((findViewById(R.id.edt_product_description) as TextInputEditText).getText())){
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_desccription))


        }
        else if(mPreparationTime != null && mPreparationTime!!.size > 0 && mPreparationTime!!.get(0)?.quantityFrom.toString().trim().length > 0){


            imageList = ""


            if(mMediaList != null && mMediaList!!.size > 0){
                if(mMediaList!!.size == 1){
                    imageList = mMediaList!!.get(0).mediaID.toString()
                } else{
                    for(mItem in 0.. mMediaList!!.size-1){
                        if(imageList != null && imageList.length > 0){
                            imageList = imageList+","+mMediaList!!.get(mItem).mediaID.toString()
                        }else{
                            imageList = mMediaList!!.get(mItem).mediaID.toString()
                        }
                    }
                }
            }

            rangList = Gson().toJson(mPreparationTime)


            if (mActionType == Constants.flag_UPDATE){
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).EditRetailProduct(mProductID,
                    (findViewById(R.id.edt_product_name) as TextInputEditText).getText().toString(),  (findViewById(R.id.edt_product_code) as TextInputEditText).getText().toString(), mCategoryID, mSubCategoryID,
                    (findViewById(R.id.edt_price1) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price2) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price3) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price4) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price5) as TextInputEditText).getText().toString(),
                    (findViewById(R.id.edt_product_description) as TextInputEditText).getText().toString(), "N", imageList, rangList)

            }else if(mActionType == Constants.flag_ADD){
                E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).AddRetailProduct( (findViewById(R.id.edt_product_name) as TextInputEditText).getText().toString(),  (findViewById(R.id.edt_product_code) as TextInputEditText).getText().toString(), mCategoryID, mSubCategoryID,
                    (findViewById(R.id.edt_price1) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price2) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price3) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price4) as TextInputEditText).getText().toString(), (findViewById(R.id.edt_price5) as TextInputEditText).getText().toString(),
                    (findViewById(R.id.edt_product_description) as TextInputEditText).getText().toString(), "N", imageList, rangList)
            }

        } else {
            Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, getString(R.string.e_product_preparation_time))
        }
    }

    /**
     * Appends one row of single spaces. The first two branches add to the current list and notify
     * the adapter, and they differ only in their test. The last branch runs when the list is null
     * or empty, and builds a new list and a new adapter, because notifying cannot show a list the
     * adapter does not hold.
     */
    fun addNewRecord(view: View){


        // After setProductInfo has loaded rows, mPreparationTime refers to the product's own list,
        // so this branch appends to it directly.
        if(mProductItem?.preparationTime != null && mProductItem?.preparationTime!!.size > 0){
            val preparation = PreparationTime()
            preparation.quantityFrom = " "
            preparation.quantityTo = " "
            preparation.requiredTime = " "

            mPreparationTime?.add(preparation)


            mPreparationAdapter?.notifyDataSetChanged()


            println("8************** :::::  "+mPreparationTime?.size)

        }else {
            if(mPreparationTime != null && mPreparationTime!!.size > 0){
                val preparation = PreparationTime()
                preparation.quantityFrom = " "
                preparation.quantityTo = " "
                preparation.requiredTime = " "

                mPreparationTime?.add(preparation)

                mPreparationAdapter?.notifyDataSetChanged()

                println("8************** :::::  "+mPreparationTime?.size)
            } else{

                // Replaces the list and adapter together, so the RecyclerView shows the new single
                // row.
                mPreparationTime = java.util.ArrayList()
                val preparation = PreparationTime()
                preparation.quantityFrom = " "
                preparation.quantityTo = " "
                preparation.requiredTime = " "

                mPreparationTime?.add(preparation)


                println("*******  sdsds"+mPreparationTime?.size)
                mPreparationAdapter = E_PreparationTime_Adapter(this@E_ProductMaster_AddUpdate_Activity, mPreparationTime!!, this@E_ProductMaster_AddUpdate_Activity)
                (findViewById(R.id.rv_product_prepartion_time) as RecyclerView).adapter = mPreparationAdapter


                println("*******  ")
            }
        }
    }


    /**
     * Starts the cropper with guidelines on. With no source uri, the library first lets the user
     * pick an image. The result arrives in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    fun uploadImage(view: View) {
        CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(this)
    }

    /**
     * Handles only the cropper's request code, after super. A cancelled crop matches neither
     * result branch and does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked, because the success branch
            // needs its uri and the error branch needs its error.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                bitmap?.recycle()
                val resultUri = result.uri
                try {
                    // Loads the cropped image at full size into a local value and hands it to a
                    // new presenter for upload.
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                    E_Product_MR_Detail_Presenter(this@E_ProductMaster_AddUpdate_Activity, this@E_ProductMaster_AddUpdate_Activity).uploadImage(bitmap)

                } catch (e: IOException) {
                    // On a read failure, the stack trace is printed and nothing is uploaded or
                    // shown to the user.
                    e.printStackTrace()
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // This message is built in code from a fixed English prefix and the crop error,
                // not taken from a string resource.
                Utils.showMessage(this@E_ProductMaster_AddUpdate_Activity, "Cropping failed " + result.error)
            }
        }

    }


    fun calculateCommission(SalesPrice: String, Commission: String):Double{
        val calculation = ((SalesPrice.toDouble() * Commission.toDouble()) / 100.00)
                val df = DecimalFormat("#.##")
                df.roundingMode = RoundingMode.CEILING
                val amount = df.format(calculation)
                // DecimalFormat always returns a non-empty string, so only the > 0 test decides
                // the result, and zero or negative amounts become 0.0.
                if (!(amount.isNullOrEmpty()) && amount.length > 0 && amount.toDouble() > 0) {
                    return amount.toDouble()
                }
        return 0.0
    }


    fun calculateRetailerPrice(SalesPrice: String, AdminCommission: String, MarketingCommission: String):Double{
        val calculation = (SalesPrice.toDouble() - AdminCommission.toDouble() - MarketingCommission.toDouble())
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        val amount = df.format(calculation)
        if (!(amount.isNullOrEmpty()) && amount.length > 0 && amount.toDouble() > 0) {
            return amount.toDouble()
        }
        return 0.0
    }


    /**
     * Price plus cool bowl, rounded up to two places. The watchers always pass "0.00", so this
     * returns the price itself rounded up: "12.341" gives 12.35, and zero or negative prices give
     * 0.0.
     */
    fun calculateCustomerPrice(SalesPrice: String, CoolBowl: String):Double{
        val calculation = (SalesPrice.toDouble() + CoolBowl.toDouble())
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        val amount = df.format(calculation)
        if (!(amount.isNullOrEmpty()) && amount.length > 0 && amount.toDouble() > 0) {
            return amount.toDouble()
        }
        return 0.0
    }



    /**
     * Shows a fixed explanation dialog whose only button, Cancel, dismisses it. The when matches
     * the id that the negative button always reports.
     */
    fun retailerPrice(view: View) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.l_reatiler_receivable))
        builder.setMessage(getString(R.string.l_retailer_price_calculation))

        builder.setNegativeButton(getString(R.string.l_Cancel)) { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE ->
                    dialog.dismiss()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Same dialog form, with the customer price title and explanation text.
     */
    fun customerPrice(view: View) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.l_customer_price))
        builder.setMessage(getString(R.string.l_customer_price_calculation))

        builder.setNegativeButton(getString(R.string.l_Cancel)) { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE ->
                    dialog.dismiss()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }



}
