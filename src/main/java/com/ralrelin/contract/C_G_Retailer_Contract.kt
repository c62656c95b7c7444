package com.ralrelin.contract

interface C_G_Retailer_Contract {

    /**
     * Arguments run mode, company, userId; a swapped String still compiles.
     */
    fun getUserRelations(mode: String, company: String, userId: String)
}
