/*
 * Holds one media entry decoded by Gson, each JSON key bound through @SerializedName to a nullable
 * string that stays null when absent.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class Media {



    @SerializedName("FileName")
    var FileName: String? = null

    @SerializedName("FileURL")
    var fileURL: String? = null

    @SerializedName("MediaID")
    var mediaID: String? = null

    @SerializedName("RelURL")
    var RelURL: String? = null

    @SerializedName("ThumbPath")
    var thumbPath: String? = null

}
