/*
 * Form for a customer's product request with a name and a description, in the mode given by the
 * "Type" extra: add, update or view-only. In update and view modes the fields are pre-filled from
 * the "Name" and "Description" extras. Update mode also keeps the "ProductID" extra for the edit
 * call, while view mode hides both buttons and locks the fields. save and saveAsDraft validate the
 * same way and call the same F_AddProduct_ByCustomer_Presenter methods, differing only in the
 * approval constant they pass. mType picks the presenter method, so onCreate must set it before
 * either button is pressed.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ralrelin.R
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.presenter.F_AddProduct_ByCustomer_Presenter
import kotlinx.android.synthetic.main.activity_add_product_by_customer.*

class F_AddProduct_ByCustomer_Activity : C_BaseActivity() {

    var mType: String = ""
    // Filled only in update mode and sent only by the edit calls; in other modes it stays empty.
    var mProductID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_product_by_customer)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (intent.getStringExtra("Type") != null && intent.getStringExtra("Type").length > 0)
            mType = intent.getStringExtra("Type")

        if (mType == Constants.flag_ADD) {
            supportActionBar?.setTitle(getString(R.string.l_product_request))

        } else if (mType == Constants.flag_UPDATE) {
            edt_product_name.setText(intent.getStringExtra("Name"))
            edt_product_description.setText(intent.getStringExtra("Description"))
            mProductID = intent.getStringExtra("ProductID")

            supportActionBar?.setTitle(getString(R.string.l_edit_record))

        } else if (mType == Constants.flag_VIEW) {
            btn_save.visibility = View.GONE
            btn_save_for_approval.visibility = View.GONE
            edt_product_name.setText(intent.getStringExtra("Name"))
            edt_product_description.setText(intent.getStringExtra("Description"))

            supportActionBar?.setTitle(getString(R.string.l_product_request))

            // Clearing the clickable flag and both focusable flags keeps the keyboard from
            // opening, so the pre-filled text cannot be edited.
            edt_product_name.isClickable = false
            edt_product_name.isFocusable = false
            edt_product_name.isFocusableInTouchMode = false
            edt_product_description.isClickable = false
            edt_product_description.isFocusable = false
            edt_product_description.isFocusableInTouchMode = false
        }


    }

    override fun onSupportNavigateUp(): Boolean {
        finish()

        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    // The name is checked before the description, so with both empty only the name error is shown.
    // In view mode or with an unknown type the checks can pass and still nothing is sent.
    fun save(view: View) {
        if (TextUtils.isEmpty(edt_product_name.text)) {
            Utils.showMessage(this@F_AddProduct_ByCustomer_Activity, getString(R.string.e_product_name))

        } else if (TextUtils.isEmpty(edt_product_description.text)) {
            Utils.showMessage(this@F_AddProduct_ByCustomer_Activity, getString(R.string.e_product_desccription))

        } else if (mType == Constants.flag_ADD) {
            // A new request is sent with Constants.approval_N; saveAsDraft sends
            // Constants.approval_S instead.
            F_AddProduct_ByCustomer_Presenter(this@F_AddProduct_ByCustomer_Activity, this@F_AddProduct_ByCustomer_Activity).AddCustomerProductRequest(edt_product_name.text.toString(), edt_product_description.text.toString(), Constants.approval_N)
        } else if (mType == Constants.flag_UPDATE) {
            F_AddProduct_ByCustomer_Presenter(this@F_AddProduct_ByCustomer_Activity, this@F_AddProduct_ByCustomer_Activity).EditCustomerProductRequest(mProductID, edt_product_name.text.toString(), edt_product_description.text.toString(), Constants.approval_N)
        }
    }

    // Same as save except for the approval constant, so a change to the validation has to be made
    // in both methods.
    fun saveAsDraft(view: View) {
        if (TextUtils.isEmpty(edt_product_name.text)) {
            Utils.showMessage(this@F_AddProduct_ByCustomer_Activity, getString(R.string.e_product_name))

        } else if (TextUtils.isEmpty(edt_product_description.text)) {
            Utils.showMessage(this@F_AddProduct_ByCustomer_Activity, getString(R.string.e_product_desccription))

        } else if (mType == Constants.flag_ADD) {
            F_AddProduct_ByCustomer_Presenter(this@F_AddProduct_ByCustomer_Activity, this@F_AddProduct_ByCustomer_Activity).AddCustomerProductRequest(edt_product_name.text.toString(), edt_product_description.text.toString(), Constants.approval_S)
        } else if (mType == Constants.flag_UPDATE) {
            F_AddProduct_ByCustomer_Presenter(this@F_AddProduct_ByCustomer_Activity, this@F_AddProduct_ByCustomer_Activity).EditCustomerProductRequest(mProductID, edt_product_name.text.toString(), edt_product_description.text.toString(), Constants.approval_S)
        }
    }
}
