package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class OrderList {
    @SerializedName("CRID")
    var CRID: String? = null

    @SerializedName("CustomerCompany")
    var CustomerCompany: String? = null

    @SerializedName("CustomerName")
    var CustomerName: String? = null

    @SerializedName("DRID")
    var DRID: String? = null

    @SerializedName("DeliveryPreferenceText")
    var DeliveryPreferenceText: String? = null

    @SerializedName("DeliveryTime")
    var DeliveryTime: String? = null

    @SerializedName("DeliveryUser")
    var DeliveryUser: String? = null

    @SerializedName("DistributorCompany")
    var DistributorCompany: String? = null

    @SerializedName("DistributorName")
    var DistributorName: String? = null

    /**
     * A missing "Events" key leaves this null rather than empty, so callers must null-check before
     * iterating.
     */
    @SerializedName("Events")
    var Events: ArrayList<Events>? = null

    @SerializedName("ExpectedDeliveryTime")
    var ExpectedDeliveryTime: String? = null

    @SerializedName("ItemList")
    var ItemList: ArrayList<ProductList>? = null

    /**
     * Amounts arrive as text, and Gson turns a JSON number into its string form, so parse before
     * doing arithmetic.
     */
    @SerializedName("NetAmount")
    var NetAmount: String? = null

    @SerializedName("OrderDate")
    var OrderDate: String? = null

    @SerializedName("OrderDeliveryText")
    var OrderDeliveryText: String? = null

    @SerializedName("OrderNumber")
    var OrderNumber: String? = null

    @SerializedName("OrderSrNo")
    var OrderSrNo: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null

    @SerializedName("OrderTotal")
    var OrderTotal: String? = null

    @SerializedName("OrderType")
    var OrderType: String? = null

    @SerializedName("Quantities")
    var Quantities: String? = null

    @SerializedName("RRID")
    var RRID: String? = null

    @SerializedName("RetailerCompany")
    var RetailerCompany: String? = null

    @SerializedName("RetailerName")
    var RetailerName: String? = null

    @SerializedName("Status")
    var Status: String? = null

    @SerializedName("Type")
    var Type: String? = null
}
