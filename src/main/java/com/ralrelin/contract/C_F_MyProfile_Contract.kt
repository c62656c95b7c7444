/*
 * Declares a profile load by user and role, and a password change.
 */
package com.ralrelin.contract

interface C_F_MyProfile_Contract {
    fun getUserProfile(UserID: String, RoleID: String)
    fun ChangePassword(CurrentPassword: String, NewPassword: String, ConfirmNewPassword: String)
}
