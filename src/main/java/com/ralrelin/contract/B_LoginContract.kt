/*
 * Declares a single login call that takes a user name and a password.
 */
package com.ralrelin.contract

interface B_LoginContract {
    fun login(
        UserName: String,
        Password: String
    )
}
