package com.ralrelin.contract

interface Retailer_to_DistributorOrderList_Contract {
    /**
     * Three ids here, but four in DistributorOrderDetails_Contract.
     */
    fun getDistributorProductOrders(companyId: String, retailerId: String, orderId: String)

}
