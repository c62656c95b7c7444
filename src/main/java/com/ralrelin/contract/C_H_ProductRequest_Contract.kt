package com.ralrelin.contract

interface C_H_ProductRequest_Contract {

    /**
     * userId comes before mode here, unlike most calls in these contracts.
     */
    fun getCustomerProductRequest(userId: String, mode: String)
}
