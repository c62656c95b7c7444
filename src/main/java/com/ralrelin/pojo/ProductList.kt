/*
 * Holds one product entry decoded by Gson, and OrderList uses it for each element of ItemList.
 * Every scalar key maps to a nullable string, so parsing succeeds whatever subset of keys a
 * payload carries, and the caller must check which fields are set. Media and PreparationTime nest
 * as lists of the classes in their own files.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class ProductList {
    @SerializedName("Approval")
    var approval: String? = null

    /**
     * Several properties keep the capitalised JSON spelling; Gson binds by the annotation, so this
     * casing matters only to Kotlin code that reads the property.
     */
    @SerializedName("CPRID")
    var CPRID: String? = null

    @SerializedName("CategoryID")
    var categoryID: String? = null

    @SerializedName("CategoryName")
    var categoryName: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("CustomerCompany")
    var CustomerCompany: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null

    @SerializedName("DefaultCommission")
    var defaultCommission: String? = null

    @SerializedName("DeliveryTime")
    var DeliveryTime: String? = null

    @SerializedName("DeliveryTimeText")
    var DeliveryTimeText: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("IsActive")
    var isActive: String? = null

    @SerializedName("ItemSrNo")
    var itemSrNo: String? = null

    /**
     * The five tiered prices are separate string fields rather than a list, so adding a tier needs
     * a new property and annotation.
     */
    @SerializedName("Level1Price")
    var level1Price: String? = null

    @SerializedName("Level2Price")
    var level2Price: String? = null

    @SerializedName("Level3Price")
    var level3Price: String? = null

    @SerializedName("Level4Price")
    var level4Price: String? = null

    @SerializedName("Level5Price")
    var level5Price: String? = null

    @SerializedName("MarketingExp")
    var marketingExp: String? = null

    /**
     * Null when the key is absent, but an empty list for an empty JSON array, so code that reads
     * it must handle both cases.
     */
    @SerializedName("Media")
    var media: ArrayList<Media>? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("NetAmount")
    var netAmount: String? = null

    @SerializedName("OrderSrNo")
    var OrderSrNo: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null

    @SerializedName("PRID")
    var PRID: String? = null

    @SerializedName("Prefix")
    var prefix: String? = null

    /**
     * Each entry pairs a quantity range with a required time, all kept as strings; nothing here
     * sorts the entries, checks for overlaps or converts them to numbers.
     */
    @SerializedName("PreparationTime")
    var preparationTime: ArrayList<PreparationTime>? = null

    @SerializedName("Price")
    var price: String? = null

    @SerializedName("ProductCode")
    var productCode: String? = null

    @SerializedName("ProductID")
    var productID: String? = null

    @SerializedName("ProductName")
    var productName: String? = null

    /**
     * Kept as a string like every other numeric value, so any comparison or arithmetic must parse
     * it and handle failure first.
     */
    @SerializedName("Quantity")
    var quantity: String? = null

    @SerializedName("RelationID")
    var relationID: String? = null

    @SerializedName("RequestDate")
    var requestDate: String? = null

    @SerializedName("RequestID")
    var requestID: String? = null

    @SerializedName("RetailerCompany")
    var RetailerCompany: String? = null

    @SerializedName("RetailerName")
    var retailerName: String? = null

    @SerializedName("SalesPrice")
    var salesPrice: String? = null

    @SerializedName("Status")
    var Status: String? = null

    @SerializedName("StatusText")
    var statusText: String? = null

    @SerializedName("SubCategoryID")
    var subCategoryID: String? = null

    @SerializedName("Title")
    var title: String? = null

    @SerializedName("TypeID")
    var TypeID: String? = null

    @SerializedName("TypeName")
    var TypeName: String? = null

}
