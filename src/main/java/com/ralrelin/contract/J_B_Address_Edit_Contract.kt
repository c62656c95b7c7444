package com.ralrelin.contract

interface J_B_Address_Edit_Contract {

    /**
     * The lookups chain: state id, then district id, then city.
     */
    fun getStateList()

    fun getDistrictList(stateId: String)

    fun getCityList(districtId: String)

    fun EditUserAddress(
        action: String,
        userId: String,
        add: String,
        landmark: String,
        stateId: String,
        districtId: String,
        cityId: String,
        zipcode: String
    )
}
