/*
 * Gson model pairing a city name with its serial number, both nullable Strings.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class CityData {
    @SerializedName("CityName")
    var cityName: String? = null

    @SerializedName("CitySrNo")
    var citySrNo: String? = null
}
