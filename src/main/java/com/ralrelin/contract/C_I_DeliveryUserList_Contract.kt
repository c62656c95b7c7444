/*
 * Declares three relation calls that all start with Category and SenderID. The last call takes
 * RelationList where the other two take FilterFor.
 */
package com.ralrelin.contract

interface C_I_DeliveryUserList_Contract {
    /**
     * Same Category, SenderID, FilterFor order as C_B_CustomerContract.
     */
    fun getUserRelations(Category: String, SenderID: String, FilterFor: String)
    fun getUserRelationsForSearch(Category: String, SenderID: String, FilterFor: String)
    fun AddCompanyRelation(Category: String, SenderID: String, RelationList: String)
}
