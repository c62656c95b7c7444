package com.ralrelin.contract

interface F_AddProduct_ByCustomer_Contract {
    fun AddCustomerProductRequest(Name: String, Description: String, Approval: String)
    /**
     * Same as the add call, with RequestID added first.
     */
    fun EditCustomerProductRequest(RequestID: String, Name: String, Description: String, Approval: String)
}
