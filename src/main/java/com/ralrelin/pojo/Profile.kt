/*
 * Holds a user profile parsed by Gson, with each property filled from the JSON key in its
 * annotation. The nested Address object and the list of Certificate objects are mapped the same
 * way. All properties are nullable and default to null, so absent keys stay null.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Profile {
    @SerializedName("AdminID")
    var AdminID: String? = null

    @SerializedName("UserID")
    var userID: String? = null

    @SerializedName("RelationID")
    var relationID: String? = null

    @SerializedName("RoleID")
    var roleID: String? = null

    @SerializedName("SubRoleID")
    var SubRoleID: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Profile")
    var profile: String? = null

    @SerializedName("Company")
    var company: String? = null

    @SerializedName("EmailID")
    var EmailID: String? = null

    @SerializedName("MobileNumber")
    var mobileNumber: String? = null

    @SerializedName("TrackingStatus")
    var trackingStatus: String? = null

    @SerializedName("ReferenceID")
    var ReferenceID: String? = null

    @SerializedName("DefaultCommission")
    var defaultCommission: String? = null

    @SerializedName("DocumentApproval")
    var documentApproval: String? = null

    @SerializedName("DocumentApprovalText")
    var DocumentApprovalText: String? = null

    /**
     * A missing Certificate key leaves this null rather than an empty list, so iteration needs a
     * null check.
     */
    @SerializedName("Certificate")
    var certificate: ArrayList<Certificate>? = null

    @SerializedName("LoginID")
    var loginID: String? = null

    /**
     * Maps the lowercase key "token", which is distinct from "TokenID" below because Gson matches
     * keys case-sensitively.
     */
    @SerializedName("token")
    var token: String? = null

    @SerializedName("TokenID")
    var tokenID: String? = null

    @SerializedName("CompanyID")
    var CompanyID: String? = null

    @SerializedName("Address")
    var address: Address? = null

    @SerializedName("MarketingExp")
    var marketingExp: String? = null

    @SerializedName("DistrictGroup")
    var districtGroup: String? = null

    @SerializedName("HeadQuarter")
    var headQuarter: String? = null
}
