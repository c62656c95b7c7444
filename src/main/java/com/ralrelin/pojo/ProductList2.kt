/*
 * Holds one product-related record parsed by Gson from JSON. Each property is filled from the key
 * named in its @SerializedName annotation, not from the Kotlin property name, so mixed casing such
 * as productID beside RequestID has no effect on mapping. Every property is nullable and starts as
 * null, so a key missing from the payload leaves its property null, and readers must check before
 * use. Prices, quantities, times and flags all arrive as strings, which callers parse themselves.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson can build this through its no-argument constructor, so the null initializers below are the
 * values seen for absent keys.
 */
class ProductList2 {

    @SerializedName("RequestID")
    var RequestID: String? = null

    @SerializedName("SrNo")
    var SrNo: String? = null

    @SerializedName("PRID")
    var PRID: String? = null

    @SerializedName("RequestDate")
    var RequestDate: String? = null

    @SerializedName("ProductID")
    var productID: String? = null

    @SerializedName("ProductName")
    var productName: String? = null

    /**
     * The price is kept as the text that was sent, so a value such as "12.50" needs parsing before
     * arithmetic. The SalesPriceText key maps to its own separate string.
     */
    @SerializedName("SalesPrice")
    var salesPrice: String? = null

    @SerializedName("SalesPriceText")
    var salesPriceText: String? = null

    @SerializedName("DeliveryTime")
    var DeliveryTime: String? = null

    @SerializedName("DeliveryTimeText")
    var DeliveryTimeText: String? = null

    @SerializedName("PreparationTime")
    var preparationTime: String? = null

    @SerializedName("Quantity")
    var Quantity: String? = null

    @SerializedName("Status")
    var status: String? = null

    @SerializedName("StatusText")
    var statusText: String? = null

    @SerializedName("CPRID")
    var cprid: String? = null

    @SerializedName("RPRID")
    var rprid: String? = null

    @SerializedName("CustomerCompany")
    var CustomerCompany: String? = null

    @SerializedName("CustomerName")
    var CustomerName: String? = null

    @SerializedName("RetailerCompany")
    var retailerCompany: String? = null

    @SerializedName("RetailerName")
    var retailerName: String? = null

    /**
     * The property shares its name with its element type, but in the type argument the name
     * resolves to the Media class. A missing or null key leaves the list null rather than empty.
     */
    @SerializedName("Media")
    var Media: ArrayList<Media>? = null

    @SerializedName("CategoryID")
    var CategoryID: String? = null

    @SerializedName("CategoryName")
    var categoryName: String? = null

    @SerializedName("ProductCode")
    var productCode: String? = null

    @SerializedName("NetAmount")
    var NetAmount: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("IsActive")
    var isActive: String? = null

    @SerializedName("Title")
    var Title: String? = null

    @SerializedName("TypeID")
    var TypeID: String? = null

    @SerializedName("TypeName")
    var TypeName: String? = null

    @SerializedName("ItemSrNo")
    var ItemSrNo: String? = null

    @SerializedName("OrderSrNo")
    var OrderSrNo: String? = null

    @SerializedName("RelationID")
    var RelationID: String? = null

    @SerializedName("Approval")
    var Approval: String? = null

    @SerializedName("ApprovalBy")
    var approvalBy: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null

    @SerializedName("DefaultCommission")
    var DefaultCommission: String? = null

    @SerializedName("Price")
    var Price: String? = null

    @SerializedName("Description")
    var Description: String? = null

    @SerializedName("Type")
    var Type: String? = null

    @SerializedName("Name")
    var Name: String? = null

    @SerializedName("ProductAuthorization")
    var productAuthorization: String? = null


    /**
     * The five level prices are declared out of numeric order, which does not matter because Gson
     * matches each one by key, not by position.
     */
    @SerializedName("Level5Price")
    var Level5Price: String? = null

    @SerializedName("Level1Price")
    var Level1Price: String? = null

    @SerializedName("Level2Price")
    var Level2Price: String? = null

    @SerializedName("Level3Price")
    var Level3Price: String? = null

    @SerializedName("Level4Price")
    var Level4Price: String? = null
}
