package com.ralrelin.contract

interface DistributorOrderDetails_Contract {

    /**
     * Four ids here, but three in Retailer_to_DistributorOrderList_Contract; a class implementing
     * both gets two overloads.
     */
    fun getDistributorProductOrders(companyId: String, customerId: String, orderId: String, distributorId: String)

    fun getDistributorProducts(mode: String, distributorId: String, orderId: String, loginCompanyId: String)

    fun AddDPToOrder(
        productId: String,
        orderId: String,
        orderDetailsId: String,
        productQty: String,
        position: Int
    )

    /**
     * Needs both the order id and the order-detail id, plus the list position.
     */
    fun RemoveDPFromOrder(
        orderId: String,
        orderDetailsId: String,
        position: Int
    )

    /**
     * Unlike CustomerOrderProductQuantityChange, this carries the order id and the position.
     */
    fun DPOrderQuantityChange(
        productId: String,
        qty: String,
        orderId: String,
        position: Int
    )

    fun CancelDPOrder(
        companyId: String,
        customerId: String,
        orderId: String
    )

    fun SubmitRetailerOrder(
        userId: String,
        orderId: String,
        mode: String,
    )

}
