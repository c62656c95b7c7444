/*
 * Holds one state's serial number and name, filled by Gson from JSON.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class StateData {
    @SerializedName("StateSrNo")
    var stateSrNo: String? = null
    @SerializedName("StateName")
    var stateName: String? = null


}
