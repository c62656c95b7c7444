/*
 * Fetches and submits delivery-user data for the add/edit screen through Retrofit calls queued
 * with enqueue, and writes the results straight into fields and spinners of the activity it holds.
 * Each lookup builds a small JSONObject and sends its string form. When the response is accepted,
 * it fills a model list and a parallel list of display names on the view, then binds the names to
 * a MaterialSpinner through an ArrayAdapter. The view's mItem is the shared state:
 * getDeliveryUserDetails sets it, and the state, city and district loaders read it to preselect
 * the matching entry, so a list is preselected only if its response arrives after mItem is set.
 * Add and edit pass each form value as a separate argument and close the activity when the
 * response is accepted.
 */
package com.ralrelin.presenter

import android.content.Context
import android.widget.ArrayAdapter
import com.ralrelin.R
import com.ralrelin.activity.Add_Edit_DeliveryUser_Activity
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.Add_Edit_DeliveryUser_Contract
import fr.ganfra.materialspinner.MaterialSpinner
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the context, used for strings, requests and adapters, and the concrete activity rather
 * than an interface, because the callbacks write its public fields, call setUserData and finish,
 * and look up its spinners by id.
 */
class Add_Edit_DeliveryUser_Presenter(
    val mContext: Context,
    val mView: Add_Edit_DeliveryUser_Activity
) : Add_Edit_DeliveryUser_Contract {
    /**
     * Requests delivery users by mode, RelationID and RetailerID; only the first entry of the
     * returned UserList is used, and an empty or missing list leaves the view untouched.
     */
    override fun getDeliveryUserDetails(mode: String, RelationID: String, RetailerID: String) {
        try {

            // The three keys form the request body; if a put fails, the error is only printed and
            // the request is still sent with whatever keys were added.
            var json_item_details = JSONObject()
            try {
                json_item_details.put("mode", mode)
                json_item_details.put("RelationID", RelationID)
                json_item_details.put("RetailerID", RetailerID)
            } catch (e: JSONException) {e.printStackTrace()}
            var call = RService.api().call(mContext)
            // enqueue returns at once and the callbacks below run later, so code after this call
            // cannot rely on mItem being set yet.
            call.getDeliveryUsers(json_item_details.toString()).enqueue(object : Callback<Json?> {
                // Any transport failure shows the same generic message and leaves the view state
                // as it was.
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(
                        mContext, mContext.getString(
                            R.string.something_wrong
                        )
                    )
                }

                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    // Nothing below runs unless Utils.checkResponse accepts the response.
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.UserList != null && response.body()?.UserList!!.size > 0) {
                            // mItem is assigned before setUserData so the view can read it there;
                            // the list loaders also compare their entries against its address ids.
                            mView.mItem = response.body()?.UserList?.get(0)!!
                            mView.setUserData()

                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while building or queuing the call land here; exceptions
            // inside the callbacks happen later and are not caught by this block.
            e.printStackTrace()
        }
    }

    /**
     * Loads the province list into spn_province_aed using a fixed CountrySrNo, and selects the
     * state that matches mItem's address if mItem is set when the response arrives.
     */
    override fun getStateList() {
        try {
            var json_item_details = JSONObject()

            try {
                // The country number is fixed, so this request does not depend on any user input.
                json_item_details.put("CountrySrNo", "25")
            } catch (e: JSONException) {e.printStackTrace()}

            var call = RService.api().call(mContext)
            call.getStateList(json_item_details.toString()).enqueue(object : Callback<Json?> {
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(
                        mContext, mContext.getString(
                            R.string.something_wrong
                        )
                    )
                }

                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        if (response.body()?.stateData != null && response.body()?.stateData!!.size > 0) {
                            // mStateList and array_State stay index-aligned: name i is the
                            // stateName of model i, and a null stateName becomes the text "null"
                            // through toString.
                            mView.mStateList = response.body()?.stateData
                            mView.array_State = ArrayList()
                            for (i in mView.mStateList!!.indices) {
                                mView.array_State!!.add(mView.mStateList?.get(i)?.stateName.toString())
                            }
                            // The adapter uses the platform's simple spinner layouts for the
                            // closed view and for the drop-down rows.
                            val aa = ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item,
                                mView.array_State
                            )
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            mView.findViewById<MaterialSpinner>(R.id.spn_province_aed).adapter = aa

                            // Preselection compares mItem's stateSrNo with each state's stateSrNo
                            // using equals; when several entries match, each setSelection call
                            // replaces the previous one, so the last match stays selected.
                            if(mView.mItem != null && mView.mItem?.address?.stateSrNo.toString() != null
                                && mView.mItem?.address?.stateSrNo.toString().length > 0)
                            {
                                for (i in mView.mStateList!!.indices) {
                                    if(mView.mItem?.address?.stateSrNo.equals(mView.mStateList?.get(i)?.stateSrNo))
                                    {
                                        // The selection is shifted by one from the list index: for
                                        // example, a match at the third state (i = 2) selects
                                        // spinner position 3.
                                        mView.findViewById<MaterialSpinner>(R.id.spn_province_aed).setSelection(i+1)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as getStateList, keyed by the chosen StateSrNo and targeting spn_city_aed; each
     * non-empty response replaces mCityList and array_City with new lists and sets a new adapter.
     */
    override fun getCityList(StateSrNo: String) {
        try {
            var json_item_details = JSONObject()
            try {
                json_item_details.put("StateSrNo", StateSrNo)
            } catch (e: JSONException) {e.printStackTrace()}

            var call = RService.api().call(mContext)
            call.getCityList(json_item_details.toString()).enqueue(object : Callback<Json?> {
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(
                        mContext, mContext.getString(
                            R.string.something_wrong
                        )
                    )
                }

                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // An empty or missing cityData leaves the previous city models, names and
                        // adapter in place.
                        if (response.body()?.cityData != null && response.body()?.cityData!!.size > 0) {
                            mView.mCityList = response.body()?.cityData
                            mView.array_City = ArrayList()
                            for (i in mView.mCityList!!.indices) {
                                mView.array_City!!.add(mView.mCityList?.get(i)?.cityName.toString())
                            }

                            val aa = ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item,
                                mView.array_City
                            )
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            mView.findViewById<MaterialSpinner>(R.id.spn_city_aed).adapter = aa

                            if(mView.mItem != null && mView.mItem?.address?.citySrNo.toString() != null
                                && mView.mItem?.address?.citySrNo.toString().length > 0)
                            {
                                // Preselects mItem's city by citySrNo with the same one-position
                                // shift; for example, i = 0 selects position 1.
                                for (i in mView.mCityList!!.indices) {
                                    if(mView.mItem?.address?.citySrNo.equals(mView.mCityList?.get(i)?.citySrNo))
                                    {
                                        mView.findViewById<MaterialSpinner>(R.id.spn_city_aed).setSelection(i+1)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow again for districts under CitySrNo, binding to spn_district_aed and preselecting
     * by districtSrNo.
     */
    override fun getDistrictList(CitySrNo: String) {
        try {
            var json_item_details = JSONObject()
            try {
                json_item_details.put("CitySrNo", CitySrNo)
            } catch (e: JSONException) {e.printStackTrace()}
            var call = RService.api().call(mContext)
            call.getDistrictList(json_item_details.toString()).enqueue(object : Callback<Json?> {
                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    Utils.showMessage(
                        mContext, mContext.getString(
                            R.string.something_wrong
                        )
                    )
                }

                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (Utils.checkResponse(mContext, response)) {
                        // As with states and cities, an empty or missing district list changes
                        // nothing on the view.
                        if (response.body()?.districtData != null && response.body()?.districtData!!.size > 0) {
                            mView.mDistrictList = response.body()?.districtData
                            mView.array_District = ArrayList()
                            for (i in mView.mDistrictList!!.indices) {
                                mView.array_District!!.add(mView.mDistrictList?.get(i)?.districtName.toString())
                            }
                            val aa = ArrayAdapter<String>(mContext,
                                android.R.layout.simple_spinner_item,
                                mView.array_District
                            )
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            mView.findViewById<MaterialSpinner>(R.id.spn_district_aed).adapter = aa

                            if(mView.mItem != null && mView.mItem?.address?.districtSrNo.toString() != null
                                && mView.mItem?.address?.districtSrNo.toString().length > 0)
                            {
                                for (i in mView.mDistrictList!!.indices) {
                                    if(mView.mItem?.address?.districtSrNo.equals(mView.mDistrictList?.get(i)?.districtSrNo))
                                    {
                                        mView.findViewById<MaterialSpinner>(R.id.spn_district_aed).setSelection(i+1)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends every form field as its own argument, with no JSON body; the arguments are positional,
     * so their order here must match the parameter order of the API method.
     */
    override fun AddDeliveryUser(
        RetailerID: String, Name: String, Company: String, MobileNumber: String,
        LoginID: String, Password: String, Address: String, StreetNumber: String,
        Landmark: String, CountrySrNo: String, StateSrNo: String, CitySrNo: String,
        DistrictSrNo: String, ZIPCode: String
    ) {
        try {

            var call = RService.api().call(mContext)
            call.AddDeliveryUser(
                RetailerID,
                Name,
                Company,
                MobileNumber,
                LoginID,
                Password,
                Address,
                StreetNumber,
                Landmark,
                CountrySrNo,
                StateSrNo,
                CitySrNo,
                DistrictSrNo,
                ZIPCode
            )
                .enqueue(object : Callback<Json?> {
                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        Utils.showMessage(
                            mContext, mContext.getString(
                                R.string.something_wrong
                            )
                        )
                    }

                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (Utils.checkResponse(mContext, response)) {

                            // Closing the activity is the only action taken when the response is
                            // accepted; no message is shown here and no list is reloaded by this
                            // presenter.
                            mView.finish()
                        }
                    }

                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Same as AddDeliveryUser, with RelationID added as the first argument ahead of the other form
     * fields.
     */
    override fun EditDeliveryUser(
        RelationID: String, RetailerID: String, Name: String,
        Company: String, MobileNumber: String, LoginID: String, Password: String,
        Address: String, StreetNumber: String, Landmark: String, CountrySrNo: String,
        StateSrNo: String, CitySrNo: String, DistrictSrNo: String, ZIPCode: String
    ) {
        try {
            var call = RService.api().call(mContext)
            call.EditDeliveryUser(
                RelationID,
                RetailerID,
                Name,
                Company,
                MobileNumber,
                LoginID,
                Password,
                Address,
                StreetNumber,
                Landmark,
                CountrySrNo,
                StateSrNo,
                CitySrNo,
                DistrictSrNo,
                ZIPCode
            )
                .enqueue(object : Callback<Json?> {
                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        Utils.showMessage(
                            mContext, mContext.getString(
                                R.string.something_wrong
                            )
                        )
                    }

                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (Utils.checkResponse(mContext, response)) {
                            // When the response is accepted the screen closes; otherwise nothing
                            // here changes the form, so the entered values stay on screen.
                            mView.finish()
                        }
                    }

                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

}
