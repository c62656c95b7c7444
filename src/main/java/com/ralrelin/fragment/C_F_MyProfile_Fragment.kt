/*
 * Shows the signed-in user's profile, adapts its sections to the user's role, and offers language
 * switching, profile and address editing, certificate adding, logout and password change.
 * onCreateView inflates the layout, binds every view into a nullable field, builds the
 * change-password dialog once, wires the buttons and applies a first pass of role-based
 * visibility. onResume asks a new presenter for the profile on each resume, passing the user and
 * role IDs. setProfileData fills the fields from a Profile and sets visibility again, so it relies
 * on the views bound in onCreateView. changePassword relies on the dialog created there.
 */
package com.ralrelin.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.AddEditCertificateActivity
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.activity.J_A_Profile_Edit_Activity
import com.ralrelin.activity.J_B_Address_Edit_Activity
import com.ralrelin.adapter.G_Certificate_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.pojo.Profile
import com.ralrelin.presenter.C_F_MyProfile_Presenter
import com.squareup.picasso.Picasso

/**
 * Every view reference is a nullable field that onCreateView assigns, which is why later code
 * reaches the views through safe calls.
 */
class C_F_MyProfile_Fragment : Fragment() {

    var txt_common_subtitle: TextView? = null
    var btn_profile_edit: Button? = null
    var btn_address_edit: Button? = null
    var btn_america: ImageButton? = null
    var btn_china: ImageButton? = null
    var btn_logout: Button? = null
    var btn_change_password: Button? = null
    /**
     * Set from setProfileData's argument and read there for the profile image.
     */
    var mItem: Profile? = null

    var ll_delivery_range: LinearLayout? = null
    var ll_certificate: LinearLayout? = null
    var ll_hq: LinearLayout? = null
    var ll_dg: LinearLayout? = null
    var ll_company: LinearLayout? = null
    var rv_certificate: RecyclerView? = null
    var btn_certificate_add: Button? = null
    var txt_certificate_text: TextView? = null
    var img_profile: ImageView? = null
    var txt_contact_name_title: TextView? = null
    var company_title: TextView? = null
    var txt_head_quarter_pro: TextView? = null
    var txt_district_pro: TextView? = null
    var txt_contact_name_pro: TextView? = null
    var txt_company_pro: TextView? = null
    var txt_mobile_number_pro: TextView? = null
    var txt_mobile_number_pro2: TextView? = null
    var txt_login_id_pro: TextView? = null
    var txt_delivery_range_pro: TextView? = null
    var txt_email_id_pro: TextView? = null
    var txt_phone_number_pro: TextView? = null
    var txt_fax_number: TextView? = null
    var txt_address_pro: TextView? = null

