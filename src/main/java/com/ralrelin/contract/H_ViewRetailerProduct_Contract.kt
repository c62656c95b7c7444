/*
 * Declares two customer-product lookups with identical signatures, plus a send-for-approval call
 * that adds prid and a pos index.
 */
package com.ralrelin.contract

interface H_ViewRetailerProduct_Contract {
    fun getCustomerProductsList(mode: String, retailerRelationId: String, customerRelationId: String)
    fun getCustomerProducts(mode: String, retailerRelationId: String, customerRelationId: String)

    fun SendProductForAdminApproval(
        prid: String,
        retailerRelationId: String,
        customerRelationId: String,
        pos: Int
    )
}
