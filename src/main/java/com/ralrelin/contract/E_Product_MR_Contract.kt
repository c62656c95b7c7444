/*
 * Declares two list calls that take status and then mode strings.
 */
package com.ralrelin.contract

interface E_Product_MR_Contract {

    fun getRetailProductRequest(
        status: String,
        mode: String
    )

    fun getProductList(status: String, mode: String)
}
