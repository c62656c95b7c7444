/*
 * Declares one call, with no arguments, that loads dashboard info.
 */
package com.ralrelin.contract

interface C_A_Dashboard_Contract {

    fun getDashboardInfo()
}
