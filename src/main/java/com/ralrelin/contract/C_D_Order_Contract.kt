/*
 * Declares the same argument-free getDashboardInfo call as C_A_Dashboard_Contract.
 */
package com.ralrelin.contract

interface C_D_Order_Contract {

    fun getDashboardInfo()
}
