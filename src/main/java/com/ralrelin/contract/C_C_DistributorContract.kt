package com.ralrelin.contract

/**
 * Arguments run mode, company, userId, unlike C_I_DeliveryUserList_Contract, where userId comes
 * before compId.
 */
interface C_C_DistributorContract {

    fun getUserRelations(mode: String, company: String, userId: String)
}
