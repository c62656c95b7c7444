package com.ralrelin.contract

interface D_Order_NASD_Detail_Contract {

    /**
     * All four ids are Strings, so argument order is not checked by the compiler.
     */
    fun getCustomerProductList(userId: String, customerId: String, mode: String, companyId: String)
    fun getCustomerOrders(mode: String, status: String, loginCompanyId: String)

    fun getDeliveryUsers(mode: String, orderId: String, customerId: String)

    /**
     * Adding is keyed by product id, while removal is keyed by order-detail id.
     */
    fun AddCustomerProductToOrder(
        productId: String,
        customerId: String,
        userId: String,
        productQty: String,
        position: Int
    )

    /**
     * Carries only product id and quantity, with no order id or position, unlike the adding call.
     */
    fun CustomerOrderProductQuantityChange(
        productId: String,
        qty: String
    )

    fun SubmitCustomerOrder(
        customerId: String,
        orderId: String,
        mode: String,
        loginCompanyId: String,
        remarks: String
    )

    fun CancelCustomerOrder(
        userId: String,
        orderId: String,
        remarks: String
    )

    fun getRetailProductRequest(
        status: String,
        mode: String,
        compId: String
    )

    fun getProductList(status: String, mode: String, compId: String)

    /**
     * Removal takes the order-detail id, not the product id used when adding.
     */
    fun RemoveCustomerProductFromOrder(
        orderDetailsId: String,
        position: Int
    )

    /**
     * The trailing comma is legal Kotlin and adds no parameter.
     */
    fun ApproveCustomerOrder(
        orderId: String,
    )

    /**
     * Named-argument calls must use the spellings ordersDetailsId and deliverUserId as written.
     */
    fun AssignOrderDeliveryUser(
        mode: String,
        userId: String,
        ordersDetailsId: String,
        deliverUserId: String,
    )

    fun RespondOrderDeliveryRequest(
        requestId: String,
        response: String
    )

    fun InitiateCustomerOrderDelivery(
        userId: String,
        orderId: String,
        mode: String
    )

    fun CompleteCustomerOrderDelivery(
        userId: String,
        orderId: String,
        mode: String
    )

    /**
     * Takes only the order id, while the initiate and complete calls also take userId and mode.
     */
    fun ConfirmCustomerOrderDelivery(
        orderId: String
    )


}
