package com.ralrelin.contract

interface I_ViewRetailerOrderList_Contract {
    /**
     * status comes first, then retailerRelationId.
     */
    fun getCustomerOrders(status: String, retailerRelationId: String)
}
