/*
 * Gson model of one address record: each JSON key named in a @SerializedName maps to a nullable
 * String property, and any key absent from the payload leaves its property null.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class Address {
    /**
     * Gson matches on the annotation string, not the Kotlin name, so properties such as CityName
     * or citySrNo can be renamed freely while changing a quoted key breaks deserialization.
     */
    @SerializedName("Address")
    var address: String? = null

    @SerializedName("AddressText")
    var addressText: String? = null

    @SerializedName("CityName")
    var CityName: String? = null

    /**
     * Serial-number values arrive as strings; callers needing a number must parse them and handle
     * null or non-numeric text.
     */
    @SerializedName("CitySrNo")
    var citySrNo: String? = null

    @SerializedName("CountrySrNo")
    var CountrySrNo: String? = null

    @SerializedName("DefaultCommission")
    var defaultCommission: String? = null

    @SerializedName("DeliveryRange")
    var deliveryRange: String? = null

    @SerializedName("Description")
    var Description: String? = null

    @SerializedName("DistrictName")
    var DistrictName: String? = null

    @SerializedName("DistrictSrNo")
    var districtSrNo: String? = null

    @SerializedName("DocumentApproval")
    var documentApproval: String? = null

    @SerializedName("DocumentApprovalText")
    var documentApprovalText: String? = null

    @SerializedName("EmailID")
    var emailID: String? = null

    @SerializedName("FaxNumber")
    var faxNumber: String? = null

    @SerializedName("InfoID")
    var InfoID: String? = null

    @SerializedName("Landmark")
    var Landmark: String? = null

    /**
     * Coordinates are held as text, so Latitude and Longitude must be parsed before any numeric
     * use, and either may be null.
     */
    @SerializedName("Latitude")
    var Latitude: String? = null

    @SerializedName("Longitude")
    var Longitude: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null

    @SerializedName("StateCode")
    var StateCode: String? = null

    @SerializedName("StateName")
    var StateName: String? = null

    @SerializedName("StateSrNo")
    var stateSrNo: String? = null

    @SerializedName("StreetNumber")
    var streetNumber: String? = null

    @SerializedName("ZIPCode")
    var zipCode: String? = null
}
