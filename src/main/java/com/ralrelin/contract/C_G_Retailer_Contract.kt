package com.ralrelin.contract

interface C_G_Retailer_Contract {

    /**
     * Arguments run Category, SenderID, FilterFor; a swapped String still compiles.
     */
    fun getUserRelations(Category: String, SenderID: String, FilterFor: String)
}
