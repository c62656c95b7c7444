/*
 * Declares three certificate calls (entry, image upload, delete), each returning Unit, so results
 * cannot come back from the calls directly.
 */
package com.ralrelin.contract

import android.graphics.Bitmap

interface AddEditCertificateContract {

    fun RetailerCertificateEntry(
        RelationID: String,
        Name: String,
        MediaID: String,
        RCID: String
    )

    fun uploadImage(bitmap: Bitmap)

    fun DeleteRetailerCertificate(RCID: String)
}
