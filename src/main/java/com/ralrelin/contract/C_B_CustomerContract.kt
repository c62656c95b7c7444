/*
 * Declares one user-relations lookup taking the Category, SenderID and FilterFor strings.
 */
package com.ralrelin.contract

interface C_B_CustomerContract {

    fun getUserRelations(Category: String, SenderID: String, FilterFor: String)
}
