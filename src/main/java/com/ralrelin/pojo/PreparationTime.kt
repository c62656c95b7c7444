package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

/**
 * Parse the quantity bounds before comparing them, because as strings "10" sorts before "9".
 */
class PreparationTime {
    @SerializedName("QuantityFrom")
    var QuantityFrom: String? = null

    @SerializedName("QuantityTo")
    var QuantityTo: String? = null

    @SerializedName("RequiredTime")
    var RequiredTime: String? = null

    @SerializedName("SrNo")
    var SrNo: String? = null
}
