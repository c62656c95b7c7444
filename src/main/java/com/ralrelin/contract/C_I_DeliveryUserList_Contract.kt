package com.ralrelin.contract

interface C_I_DeliveryUserList_Contract {
    /**
     * userId comes before compId, the reverse of the C_B_Customer order.
     */
    fun getUserRelations(mode: String, userId: String, compId: String)
    fun getUserRelationsForSearch(mode: String, userId: String, searchText: String)
    fun AddCompanyRelation(customerId: String, deliveryUserId: String, mode: String)
}
