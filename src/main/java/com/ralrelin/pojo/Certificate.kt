/*
 * Gson model of a stored file record with its name, content type, URLs and thumbnail path; every
 * field is a nullable String that stays null if its key is missing.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class Certificate {
    @SerializedName("ContentType")
    var ContentType: String? = null

    @SerializedName("FileName")
    var FileName: String? = null

    @SerializedName("FileURL")
    var fileURL: String? = null

    @SerializedName("IsActive")
    var IsActive: String? = null

    @SerializedName("MediaID")
    var mediaID: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("RCID")
    var rcid: String? = null

    @SerializedName("RelURL")
    var RelURL: String? = null

    @SerializedName("RelationID")
    var RelationID: String? = null

    @SerializedName("ThumbPath")
    var ThumbPath: String? = null
}
