package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class DistrictData {
    /**
     * The JSON key is "Name", not "DistrictName", unlike Address.
     */
    @SerializedName("Name")
    var DistrictName: String? = null

    @SerializedName("DistrictSrNo")
    var DistrictSrNo: String? = null
}
