/*
 * Declares one profile lookup by user id and role id.
 */
package com.ralrelin.contract

interface G_ViewRetailerProfile_Contract {

    fun getUserProfile(UserID: String, RoleID: String)
}
