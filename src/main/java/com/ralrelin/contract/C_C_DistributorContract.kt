package com.ralrelin.contract

/**
 * Arguments run Category, SenderID, FilterFor, as in C_I_DeliveryUserList_Contract.
 */
interface C_C_DistributorContract {

    fun getUserRelations(Category: String, SenderID: String, FilterFor: String)
}
