package com.ralrelin.contract

interface H_ViewRetailerProduct_Contract {
    fun getCustomerProductsList(mode: String, userId: String, loginCompanyId: String)
    /**
     * Same parameters as getCustomerProductsList; only the name tells them apart.
     */
    fun getCustomerProducts(mode: String, userId: String, loginCompanyId: String)

    fun SendProductForAdminApproval(
        pId: String,
        userId: String,
        loginCompanyId: String,
        pos: Int
    )
}
