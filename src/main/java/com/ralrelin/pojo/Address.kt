package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson model. Every field, even coordinates and serial numbers, is a nullable String. Missing keys
 * stay null.
 */
class Address {
    @SerializedName("Address")
    var Address: String? = null

    @SerializedName("AddressText")
    var AddressText: String? = null

    @SerializedName("CityName")
    var CityName: String? = null

    @SerializedName("CitySrNo")
    var CitySrNo: String? = null

    @SerializedName("CountrySrNo")
    var CountrySrNo: String? = null

    @SerializedName("DefaultCommission")
    var DefaultCommission: String? = null

    @SerializedName("DeliveryRange")
    var DeliveryRange: String? = null

    @SerializedName("Description")
    var Description: String? = null

    @SerializedName("DistrictName")
    var DistrictName: String? = null

    @SerializedName("DistrictSrNo")
    var DistrictSrNo: String? = null

    @SerializedName("DocumentApproval")
    var DocumentApproval: String? = null

    @SerializedName("DocumentApprovalText")
    var DocumentApprovalText: String? = null

    @SerializedName("EmailID")
    var EmailID: String? = null

    @SerializedName("FaxNumber")
    var FaxNumber: String? = null

    @SerializedName("InfoID")
    var InfoID: String? = null

    @SerializedName("Landmark")
    var Landmark: String? = null

    /**
     * Latitude and Longitude must be parsed before use and may be absent or non-numeric.
     */
    @SerializedName("Latitude")
    var Latitude: String? = null

    @SerializedName("Longitude")
    var Longitude: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("PhoneNumber")
    var PhoneNumber: String? = null

    @SerializedName("StateCode")
    var StateCode: String? = null

    @SerializedName("StateName")
    var StateName: String? = null

    @SerializedName("StateSrNo")
    var StateSrNo: String? = null

    @SerializedName("StreetNumber")
    var StreetNumber: String? = null

    @SerializedName("ZIPCode")
    var ZIPCode: String? = null
}
