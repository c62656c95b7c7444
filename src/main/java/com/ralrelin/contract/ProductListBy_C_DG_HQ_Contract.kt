package com.ralrelin.contract

interface ProductListBy_C_DG_HQ_Contract {

    /**
     * Arguments run mode, retailerRelationId, customerRelationId, as in
     * H_ViewRetailerProduct_Contract.
     */
    fun getCustomerProducts(mode: String, retailerRelationId: String, customerRelationId: String)

    fun CustomerProductRequestAction(
        action: String,
        prid: String,
        srNo: String,
        position: Int
    )
}
