package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

/**
 * Filled by Gson. Any key missing from the JSON leaves its field null.
 */
class Media {



    @SerializedName("FileName")
    var FileName: String? = null

    @SerializedName("FileURL")
    var FileURL: String? = null

    @SerializedName("MediaID")
    var MediaID: String? = null

    @SerializedName("RelURL")
    var RelURL: String? = null

    @SerializedName("ThumbPath")
    var ThumbPath: String? = null

}
