/*
 * Edits the user's address. The contact fields are filled in from the Session profile, and a chain
 * of three spinners (province, city, district) gets its lists from J_B_Address_Edit_Presenter.
 * onResume asks for the state list. Choosing a province stores its serial number and asks for
 * cities, and choosing a city asks for districts. Each spinner position indexes into mStateList,
 * mCityList or mDistrictList, which this class only reads. saveAddress sends the text fields and
 * the three serial numbers, but only when validate accepts the spinner positions.
 */
package com.ralrelin.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.ralrelin.R
import com.ralrelin.application.Session
import com.ralrelin.pojo.CityData
import com.ralrelin.pojo.DistrictData
import com.ralrelin.pojo.StateData
import com.ralrelin.presenter.J_B_Address_Edit_Presenter

import kotlinx.android.synthetic.main.activity_edit_address.*

import java.util.ArrayList

class J_B_Address_Edit_Activity : C_BaseActivity(), AdapterView.OnItemSelectedListener {
    private var bitmap: Bitmap? = null
    var profileImage: String = ""
    /**
     * These serial numbers are kept as strings. An empty string means nothing is chosen at that
     * level. Clearing a parent spinner resets the ones below it.
     */
    var StateSrNo: String = ""
    var CitySrNo: String = ""
    var DistrictSrNo: String = ""
    var array_State: ArrayList<String>? = null
    var array_City: ArrayList<String>? = null
    var array_District: ArrayList<String>? = null
    /**
     * These lists are read by spinner position, so item i in each spinner must match element i of
     * its list.
     */
    var mStateList: ArrayList<StateData>? = null
    var mCityList: ArrayList<CityData>? = null
    var mDistrictList: ArrayList<DistrictData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_address_information))
        if (Session.getUserProfile(this) != null) {
            edt_phone_number.setText(Session.getUserProfile(this)?.address?.phoneNumber)
            edt_email_id.setText(Session.getUserProfile(this)?.address?.emailID)
            edt_fax_number.setText(Session.getUserProfile(this)?.address?.faxNumber)
            edt_address.setText(Session.getUserProfile(this)?.address?.address)
            edt_zip_code.setText(Session.getUserProfile(this)?.address?.zipCode)
        }
        // One listener serves all three spinners, and onItemSelected tells them apart by view id.
        spn_province.setOnItemSelectedListener(this)
        spn_city.setOnItemSelectedListener(this)
        spn_district.setOnItemSelectedListener(this)
    }

    /**
     * The state list is requested again every time the activity returns to the foreground, not
     * just once in onCreate.
     */
    protected override fun onResume() {
        super.onResume()
        val presenter = J_B_Address_Edit_Presenter(this, this)
        presenter.getStateList()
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
     * Bound as a click handler. If validate fails, nothing is sent and no message is shown.
     */
    fun saveAddress(view: View) {
        if (validate()) {
            val presenter = J_B_Address_Edit_Presenter(this, this)
            presenter.EditUserAddress(
                edt_phone_number.text.toString(),
                edt_email_id.text.toString(),
                edt_fax_number.text.toString(),
                edt_address.text.toString(),
                StateSrNo, CitySrNo, DistrictSrNo,
                edt_zip_code.text.toString()
            )
        }
    }

    /**
     * A position of -1 means there is no valid selection.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.getId()) {
            R.id.spn_province -> {
                if (position != -1) {
                    // For example, choosing position 2 stores the stateSrNo of mStateList[2],
                    // shows the city spinner and requests cities for that state.
                    StateSrNo = java.lang.String.valueOf(mStateList?.get(position)?.stateSrNo)
                    spn_city.setVisibility(View.VISIBLE)
                    val presenter = J_B_Address_Edit_Presenter(this, this)
                    presenter.getCityList(StateSrNo)
                } else {
                    StateSrNo = ""
                    CitySrNo = ""
                    DistrictSrNo = ""
                    spn_city.setVisibility(View.GONE)
                    spn_district.setVisibility(View.GONE)
                }
            }
            R.id.spn_city -> {
                if (position != -1) {
                    CitySrNo = java.lang.String.valueOf(mCityList?.get(position)?.citySrNo)
                    spn_district.setVisibility(View.VISIBLE)
                    val presenter = J_B_Address_Edit_Presenter(this, this)
                    presenter.getDistrictList(CitySrNo)
                } else {
                    DistrictSrNo = ""
                    spn_district.setVisibility(View.GONE)
                }
            }
            R.id.spn_district -> if (position != -1) {
                DistrictSrNo = java.lang.String.valueOf(mDistrictList?.get(position)?.districtSrNo)
            } else {
                DistrictSrNo = ""
            }
        }
    }

    /**
     * Accepts only when all three spinners are at a position other than 0, so position 0 is
     * treated as "not chosen". For example, province 3, city 1, district 0 returns false. It
     * checks spinner positions, not the stored serial numbers.
     */
    fun validate(): Boolean {
        if (spn_province.getSelectedItemPosition() != 0) {
            if (spn_city.getSelectedItemPosition() != 0) {
                if (spn_district.getSelectedItemPosition() != 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Deliberately empty. Clearing is handled through the -1 position in onItemSelected.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
