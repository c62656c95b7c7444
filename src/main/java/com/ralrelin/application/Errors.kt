package com.ralrelin.application

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed response, read by RService.api.parseError. Same Code and Message keys as
 * Json.
 */
class Errors {

    @SerializedName("Code")
    var responseCode: String? = null

    @SerializedName("Message")
    var message: String? = null
}
