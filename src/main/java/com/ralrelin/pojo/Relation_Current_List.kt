/*
 * Holds one entry of a relation listing parsed by Gson, with each property filled from the JSON
 * key in its annotation and left null when the key is absent. Besides identifiers and names, it
 * carries location text, coordinates and distance as strings, a nested Address and a Certificate
 * list.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Relation_Current_List {

    @SerializedName("UserID")
    var UserID: String? = null

    @SerializedName("RelationID")
    var relationID: String? = null

    @SerializedName("RoleID")
    var RoleID: String? = null

    @SerializedName("LoginID")
    var loginID: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Company")
    var company: String? = null

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null

    @SerializedName("Profile")
    var profile: String? = null

    @SerializedName("ParentName")
    var parentName: String? = null

    @SerializedName("GroupName")
    var groupName: String? = null

    @SerializedName("Status")
    var Status: String? = null

    @SerializedName("DRID")
    var dRID: String? = null

    @SerializedName("ParentRelationID")
    var parentRelationID: String? = null

    @SerializedName("CityName")
    var cityName: String? = null

    @SerializedName("DistrictName")
    var districtName: String? = null

    @SerializedName("ProvinceName")
    var provinceName: String? = null

    @SerializedName("Address")
    var address: Address? = null

    /**
     * Latitude, Longitude and Distance arrive as strings, so any numeric use, such as comparing
     * distances, must parse them first and handle null.
     */
    @SerializedName("Latitude")
    var Latitude: String? = null

    @SerializedName("Longitude")
    var Longitude: String? = null

    @SerializedName("Distance")
    var distance: String? = null

    @SerializedName("Certificate")
    var certificate: ArrayList<Certificate>? = null

    @SerializedName("CustomerRelationID")
    var customerRelationID: String? = null

    /**
     * Unlike the other properties this is a Boolean. Because it is nullable, it has three states:
     * true, false, and null when the key is absent.
     */
    @SerializedName("IsSelected")
    var isSelected: Boolean? = null

    @SerializedName("DeliveryRange")
    var DeliveryRange: String? = null

    @SerializedName("RetailerID")
    var retailerID: String? = null

    @SerializedName("CRID")
    var cRID: String? = null

    @SerializedName("CompanyID")
    var CompanyID: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null
}
