package com.ralrelin.contract

interface Add_Edit_DeliveryUser_Contract {

    /**
     * The lookups chain: a district list needs a state id, and a city list needs a district id.
     */
    fun getStateList()

    fun getDistrictList(stateId: String)

    fun getCityList(districtId: String)

    fun AddDeliveryUser(
        firstName: String,
        lastName: String,
        userName: String,
        mobileNo: String,
        password: String,
        address: String,
        stateId: String,
        districtId: String,
        cityId: String,
        postalCode: String,
        dob: String,
        gender: String,
        mode: String,
        loginCompanyId: String
    )

    /**
     * Same fields in the same order as AddDeliveryUser, with the user id added first; all are
     * Strings, so a shifted argument still compiles.
     */
    fun EditDeliveryUser(
        id: String,
        firstName: String,
        lastName: String,
        userName: String,
        mobileNo: String,
        password: String,
        address: String,
        stateId: String,
        districtId: String,
        cityId: String,
        postalCode: String,
        dob: String,
        gender: String,
        mode: String,
        loginCompanyId: String
    )

    fun getDeliveryUserDetails(
        mode: String,
        userId: String,
        loginCompanyId: String
    )
}
