/*
 * Holds one order as Gson decodes it from JSON: scalar keys become nullable strings, while Events
 * and ItemList become lists of nested objects. The items reuse ProductList, so each item can carry
 * its own media and preparation-time lists. Gson matches every key by its @SerializedName, so a
 * Kotlin property can be renamed without changing the JSON contract, but each annotation string
 * must match the incoming key exactly, including case.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class OrderList {
    @SerializedName("CRID")
    var cRID: String? = null

    @SerializedName("CustomerCompany")
    var customerCompany: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null

    @SerializedName("DRID")
    var dRID: String? = null

    @SerializedName("DeliveryPreferenceText")
    var deliveryPreferenceText: String? = null

    @SerializedName("DeliveryTime")
    var deliveryTime: String? = null

    @SerializedName("DeliveryUser")
    var deliveryUser: String? = null

    @SerializedName("DistributorCompany")
    var distributorCompany: String? = null

    @SerializedName("DistributorName")
    var distributorName: String? = null

    /**
     * Null when the key is missing or JSON null, but an empty list for an empty array, so callers
     * must null-check before iterating.
     */
    @SerializedName("Events")
    var events: ArrayList<Events>? = null

    @SerializedName("ExpectedDeliveryTime")
    var expectedDeliveryTime: String? = null

    @SerializedName("ItemList")
    var itemList: ArrayList<ProductList>? = null

    /**
     * Amounts, totals and quantities arrive as strings, so any arithmetic needs parsing that can
     * fail on blank or malformed text.
     */
    @SerializedName("NetAmount")
    var netAmount: String? = null

    @SerializedName("OrderDate")
    var orderDate: String? = null

    @SerializedName("OrderDeliveryText")
    var orderDeliveryText: String? = null

    @SerializedName("OrderNumber")
    var orderNumber: String? = null

    @SerializedName("OrderSrNo")
    var orderSrNo: String? = null

    @SerializedName("OrderStatusText")
    var orderStatusText: String? = null

    /**
     * Capitalised unlike its neighbours; the Kotlin name affects only Kotlin callers, since the
     * annotation fixes the JSON key.
     */
    @SerializedName("OrderTotal")
    var OrderTotal: String? = null

    @SerializedName("OrderType")
    var orderType: String? = null

    @SerializedName("Quantities")
    var quantities: String? = null

    @SerializedName("RRID")
    var rRID: String? = null

    @SerializedName("RetailerCompany")
    var retailerCompany: String? = null

    @SerializedName("RetailerName")
    var retailerName: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("Type")
    var type: String? = null
}
