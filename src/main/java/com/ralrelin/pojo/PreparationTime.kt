/*
 * One Gson-decoded preparation-time row: the quantity bounds and the required time stay strings,
 * null when absent.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class PreparationTime {
    @SerializedName("QuantityFrom")
    var quantityFrom: String? = null

    @SerializedName("QuantityTo")
    var quantityTo: String? = null

    @SerializedName("RequiredTime")
    var requiredTime: String? = null

    @SerializedName("SrNo")
    var SrNo: String? = null
}
