package com.ralrelin.contract

import android.graphics.Bitmap

/**
 * Both members return nothing, so any result has to reach the caller some other way.
 */
interface AddEditCertificateContract {

    fun RetailerCertificateEntry(
        certificateNo: String,
        certificateName: String,
        issueDate: String,
        expiryDate: String
    )

    fun uploadImage(bitmap: Bitmap)

    fun DeleteRetailerCertificate(certificateId: String)
}
