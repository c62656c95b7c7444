package com.ralrelin.contract

interface I_ViewRetailerOrderList_Contract {
    /**
     * userId comes first, then loginCompanyId.
     */
    fun getCustomerOrders(userId: String, loginCompanyId: String)
}
