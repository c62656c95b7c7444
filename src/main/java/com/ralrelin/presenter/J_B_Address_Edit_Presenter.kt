/*
 * Edits a user's address: it loads state, city and district lists from the remote API and fills
 * the activity's three MaterialSpinners with their names. For each spinner it preselects the entry
 * that matches the address saved in the session's user profile, and it also submits the edited
 * address. Each method builds a request, enqueues it through RService, and checks the response
 * with Utils.checkResponse. On success it writes the lists straight into the activity's public
 * fields and then builds the spinner adapter, so the presenter and the activity share that state.
 * The city and district loaders take the parent's serial number as an argument, so the caller
 * decides when to chain them.
 */
package com.ralrelin.presenter

import android.content.Context
import android.widget.ArrayAdapter
import com.ralrelin.R
import com.ralrelin.activity.J_B_Address_Edit_Activity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Session
import com.ralrelin.application.Utils
import com.ralrelin.contract.J_B_Address_Edit_Contract
import fr.ganfra.materialspinner.MaterialSpinner
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the concrete activity rather than only the contract type, so callbacks can write its list
 * fields, find its spinners and finish it.
 */
class J_B_Address_Edit_Presenter(
    val mContext: Context,
    val mView: J_B_Address_Edit_Activity
) : J_B_Address_Edit_Contract {

    //Get State List
    override fun getStateList() {
        try {
            val `object` = JSONObject()
            try {
                // The country key is fixed, so every call requests the states of that same
                // country.
                `object`.put("CountrySrNo", "25")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // enqueue returns at once and the callbacks run later, so code after this call cannot
            // rely on mStateList being filled yet.
            RService.api().call(mContext).getStateList(`object`.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // A missing or empty stateData leaves the spinner, mStateList and
                        // array_State as they were.
                        if (response.body()?.stateData != null && response.body()?.stateData!!.size > 0) {
                            mView.mStateList = response.body()?.stateData
                            // The name list is rebuilt from scratch on each response, so repeated
                            // calls do not pile up duplicates. It stays index-aligned with
                            // mStateList, so spinner entry i maps to mStateList[i].
                            mView.array_State = ArrayList<String>()
                            for (i in 0 until mView.mStateList!!.size) {
                                // A state without a name becomes the text "null" in the spinner,
                                // because toString is called on the nullable value.
                                mView.array_State!!.add(mView.mStateList?.get(i)?.stateName.toString())
                            }
                            val userAdapter = ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item, mView.array_State
                            )
                            userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            // Setting a new adapter replaces whatever list the province spinner
                            // showed before.
                            mView.findViewById<MaterialSpinner>(R.id.spn_province)
                                .setAdapter(userAdapter)

                            //Pick State Selected for Edit
                            if (Session.getUserProfile(mContext)?.address?.stateSrNo
                                    .toString() != null && Session.getUserProfile(mContext)?.address?.stateSrNo
                                    .toString().length > 0
                            ) {

                                // The loop does not stop at the first match, so if several states
                                // share the profile's serial number, the last one ends up
                                // selected.
                                for (i in 0 until mView.mStateList!!.size) {
                                    // The comparison is exact and case-sensitive on the
                                    // serial-number strings.
                                    if (Session.getUserProfile(mContext)?.address?.stateSrNo.equals(
                                            mView.mStateList?.get(i)?.stateSrNo,
                                            ignoreCase = false
                                        )
                                    ) {
                                        // The spinner position is one more than the list index.
                                        // For example, a match at i = 2 selects position 3.
                                        mView.findViewById<MaterialSpinner>(R.id.spn_province).setSelection(
                                            i + 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Only transport-level failures land here. HTTP error responses reach onResponse
                // and are handled by Utils.checkResponse.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(
                        mContext,
                        mContext.getString(R.string.something_wrong)
                    )
                }
            })
        } catch (e: Exception) {
            // Catches exceptions thrown while building or enqueueing the request and only prints
            // them, so the screen keeps its current spinner contents.
            e.printStackTrace()
        }
    }

    //Get City List
    override fun getCityList(StateSrNo: String) {
        try {
            val `object` = JSONObject()
            try {
                // The caller's state serial number is sent unchanged, so the cities returned
                // belong to whatever state the caller picked.
                `object`.put("StateSrNo", StateSrNo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getCityList(`object`.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.cityData != null && response.body()?.cityData!!.size > 0) {
                            // Replaces the activity's city list, and the following steps rebuild
                            // array_City to match it index for index.
                            mView.mCityList = response.body()?.cityData
                            mView.array_City = ArrayList<String>()
                            for (i in 0 until mView.mCityList!!.size) {
                                mView.array_City!!.add(mView.mCityList?.get(i)?.cityName.toString())
                            }

                            val userAdapter = ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item, mView.array_City
                            )
                            userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            // Installing this adapter discards the cities of any previously chosen
                            // state.
                            mView.findViewById<MaterialSpinner>(R.id.spn_city)
                                .setAdapter(userAdapter)

                            //Pick city Selected for Edit
                            if (Session.getUserProfile(mContext)?.address?.citySrNo
                                    .toString() != null && Session.getUserProfile(mContext)?.address?.citySrNo.toString().length > 0
                            ) {
                                // Selects the city whose serial number equals the profile's, at
                                // index + 1. As with states, the last match wins.
                                for (i in 0 until mView.mCityList!!.size) {
                                    if (Session.getUserProfile(mContext)?.address?.citySrNo.equals(
                                            mView.mCityList?.get(i)?.citySrNo,
                                            ignoreCase = false
                                        )
                                    ) {
                                        mView.findViewById<MaterialSpinner>(R.id.spn_city).setSelection(
                                            i + 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The city spinner keeps its previous adapter when the request fails.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Get District List
    override fun getDistrictList(CitySrNo: String) {
        try {
            val `object` = JSONObject()
            try {
                // The districts are filtered by the city serial number passed in by the caller.
                `object`.put("CitySrNo", CitySrNo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getDistrictList(`object`.toString()).enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.districtData != null && response.body()?.districtData!!.size > 0) {
                            // Overwrites mDistrictList, and array_District is rebuilt so that
                            // positions match it.
                            mView.mDistrictList = response.body()?.districtData
                            mView.array_District = ArrayList<String>()
                            for (i in 0 until mView.mDistrictList!!.size) {
                                mView.array_District!!.add(mView.mDistrictList?.get(i)?.districtName.toString())
                            }
                            val userAdapter = ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item, mView.array_District
                            )
                            userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            mView.findViewById<MaterialSpinner>(R.id.spn_district)
                                .setAdapter(userAdapter)

                            //Pick District Selected for Edit
                            if (Session.getUserProfile(mContext)?.address?.districtSrNo
                                    .toString() != null && Session.getUserProfile(mContext)?.address?.districtSrNo
                                    .toString().length > 0
                            ) {

                                // Preselects the saved district at index + 1. When nothing
                                // matches, the spinner keeps its default position.
                                for (i in 0 until mView.mDistrictList!!.size) {
                                    if (Session.getUserProfile(mContext)?.address?.districtSrNo.equals(
                                            mView.mDistrictList?.get(i)?.districtSrNo,
                                            ignoreCase = false
                                        )
                                    ) {
                                        mView.findViewById<MaterialSpinner>(R.id.spn_district)
                                            .setSelection(i + 1)
                                    }
                                }
                            }
                        }
                    }
                }

                // A network failure shows the generic error message and leaves the district
                // spinner unchanged.
                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Edit Address
    override fun EditUserAddress(
        PhoneNumber: String, EmailID: String, FaxNumber: String, Address: String, StateSrNo: String,
        CitySrNo: String, DistrictSrNo: String, ZIPCode: String
    ) {

        try {
            try {
                // Every address field is passed as a separate argument in the order given, rather
                // than packed into a JSON object like the list requests.
                RService.api().call(mContext).EditUserAddress(
                    PhoneNumber,
                    EmailID,
                    FaxNumber,
                    Address,
                    StateSrNo,
                    CitySrNo,
                    DistrictSrNo,
                    ZIPCode
                ).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {
                        if (Utils.checkResponse(mContext, response)) {
                            // The screen closes only when the response passes checkResponse.
                            // Otherwise it stays open with the user's input, so the user can try
                            // again.
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json>, t: Throwable) {
                        // A transport failure shows the generic message and keeps the edit screen
                        // open.
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
            } catch (e: Exception) {
                // Exceptions from creating or enqueueing the request are printed, and the activity
                // stays as it is.
                e.printStackTrace()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
