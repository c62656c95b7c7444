package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson model of dashboard counters. Every count is a nullable String, so callers must parse it.
 */
class DashboardData {
    /**
     * Callers must handle null or non-numeric text before doing arithmetic or comparing counts.
     */
    @SerializedName("AcceptedOrders")
    var AcceptedOrders: String? = null

    @SerializedName("ActiveOrders")
    var ActiveOrders: String? = null

    @SerializedName("ApprovedOrders")
    var ApprovedOrders: String? = null

    @SerializedName("ApprovedProducts")
    var ApprovedProducts: String? = null

    @SerializedName("Consultants")
    var Consultants: String? = null

    @SerializedName("Customers")
    var Customers: String? = null

    @SerializedName("DeliveredOrders")
    var DeliveredOrders: String? = null

    @SerializedName("DeliveryUsers")
    var DeliveryUsers: String? = null

    @SerializedName("DistributorOrders")
    var DistributorOrders: String? = null

    @SerializedName("Distributors")
    var Distributors: String? = null

    @SerializedName("DocumentApproval")
    var DocumentApproval: String? = null

    @SerializedName("DraftOrders")
    var DraftOrders: String? = null

    @SerializedName("NewOrders")
    var NewOrders: String? = null

    @SerializedName("PendingProductApproval")
    var PendingProductApproval: String? = null

    @SerializedName("ProductRequest")
    var ProductRequest: String? = null

    @SerializedName("Products")
    var Products: String? = null

    @SerializedName("Promoters")
    var Promoters: String? = null

    @SerializedName("RequestedProducts")
    var RequestedProducts: String? = null

    @SerializedName("Retailers")
    var Retailers: String? = null
}
