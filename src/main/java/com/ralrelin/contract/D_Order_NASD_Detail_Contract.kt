package com.ralrelin.contract

interface D_Order_NASD_Detail_Contract {

    /**
     * All four ids are Strings, so argument order is not checked by the compiler.
     */
    fun getCustomerProductList(CRID: String, OrderSrNo: String, mode: String, RRID: String)
    fun getCustomerOrders(RRId: String, Status: String, OrderSrNo: String)

    fun getDeliveryUsers(mode: String, OrderSrNo: String, retailerID: String)

    /**
     * Adding is keyed by product id, while removal is keyed by order-detail id.
     */
    fun AddCustomerProductToOrder(
        RetailerID: String,
        CustomerRelationID: String,
        PRID: String,
        OrderSrNo: String,
        position: Int
    )

    /**
     * Carries only the item serial number and quantity, with no order id or position, unlike the
     * adding call.
     */
    fun CustomerOrderProductQuantityChange(
        ItemSrNo: String,
        Quantity: String
    )

    fun SubmitCustomerOrder(
        OrderSrNo: String,
        RetailerID: String,
        Type: String,
        DeliveryDate: String,
        DeliveryTime: String
    )

    fun CancelCustomerOrder(
        orderSrNo: String,
        rrid: String,
        crid: String
    )

    fun getRetailProductRequest(
        OrderSrNo: String,
        mode: String,
        RetailerRelationID: String
    )

    fun getProductList(status: String, mode: String, OrderSrNo: String)

    /**
     * Removal takes the order-detail id, not the product id used when adding.
     */
    fun RemoveCustomerProductFromOrder(
        ItemSrNo: String,
        position: Int
    )

    /**
     * The trailing comma is legal Kotlin and adds no parameter.
     */
    fun ApproveCustomerOrder(
        orderSrNo: String,
    )

    /**
     * Named-argument calls must use the spellings orderSrNo and deliveryRelationId as written.
     */
    fun AssignOrderDeliveryUser(
        orderSrNo: String,
        deliveryRelationId: String,
        deliveryDate: String,
        deliveryTime: String,
    )

    fun RespondOrderDeliveryRequest(
        orderSrNo: String,
        acceptance: String
    )

    fun InitiateCustomerOrderDelivery(
        orderSrNo: String,
        startLatitude: String,
        startLongitude: String
    )

    fun CompleteCustomerOrderDelivery(
        orderSrNo: String,
        endLatitude: String,
        endLongitude: String
    )

    /**
     * Takes only the order id, while the initiate and complete calls also take a latitude and
     * longitude.
     */
    fun ConfirmCustomerOrderDelivery(
        orderSrNo: String
    )


}
