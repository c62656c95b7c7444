/*
 * Declares the location lookups and the calls to add, edit and load a delivery user. No call
 * returns a value, so results cannot come back from these calls directly. Every argument is a
 * String.
 */
package com.ralrelin.contract

interface Add_Edit_DeliveryUser_Contract {

    /**
     * The lookups chain: a city list needs a state id, and a district list needs a city id.
     */
    fun getStateList()

    fun getDistrictList(CitySrNo: String)

    fun getCityList(StateSrNo: String)

    fun AddDeliveryUser(
        RetailerID: String,
        Name: String,
        Company: String,
        MobileNumber: String,
        LoginID: String,
        Password: String,
        Address: String,
        StreetNumber: String,
        Landmark: String,
        CountrySrNo: String,
        StateSrNo: String,
        CitySrNo: String,
        DistrictSrNo: String,
        ZIPCode: String
    )

    /**
     * Has the same fields as AddDeliveryUser in the same order, with RelationID added first.
     * Because every parameter is a String, a swapped argument still compiles.
     */
    fun EditDeliveryUser(
        RelationID: String,
        RetailerID: String,
        Name: String,
        Company: String,
        MobileNumber: String,
        LoginID: String,
        Password: String,
        Address: String,
        StreetNumber: String,
        Landmark: String,
        CountrySrNo: String,
        StateSrNo: String,
        CitySrNo: String,
        DistrictSrNo: String,
        ZIPCode: String
    )

    /**
     * mode comes first here, while the add and edit calls start with ids.
     */
    fun getDeliveryUserDetails(
        mode: String,
        RelationID: String,
        RetailerID: String
    )
}
