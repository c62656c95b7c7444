package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson model for a user profile. Any key absent from the JSON leaves the matching property null.
 */
class Profile {
    @SerializedName("AdminID")
    var AdminID: String? = null

    @SerializedName("UserID")
    var UserID: String? = null

    @SerializedName("RelationID")
    var RelationID: String? = null

    @SerializedName("RoleID")
    var RoleID: String? = null

    @SerializedName("SubRoleID")
    var SubRoleID: String? = null

    @SerializedName("Name")
    var Name: String? = null

    @SerializedName("Profile")
    var Profile: String? = null

    @SerializedName("Company")
    var Company: String? = null

    @SerializedName("EmailID")
    var EmailID: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("TrackingStatus")
    var TrackingStatus: String? = null

    @SerializedName("ReferenceID")
    var ReferenceID: String? = null

    @SerializedName("DefaultCommission")
    var DefaultCommission: String? = null

    @SerializedName("DocumentApproval")
    var DocumentApproval: String? = null

    @SerializedName("DocumentApprovalText")
    var DocumentApprovalText: String? = null

    @SerializedName("Certificate")
    var Certificate: ArrayList<Certificate>? = null

    @SerializedName("LoginID")
    var LoginID: String? = null

    /**
     * The lowercase "token" and "TokenID" are separate JSON keys filling separate fields. Key
     * names are case-sensitive.
     */
    @SerializedName("token")
    var token: String? = null

    @SerializedName("TokenID")
    var TokenID: String? = null

    @SerializedName("CompanyID")
    var CompanyID: String? = null

    /**
     * Parsed as a nested Address object. It is null when the key is missing or its value is JSON
     * null.
     */
    @SerializedName("Address")
    var Address: Address? = null

    @SerializedName("MarketingExp")
    var MarketingExp: String? = null

    @SerializedName("DistrictGroup")
    var DistrictGroup: String? = null

    @SerializedName("HeadQuarter")
    var HeadQuarter: String? = null
}
