/*
 * Declares the same argument-free getDashboardInfo call as C_D_Order_Contract.
 */
package com.ralrelin.contract

interface C_E_Product_Contract {

    fun getDashboardInfo()
}
