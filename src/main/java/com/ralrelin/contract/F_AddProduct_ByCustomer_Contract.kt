package com.ralrelin.contract

interface F_AddProduct_ByCustomer_Contract {
    fun AddCustomerProductRequest(mode: String, productId: String, userId: String)
    /**
     * Same as the add call, with productRId inserted after mode.
     */
    fun EditCustomerProductRequest(mode: String, productRId: String, productId: String, userId: String)
}
