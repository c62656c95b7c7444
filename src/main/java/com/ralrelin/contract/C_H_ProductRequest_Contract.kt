package com.ralrelin.contract

interface C_H_ProductRequest_Contract {

    /**
     * Status comes before mode here, unlike most calls in these contracts.
     */
    fun getCustomerProductRequest(Status: String, mode: String)
}
