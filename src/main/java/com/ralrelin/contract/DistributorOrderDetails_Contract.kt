/*
 * Declares the calls that load, edit, cancel and submit a distributor product order. Every call
 * here names an OrderSrNo, and all values are Strings except pos.
 */
package com.ralrelin.contract

interface DistributorOrderDetails_Contract {

    fun getDistributorProductOrders(RRID: String, DRID: String, Status: String, OrderSrNo: String)

    fun getDistributorProducts(mode: String, RRID: String, DRID: String, OrderSrNo: String)

    fun AddDPToOrder(
        ProductID: String,
        DRID: String,
        RRID: String,
        OrderSrNo: String,
        pos: Int
    )

    /**
     * Both removal and quantity change take OrderSrNo besides ItemSrNo, and they carry the same
     * pos Int as AddDPToOrder.
     */
    fun RemoveDPFromOrder(
        ItemSrNo: String,
        OrderSrNo: String,
        pos: Int
    )

    /**
     * Quantity is passed as a String, not a number.
     */
    fun DPOrderQuantityChange(
        ItemSrNo: String,
        OrderSrNo: String,
        Quantity: String,
        pos: Int
    )

    fun CancelDPOrder(
        OrderSrNo: String,
        RRID: String,
        DRID: String
    )

    fun SubmitRetailerOrder(
        OrderSrNo: String,
        RRID: String,
        DRID: String,
    )

}
