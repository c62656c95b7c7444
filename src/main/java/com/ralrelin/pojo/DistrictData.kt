/*
 * Gson model of a district; its name is read from the JSON key Name, not DistrictName.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class DistrictData {
    @SerializedName("Name")
    var districtName: String? = null

    @SerializedName("DistrictSrNo")
    var districtSrNo: String? = null
}
