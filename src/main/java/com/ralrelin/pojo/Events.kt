/*
 * Gson model of a single timed entry holding date-time text and a message, both nullable.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class Events {
    @SerializedName("DateTime")
    var dateTime: String? = null

    @SerializedName("Text")
    var text: String? = null
}
