/*
 * A Gson-mapped reply like Json, trimmed to code, message and a list of ProductList2 items; absent
 * keys stay null.
 */
package com.ralrelin.application

import com.ralrelin.pojo.ProductList2
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Json2{

    @SerializedName("Code")
    var responseCode: String? = null

    @SerializedName("Message")
    var message: String? = null

    @SerializedName("ProductList")
    var productList: ArrayList<ProductList2>? = null

}