    /**
     * Created once per onCreateView and reused by each changePassword call, so the dialog's views,
     * and whatever was typed into them, persist between openings.
     */
    internal var passwordDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false, so the container attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_my_profile, container, false)

        // Initialization Change Password Dialog
        passwordDialog = Dialog(activity!!, R.style.Theme_Dialog)
        // The dialog gets its layout here, before any click, because changePassword only looks up
        // views inside this dialog and never inflates it.
        Utils.initializationDialog(passwordDialog!!, R.layout.layout_change_password)


        // Each cast throws if the ID is missing from the layout or belongs to a view of another
        // type.
        btn_america = view.findViewById<View>(R.id.btn_america) as ImageButton
        btn_china = view.findViewById<View>(R.id.btn_china) as ImageButton

        txt_contact_name_title = view.findViewById<View>(R.id.txt_contact_name_title) as TextView
        txt_common_subtitle = view.findViewById<View>(R.id.txt_common_subtitle) as TextView
        btn_profile_edit = view.findViewById<View>(R.id.btn_profile_edit) as Button
        btn_address_edit = view.findViewById<View>(R.id.btn_address_edit) as Button
        btn_certificate_add = view.findViewById<View>(R.id.btn_certificate_add) as Button
        ll_delivery_range = view.findViewById<View>(R.id.ll_delivery_range) as LinearLayout
        ll_hq = view.findViewById<View>(R.id.ll_hq) as LinearLayout
        ll_dg = view.findViewById<View>(R.id.ll_dg) as LinearLayout
        ll_certificate = view.findViewById<View>(R.id.ll_certificate) as LinearLayout
        rv_certificate = view.findViewById<View>(R.id.rv_certificate) as RecyclerView
        img_profile = view.findViewById<View>(R.id.img_profile) as ImageView

        ll_company = view.findViewById<View>(R.id.ll_company) as LinearLayout
        txt_certificate_text = view.findViewById<View>(R.id.txt_certificate_text) as TextView
        txt_head_quarter_pro = view.findViewById<View>(R.id.txt_head_quarter_pro) as TextView
        txt_district_pro = view.findViewById<View>(R.id.txt_district_pro) as TextView
        txt_contact_name_pro = view.findViewById<View>(R.id.txt_contact_name_pro) as TextView
        txt_company_pro = view.findViewById<View>(R.id.txt_company_pro) as TextView
        txt_login_id_pro = view.findViewById<View>(R.id.txt_login_id_pro) as TextView
        txt_delivery_range_pro = view.findViewById<View>(R.id.txt_delivery_range_pro) as TextView
        txt_email_id_pro = view.findViewById<View>(R.id.txt_email_id_pro) as TextView
        txt_phone_number_pro = view.findViewById<View>(R.id.txt_phone_number_pro) as TextView
        txt_fax_number = view.findViewById<View>(R.id.txt_fax_number) as TextView
        txt_address_pro = view.findViewById<View>(R.id.txt_address_pro) as TextView
        company_title = view.findViewById<View>(R.id.company_title) as TextView
        txt_mobile_number_pro2 = view.findViewById<View>(R.id.txt_mobile_number_pro2) as TextView
        btn_change_password = view.findViewById<View>(R.id.btn_change_password) as Button
        btn_logout = view.findViewById<View>(R.id.btn_logout) as Button

        txt_common_subtitle?.text = getString(R.string.l_profile)

        // The cast needs the host activity to be C_MainActivity, or the click throws
        // ClassCastException. English and Chinese differ only in the constant passed.
        btn_america?.setOnClickListener {
            Utils.setLanguageDefaultMain(
                Constants.language_English,
                false, activity as C_MainActivity
            )

            // Writes the language reported after the switch to standard output.
            println("***********  : Current Language 1 ::: " + Utils.getCurrentLanguage())
        }

        btn_china?.setOnClickListener {
            Utils.setLanguageDefaultMain(
                Constants.language_China,
                false, activity as C_MainActivity
            )
            println("***********  : Current Language 2 ::: " + Utils.getCurrentLanguage())
        }

        // The extra is keyed "TYPE" with the value "FEditProfile" and is available to the started
        // activity.
        btn_profile_edit?.setOnClickListener {
            startActivity(
                Intent(
                    this@C_F_MyProfile_Fragment.activity!!,
                    J_A_Profile_Edit_Activity::class.java
                ).putExtra("TYPE", "FEditProfile")
            )
        }

        btn_address_edit?.setOnClickListener {

            startActivity(
                Intent(
                    this@C_F_MyProfile_Fragment.activity!!,
                    J_B_Address_Edit_Activity::class.java
                )
            )

        }

        // After finish() the fragment's activity is gone, so nothing may use activity!! after this
        // point in the listener.
        btn_logout?.setOnClickListener {
            // The session is cleared before the login screen starts, and the main screen is
            // finished so that Back does not return to it.
            Session.clearSession(this.activity!!)
            startActivity(
                Intent(
                    this@C_F_MyProfile_Fragment.activity!!,
                    B_LoginActivity::class.java
                )
            )
            activity!!.finish()
        }

        btn_change_password?.setOnClickListener {
            changePassword()
        }

        btn_certificate_add?.setOnClickListener {
            startActivity(
                Intent(
                    this@C_F_MyProfile_Fragment.activity!!,
                    AddEditCertificateActivity::class.java
                )
            )
        }

        // This is a first guess from the role alone. setProfileData later decides the button's
        // final state for retailers from the stored approval flag.
        if (Utils.isRetailer(this.activity!!)) {
            btn_certificate_add?.visibility = View.VISIBLE
        } else {
            btn_certificate_add?.visibility = View.GONE
        }


        // The first matching role wins. DG and HQ hide the same three sections. Delivery users
        // also hide the company block and get a different contact-name label. Any other role keeps
        // the layout's defaults.
        if (Utils.isCustomer_DG(this.activity!!)) {
            ll_dg?.visibility = View.GONE
            ll_hq?.visibility = View.GONE
            ll_delivery_range?.visibility = View.GONE
        } else if (Utils.isCustomer_HQ(this.activity!!)) {
            ll_hq?.visibility = View.GONE
            ll_delivery_range?.visibility = View.GONE
            ll_dg?.visibility = View.GONE
        } else if (Utils.isDelivery(this.activity!!)) {
            txt_contact_name_title?.setText(getString(R.string.l_delivery_user_name))
            ll_hq?.visibility = View.GONE
            ll_delivery_range?.visibility = View.GONE
            ll_dg?.visibility = View.GONE
            ll_company?.visibility = View.GONE
        }

        // All three customer roles share the customer-name label. Retailers get the retailer
        // label, and every other role keeps the title from the layout.
        if (Utils.isCustomer(this.activity!!) || Utils.isCustomer_HQ(this.activity!!) || Utils.isCustomer_DG(
                this.activity!!
            )
        ) {
            company_title?.setText(this.activity!!.getString(R.string.l_customer_name))
        } else if (Utils.isRetailer(this.activity!!)) {
            company_title?.setText(this.activity!!.getString(R.string.l_retailer))
        }


        return view
    }

    override fun onResume() {
        super.onResume()
        // A new presenter is built on every resume, so the profile is fetched again after
        // returning from the edit, address or certificate screens. Both IDs are sent as strings.
        C_F_MyProfile_Presenter(
            this@C_F_MyProfile_Fragment.activity!!,
            this@C_F_MyProfile_Fragment
        ).getUserProfile(
            Utils.getUserID(this.activity!!).toString(),
            Utils.getRoleID(this.activity!!).toString()
        )
    }

    fun setProfileData(mList: Profile) {
        mItem = mList
        // Picasso loads whatever string the profile field converts to into the image view,
        // asynchronously.
        Picasso.get().load(mItem?.profile.toString()).into(img_profile)

        txt_head_quarter_pro?.text = mList?.headQuarter
        txt_district_pro?.text = mList?.districtGroup
        txt_contact_name_pro?.text = mList?.name
        txt_company_pro?.text = mList?.company
        println("*********** :::   " + mList?.mobileNumber)
        txt_mobile_number_pro?.text = mList?.mobileNumber
        // A null number leaves the field empty.
        txt_mobile_number_pro2?.text = mList?.mobileNumber ?: ""
        txt_login_id_pro?.text = mList?.loginID

        // The address block may be absent. Each elvis then yields an empty string, so stale text
        // from an earlier call is overwritten.
        txt_delivery_range_pro?.text = mList?.address?.deliveryRange ?: ""
        txt_email_id_pro?.text = mList?.address?.emailID ?: ""
        txt_phone_number_pro?.text = mList?.address?.phoneNumber ?: ""
        txt_fax_number?.text = mList?.address?.faxNumber ?: ""
        txt_address_pro?.text = mList?.address?.addressText ?: ""

        // Customers never see certificates or delivery range. For other roles, delivery range
        // shows unless the user is a delivery user, and the certificate block shows only when the
        // list has entries.
        if (Utils.isCustomer(this.activity!!)) {
            ll_certificate?.visibility = View.GONE
            ll_delivery_range?.visibility = View.GONE
        } else {
            ll_certificate?.visibility = View.VISIBLE
            if (Utils.isDelivery(this!!.activity!!))
                ll_delivery_range?.visibility = View.GONE
            else
                ll_delivery_range?.visibility = View.VISIBLE

            // isNotEmpty on a nullable list yields Boolean?, so "== true" treats a null list the
            // same as an empty one: both hide the block.
            if (mList?.certificate?.isNotEmpty() == true) {
                ll_certificate?.visibility = View.VISIBLE
                // The grid has three columns, so seven certificates lay out as rows of 3, 3 and 1.
                // The layout manager and adapter are replaced on each call, which rebuilds the
                // grid from the latest list.
                rv_certificate?.layoutManager = GridLayoutManager(this.activity!!, 3)
                rv_certificate?.adapter =
                    G_Certificate_Adapter(this.activity!!, mList.certificate!!)
            } else {
                ll_certificate?.visibility = View.GONE
            }
        }
        // Approval is read from the profile stored in Session, not from mList. The approval text
        // is shown in both branches. Only the add button differs: it is hidden when the flag is
        // "Y" and visible for any other value, including a missing address.
        if (Utils.isRetailer(this!!.activity!!)) {
            if (Session.getUserProfile(this!!.activity!!)?.address != null && Session.getUserProfile(
                    this!!.activity!!
                )?.address?.documentApproval.toString() != null
                && Session.getUserProfile(this!!.activity!!)?.address?.documentApproval.toString().length > 0
                && Session.getUserProfile(this!!.activity!!)?.address?.documentApproval.toString() == "Y"
            ) {
                txt_certificate_text?.visibility = View.VISIBLE
                txt_certificate_text?.text = Session.getUserProfile(
                    this!!.activity!!
                )?.address?.documentApprovalText.toString()
                btn_certificate_add?.visibility = View.GONE
            } else {
                txt_certificate_text?.visibility = View.VISIBLE
                txt_certificate_text?.text = Session.getUserProfile(
                    this!!.activity!!
                )?.address?.documentApprovalText.toString()
                btn_certificate_add?.visibility = View.VISIBLE
            }
        } else{
            // Non-retailers never get the add button, matching the choice made in onCreateView.
            btn_certificate_add?.visibility = View.GONE
        }

    }

    /**
     * Each call looks up the dialog's views again and sets fresh click listeners, replacing those
     * from earlier calls, then shows the dialog. Nothing here clears the fields, so earlier input
     * stays in place.
     */
    fun changePassword() {

        val txt_Close = passwordDialog?.findViewById<View>(R.id.txt_Close) as TextView
        val edt_oldPassword = passwordDialog?.findViewById<View>(R.id.edt_oldPassword) as TextInputEditText
        val edt_NewPassword = passwordDialog?.findViewById<View>(R.id.edt_NewPassword) as TextInputEditText
        val edt_ConfirmPassword =
            passwordDialog?.findViewById<View>(R.id.edt_ConfirmPassword) as TextInputEditText
        val btn_submit = passwordDialog?.findViewById<View>(R.id.btn_submit) as Button

        // The checks run in a fixed order, and the first failure shows its message and returns.
        // The order is: old empty, new empty, new shorter than six, confirm empty, mismatch. trim
        // { it <= ' ' } strips spaces and control characters at both ends, so "  abc12 " becomes
        // "abc12" (length 5) and fails the minimum-length check.
        btn_submit.setOnClickListener {
            if (edt_oldPassword.text!!.toString().trim { it <= ' ' }.isEmpty()) {
                Utils.showMessage(this.activity!!, getString(R.string.empty_old_password))
                return@setOnClickListener
            }

            if (edt_NewPassword.text!!.toString().trim { it <= ' ' }.isEmpty()) {
                Utils.showMessage(this.activity!!, getString(R.string.empty_new_password))
                return@setOnClickListener
            }

            // Length is measured after trimming, so six characters padded with spaces still pass,
            // while five characters fail however they are padded.
            if (edt_NewPassword.text!!.toString().trim { it <= ' ' }.length < 6) {
                Utils.showMessage(this.activity!!, getString(R.string.invalid_new_password_min_six))
                return@setOnClickListener
            }

            if (edt_ConfirmPassword.text!!.toString().trim { it <= ' ' }.isEmpty()) {
                Utils.showMessage(this.activity!!, getString(R.string.empty_confirm_password))
                return@setOnClickListener
            }

            var newPassword = edt_NewPassword.text!!.toString().trim { it <= ' ' }
            var confirmPassword = edt_ConfirmPassword.text!!.toString().trim { it <= ' ' }

            // The comparison is case-sensitive, so "Secret1" and "secret1" do not match.
            if (newPassword != confirmPassword) {
                Utils.showMessage(
                    this.activity!!,
                    getString(R.string.not_match_new_confirm_password)
                )
                return@setOnClickListener
            }

            // The old password is sent as typed; the new password and confirmation are sent
            // trimmed, as they were checked.
            C_F_MyProfile_Presenter(
                this@C_F_MyProfile_Fragment.activity!!,
                this@C_F_MyProfile_Fragment
            )
                .ChangePassword(
                    edt_oldPassword.text!!.toString(),
                    newPassword,
                    confirmPassword
                )

        }

        // Dismissing only hides the dialog. The same instance is shown again on the next
        // changePassword call.
        txt_Close.setOnClickListener {
            passwordDialog?.dismiss()
        }

        // Shown only after both listeners are attached, so the buttons are live as soon as the
        // dialog appears.
        passwordDialog?.show()
    }

}
