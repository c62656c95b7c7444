/*
 * Gson model of dashboard totals, one field per order, product or user category; each value is a
 * nullable String taken from the JSON key in its @SerializedName.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class DashboardData {
    /**
     * Counts stay as text: a missing key yields null rather than zero, so display or arithmetic
     * code must parse each value and supply its own default.
     */
    @SerializedName("AcceptedOrders")
    var acceptedOrders: String? = null

    @SerializedName("ActiveOrders")
    var activeOrders: String? = null

    @SerializedName("ApprovedOrders")
    var approvedOrders: String? = null

    /**
     * Property names mix capitalised and camel-case forms, as in ApprovedProducts and customers;
     * only the annotation strings matter to Gson.
     */
    @SerializedName("ApprovedProducts")
    var ApprovedProducts: String? = null

    @SerializedName("Consultants")
    var Consultants: String? = null

    @SerializedName("Customers")
    var customers: String? = null

    @SerializedName("DeliveredOrders")
    var deliveredOrders: String? = null

    @SerializedName("DeliveryUsers")
    var deliveryUsers: String? = null

    @SerializedName("DistributorOrders")
    var DistributorOrders: String? = null

    @SerializedName("Distributors")
    var distributors: String? = null

    @SerializedName("DocumentApproval")
    var DocumentApproval: String? = null

    @SerializedName("DraftOrders")
    var draftOrders: String? = null

    @SerializedName("NewOrders")
    var newOrders: String? = null

    @SerializedName("PendingProductApproval")
    var pendingProductApproval: String? = null

    @SerializedName("ProductRequest")
    var productRequest: String? = null

    @SerializedName("Products")
    var products: String? = null

    @SerializedName("Promoters")
    var Promoters: String? = null

    @SerializedName("RequestedProducts")
    var requestedProducts: String? = null

    @SerializedName("Retailers")
    var retailers: String? = null
}
