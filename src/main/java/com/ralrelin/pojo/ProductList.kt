package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

/**
 * This is also the element type of OrderList.ItemList, so every field is optional and stays null
 * when a response omits it.
 */
class ProductList {
    @SerializedName("Approval")
    var Approval: String? = null

    @SerializedName("CPRID")
    var CPRID: String? = null

    @SerializedName("CategoryID")
    var CategoryID: String? = null

    @SerializedName("CategoryName")
    var CategoryName: String? = null

    @SerializedName("Code")
    var Code: String? = null

    @SerializedName("CustomerCompany")
    var CustomerCompany: String? = null

    @SerializedName("CustomerName")
    var CustomerName: String? = null

    @SerializedName("DefaultCommission")
    var DefaultCommission: String? = null

    @SerializedName("DeliveryTime")
    var DeliveryTime: String? = null

    @SerializedName("DeliveryTimeText")
    var DeliveryTimeText: String? = null

    @SerializedName("Description")
    var Description: String? = null

    /**
     * This flag is kept as text, so compare it against the exact value sent rather than treating
     * it as a Boolean.
     */
    @SerializedName("IsActive")
    var IsActive: String? = null

    @SerializedName("ItemSrNo")
    var ItemSrNo: String? = null

    /**
     * The five level prices are independent strings. Gson does not check that they are numeric, so
     * parse them with a fallback.
     */
    @SerializedName("Level1Price")
    var Level1Price: String? = null

    @SerializedName("Level2Price")
    var Level2Price: String? = null

    @SerializedName("Level3Price")
    var Level3Price: String? = null

    @SerializedName("Level4Price")
    var Level4Price: String? = null

    @SerializedName("Level5Price")
    var Level5Price: String? = null

    @SerializedName("MarketingExp")
    var MarketingExp: String? = null

    /**
     * The element type is the Media class in this package. A missing key gives null, not an empty
     * list.
     */
    @SerializedName("Media")
    var Media: ArrayList<Media>? = null

    @SerializedName("Name")
    var Name: String? = null

    @SerializedName("NetAmount")
    var NetAmount: String? = null

    @SerializedName("OrderSrNo")
    var OrderSrNo: String? = null

    @SerializedName("OrderStatusText")
    var OrderStatusText: String? = null

    @SerializedName("PRID")
    var PRID: String? = null

    @SerializedName("Prefix")
    var Prefix: String? = null

    /**
     * Holds PreparationTime rows and is null when the key is absent, so check it before reading.
     */
    @SerializedName("PreparationTime")
    var PreparationTime: ArrayList<PreparationTime>? = null

    @SerializedName("Price")
    var Price: String? = null

    @SerializedName("ProductCode")
    var ProductCode: String? = null

    @SerializedName("ProductID")
    var ProductID: String? = null

    @SerializedName("ProductName")
    var ProductName: String? = null

    @SerializedName("Quantity")
    var Quantity: String? = null

    @SerializedName("RelationID")
    var RelationID: String? = null

    @SerializedName("RequestDate")
    var RequestDate: String? = null

    @SerializedName("RequestID")
    var RequestID: String? = null

    @SerializedName("RetailerCompany")
    var RetailerCompany: String? = null

    @SerializedName("RetailerName")
    var RetailerName: String? = null

    @SerializedName("SalesPrice")
    var SalesPrice: String? = null

    @SerializedName("Status")
    var Status: String? = null

    @SerializedName("StatusText")
    var StatusText: String? = null

    @SerializedName("SubCategoryID")
    var SubCategoryID: String? = null

    @SerializedName("Title")
    var Title: String? = null

    @SerializedName("TypeID")
    var TypeID: String? = null

    @SerializedName("TypeName")
    var TypeName: String? = null

}
