/*
 * Shows a form for adding a delivery user or editing an existing one, and hands the entered values
 * to Add_Edit_DeliveryUser_Presenter. When the launching intent carries a "DeliveryData" JSON
 * string, it is parsed into mItem and the presenter is asked for that user's details; otherwise
 * only the state list is requested. The three spinners form a cascade: picking a state requests
 * its cities, and picking a city requests its districts, with each choice kept as a serial number
 * string. addEditUpdate validates the fields, then edits if mItem is set and adds otherwise.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.ralrelin.R
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.pojo.CityData
import com.ralrelin.pojo.DistrictData
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.pojo.StateData
import com.ralrelin.presenter.Add_Edit_DeliveryUser_Presenter
import com.google.gson.Gson
import fr.ganfra.materialspinner.MaterialSpinner
import java.util.ArrayList

class Add_Edit_DeliveryUser_Activity : C_BaseActivity(), AdapterView.OnItemSelectedListener {

    /**
     * onItemSelected reads the entry at the selected spinner position, so each list must keep the
     * same order as the items its spinner shows.
     */
    var mStateList : ArrayList<StateData>? = null
    var mCityList : ArrayList<CityData>? = null
    var mDistrictList : ArrayList<DistrictData>? = null

    var array_State : ArrayList<String>? = null
    var array_City : ArrayList<String>? = null
    var array_District : ArrayList<String>? = null

    /**
     * Serial numbers of the chosen state, city and district, sent with add or edit; an empty
     * string means nothing is chosen at that level.
     */
    var StateSrNo = ""
    var CitySrNo = ""
    var DistrictSrNo = ""

    /**
     * The user being edited; null means the form adds a new user, which also makes the password
     * mandatory in validate.
     */
    var mItem: Relation_Current_List? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_delivery_user)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_add_new_delvery_user))

        // A missing or empty extra takes the add path.
        if(intent.getStringExtra("DeliveryData") != null &&
            intent.getStringExtra("DeliveryData").length > 0){
            mItem = Gson().fromJson(intent.getStringExtra("DeliveryData"), Relation_Current_List::class.java)
            // In the edit path the state list is not requested here; setUserData requests it after
            // filling the fields. If dRID is null, the concatenation sends the text "null".
            Add_Edit_DeliveryUser_Presenter(this, this).getDeliveryUserDetails(Constants.mode_form, "" + mItem?.dRID, Utils.getRelationID(this))
        }else{
            Add_Edit_DeliveryUser_Presenter(this, this).getStateList()
        }

        (findViewById(R.id.spn_province_aed) as MaterialSpinner).setOnItemSelectedListener(this);
        (findViewById(R.id.spn_city_aed) as MaterialSpinner).setOnItemSelectedListener(this);
        (findViewById(R.id.spn_district_aed) as MaterialSpinner).setOnItemSelectedListener(this);
    }

    /**
     * Copies mItem into the text fields, using an empty string for each missing value except
     * loginID, which is concatenated and so shows "null" when absent. The password field is left
     * untouched.
     */
    fun setUserData() {
        (findViewById(R.id.edt_contactName_aed) as EditText).setText(mItem?.name?:"")
        (findViewById(R.id.edt_companyName_aed) as EditText).setText(mItem?.company?:"")
        (findViewById(R.id.edt_mobileNumber_aed) as EditText).setText(mItem?.mobileNumber?:"")
        (findViewById(R.id.edt_loginID_aed) as EditText).setText("" + mItem?.loginID)
        (findViewById(R.id.edt_streetName_aed) as EditText).setText(mItem?.address?.streetNumber?:"")
        (findViewById(R.id.edt_addressSpecification_aed) as EditText).setText(mItem?.address?.address?:"")
        (findViewById(R.id.edt_zipCode_aed) as EditText).setText(mItem?.address?.zipCode?:"")

        Add_Edit_DeliveryUser_Presenter(this, this).getStateList()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Closes the screen when the action bar up arrow is pressed.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Handles all three spinners by view ID; position -1 is treated as no choice.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(parent?.getId()){
            R.id.spn_province_aed -> {
                if(position != -1){
                    // Selecting state index 2 stores mStateList[2].stateSrNo as text and requests
                    // that state's cities; if mStateList is null, the stored text becomes "null".
                    StateSrNo = mStateList?.get(position)?.stateSrNo.toString()
                    (findViewById(R.id.spn_city_aed) as MaterialSpinner).visibility = View.VISIBLE
                    Add_Edit_DeliveryUser_Presenter(this, this).getCityList(StateSrNo)
                }else{
                    // Clearing the state clears all three levels and hides the city and district
                    // spinners, so no stale lower-level serial numbers are sent.
                    StateSrNo = ""
                    CitySrNo = ""
                    DistrictSrNo = ""

                    (findViewById(R.id.spn_city_aed) as MaterialSpinner).visibility = View.GONE
                    (findViewById(R.id.spn_district_aed) as MaterialSpinner).visibility = View.GONE
                }
            }

            R.id.spn_city_aed -> {
                if(position != -1){
                    // Same as the state branch one level down: stores the city serial number,
                    // shows the district spinner and requests that city's districts.
                    CitySrNo = mCityList?.get(position)?.citySrNo.toString()
                    (findViewById(R.id.spn_district_aed) as MaterialSpinner).visibility = View.VISIBLE
                    Add_Edit_DeliveryUser_Presenter(this, this).getDistrictList(CitySrNo)
                }else{
                    // Clearing the city resets the city and the district; the chosen state is kept.
                    CitySrNo = ""
                    DistrictSrNo = ""
                    (findViewById(R.id.spn_district_aed) as MaterialSpinner).visibility = View.GONE
                }
            }

            R.id.spn_district_aed -> {
                if(position != -1){
                    // The district is the last level, so choosing it only records the serial
                    // number.
                    DistrictSrNo = mDistrictList?.get(position)?.districtSrNo.toString()
                }else{
                    DistrictSrNo = ""
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Checks name, mobile number, login ID and then password in that order, showing a message only
     * for the first empty one and returning false; a blank name with a blank mobile number reports
     * just the name. The password is required only when adding, since mItem is null then.
     */
    fun validate(): Boolean{
        if(TextUtils.isEmpty((findViewById(R.id.edt_contactName_aed) as EditText).getText().toString())){
            Utils.showMessage(this, getString(R.string.e_name))
        }
        else if(TextUtils.isEmpty((findViewById(R.id.edt_mobileNumber_aed) as EditText).getText().toString())){
            Utils.showMessage(this, getString(R.string.e_mobile_number))
        }
        else if(TextUtils.isEmpty((findViewById(R.id.edt_loginID_aed) as EditText).getText().toString())){
            Utils.showMessage(this, getString(R.string.e_loginid))
        }
        else if(mItem == null &&
            TextUtils.isEmpty((findViewById(R.id.edt_password_aed) as EditText).getText().toString())){
            Utils.showMessage(this, getString(R.string.e_password))
        }
        else
            return true

        return false
    }

    /**
     * Reads every field at call time and sends it to the presenter. Edit passes mItem's relationID
     * as the user to change plus the logged-in relation ID from Utils, while add passes only the
     * latter. Both send the same fixed "" and "25" values and the current serial numbers, which
     * may be empty.
     */
    fun addEditUpdate(view: View){
        if(validate()){
            if(mItem != null){
                Add_Edit_DeliveryUser_Presenter(this, this).EditDeliveryUser("" + mItem?.relationID, Utils.getRelationID(this),
                    (findViewById(R.id.edt_contactName_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_companyName_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_mobileNumber_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_loginID_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_password_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_addressSpecification_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_streetName_aed) as EditText).getText().toString(),
                    "", "25", StateSrNo, CitySrNo, DistrictSrNo,
                    (findViewById(R.id.edt_zipCode_aed) as EditText).getText().toString())
            }else{
                Add_Edit_DeliveryUser_Presenter(this, this).AddDeliveryUser(Utils.getRelationID(this),
                    (findViewById(R.id.edt_contactName_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_companyName_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_mobileNumber_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_loginID_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_password_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_addressSpecification_aed) as EditText).getText().toString(),
                    (findViewById(R.id.edt_streetName_aed) as EditText).getText().toString(),
                    "", "25", StateSrNo, CitySrNo, DistrictSrNo,
                    (findViewById(R.id.edt_zipCode_aed) as EditText).getText().toString())
            }
        }
    }
}
