/*
 * Declares one distributor order lookup by rrid, drid and status.
 */
package com.ralrelin.contract

interface Retailer_to_DistributorOrderList_Contract {
    fun getDistributorProductOrders(rrid: String, drid: String, status: String)

}
