/*
 * Declares one order lookup by retailer relation id and status.
 */
package com.ralrelin.contract

interface D_Order_NASD_Contract {
    fun getCustomerOrders(RetailerRelationID: String, Status: String)
}
