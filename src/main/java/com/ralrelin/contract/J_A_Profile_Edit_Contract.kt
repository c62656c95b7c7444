package com.ralrelin.contract

import android.graphics.Bitmap

interface J_A_Profile_Edit_Contract {
    /**
     * Only the action and user id are passed; no profile fields appear here.
     */
    fun EditUserProfile(action: String, userId: String)
    fun uploadImage(bitmap: Bitmap)
}
