package com.ralrelin.contract

interface ProductListBy_C_DG_HQ_Contract {

    /**
     * Arguments run mode, compId, userId, unlike H_ViewRetailerProduct_Contract, where userId
     * comes before loginCompanyId.
     */
    fun getCustomerProducts(mode: String, compId: String, userId: String)

    fun CustomerProductRequestAction(
        pId: String,
        compId: String,
        action: String,
        position: Int
    )
}
