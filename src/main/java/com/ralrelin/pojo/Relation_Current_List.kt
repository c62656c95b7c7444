package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson model for one relation entry. All properties are nullable and stay null when their key is
 * missing.
 */
class Relation_Current_List {

    @SerializedName("UserID")
    var UserID: String? = null

    @SerializedName("RelationID")
    var RelationID: String? = null

    @SerializedName("RoleID")
    var RoleID: String? = null

    @SerializedName("LoginID")
    var LoginID: String? = null

    @SerializedName("Name")
    var Name: String? = null

    @SerializedName("Company")
    var Company: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("Profile")
    var Profile: String? = null

    @SerializedName("ParentName")
    var ParentName: String? = null

    @SerializedName("GroupName")
    var GroupName: String? = null

    @SerializedName("Status")
    var Status: String? = null

    @SerializedName("DRID")
    var DRID: String? = null

    @SerializedName("ParentRelationID")
    var ParentRelationID: String? = null

    @SerializedName("CityName")
    var CityName: String? = null

    @SerializedName("DistrictName")
    var DistrictName: String? = null

    @SerializedName("ProvinceName")
    var ProvinceName: String? = null

    @SerializedName("Address")
    var Address: Address? = null

    /**
     * Coordinates and distance are stored as text and must be parsed before any numeric use.
     */
    @SerializedName("Latitude")
    var Latitude: String? = null

    @SerializedName("Longitude")
    var Longitude: String? = null

    @SerializedName("Distance")
    var Distance: String? = null

    @SerializedName("Certificate")
    var Certificate: ArrayList<Certificate>? = null

    @SerializedName("CustomerRelationID")
    var CustomerRelationID: String? = null

    /**
     * This is the only Boolean property. It is null when the key is absent, so a check must treat
     * null separately from false.
     */
    @SerializedName("IsSelected")
    var IsSelected: Boolean? = null

    @SerializedName("DeliveryRange")
    var DeliveryRange: String? = null

    @SerializedName("RetailerID")
    var RetailerID: String? = null

    @SerializedName("CRID")
    var CRID: String? = null

    @SerializedName("CompanyID")
    var CompanyID: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null
}
