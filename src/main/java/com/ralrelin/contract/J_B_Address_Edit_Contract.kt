package com.ralrelin.contract

interface J_B_Address_Edit_Contract {

    /**
     * The lookups chain: state id, then city id, then district.
     */
    fun getStateList()

    fun getDistrictList(CitySrNo: String)

    fun getCityList(StateSrNo: String)

    fun EditUserAddress(
        PhoneNumber: String,
        EmailID: String,
        FaxNumber: String,
        Address: String,
        StateSrNo: String,
        CitySrNo: String,
        DistrictSrNo: String,
        ZIPCode: String
    )
}
