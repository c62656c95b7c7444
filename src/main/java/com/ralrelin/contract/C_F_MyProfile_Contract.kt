package com.ralrelin.contract

interface C_F_MyProfile_Contract {
    /**
     * Same signature as in G_ViewRetailerProfile_Contract and E_Product_MR_Detail_Contract.
     */
    fun getUserProfile(action: String, userId: String)
    fun ChangePassword(mode: String, userId: String, password: String)
}
