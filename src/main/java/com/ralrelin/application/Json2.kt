package com.ralrelin.application

import com.ralrelin.pojo.ProductList2
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Same Code and Message keys as Json, but ProductList decodes into ProductList2 items.
 */
class Json2{

    @SerializedName("Code")
    var ResponseCode: String? = null

    @SerializedName("Message")
    var Message: String? = null

    @SerializedName("ProductList")
    var ProductList: ArrayList<ProductList2>? = null

}
