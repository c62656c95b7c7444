package com.ralrelin.contract

import android.graphics.Bitmap

interface J_A_Profile_Edit_Contract {
    /**
     * Only the name and nick name are passed; no other profile fields appear here.
     */
    fun EditUserProfile(name: String, nickName: String)
    fun uploadImage(bitmap: Bitmap)
}
