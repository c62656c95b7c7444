package com.ralrelin.application

/**
 * Values shared across the app. All are strings compared with ==/equals against server fields or
 * intent extras, except the image sizes, which are pixel Ints.
 */
object Constants {

    // Server base address. A var so tests and the start command can point it at another server;
    // it must end in '/'.
    var SERVER_URL = "http://127.0.0.1:8080/"

    // Client identity sent with every request.
    const val client_Code = "RLCLIENT01"
    const val secret_Key = "RLSECRET2019"
    const val device_Type = "android"

    // Request header names.
    const val h_language = "language"
    const val h_ipaddress = "ipaddress"
    const val h_authorization = "Authorization"
    const val h_devicetype = "devicetype"
    const val h_timestamp = "timestamp"
    const val h_deviceid = "deviceid"
    const val h_clientcode = "clientcode"
    const val h_tokenid = "tokenid"
    const val h_userid = "userid"
    const val h_roleid = "roleid"
    const val h_relationid = "relationid"
    const val Header_Language = "Accept-Language"

    // Languages (Locale codes).
    const val language_English = "en"
    const val language_China = "cn"

    // Role ids, compared with the RoleID string from the server.
    const val roleID_Retailer = "2"
    const val roleID_Customer = "3"
    const val roleID_Customer_DG = "4"
    const val roleID_Customer_HQ = "5"
    const val roleID_Delivery = "6"

    // Request "mode" values.
    const val mode_list = "list"
    const val mode_form = "form"
    const val mode_new = "new"
    const val mode_order = "order"
    const val mode_approved = "approved"
    const val mode_pending = "pending"

    // Screen action flags (the "Type" intent extra).
    const val flag_ADD = "add"
    const val flag_UPDATE = "update"
    const val flag_VIEW = "view"

    // Active / approval flags.
    const val is_Active_N = "N"
    const val Is_Active_Y = "Y"
    const val approval_N = "N"
    const val approval_S = "S"
    const val approval_Y = "Y"

    // Product request status flags.
    const val status_N = "N"
    const val status_R = "R"
    const val status_Y = "Y"

    // List filters: status_All for orders, status_all for product lists.
    const val status_All = "All"
    const val status_all = "all"

    // Order statuses.
    const val status_Draft = "Draft"
    const val status_Submitted = "Submitted"
    const val status_Approved = "Approved"
    const val status_Rejected = "Rejected"
    const val status_Assigned = "Assigned"
    const val status_Shipping = "Shipping"
    const val status_Delivered = "Delivered"
    const val status_Confirmed = "Confirmed"

    // Delivery request statuses (Delivered is shared with the order statuses).
    const val status_New = "New"
    const val status_Accepted = "Accepted"
    const val status_Active = "Active"

    // Image sizes in pixels.
    const val MAX_WIDTH = 1024
    const val MAX_HEIGHT = 1024
    const val size = 300
}
