package com.ralrelin.contract

import android.graphics.Bitmap
import java.io.File

interface E_Product_MR_Detail_Contract {
    fun getProductCategories(action: String, mode: String)

    fun getProductSubCategories(categoryId: String)

    /**
     * Both uploads return nothing, so any stored name has to come back some other way.
     */
    fun uploadFile(file: File)

    fun uploadImage(bitmap: Bitmap)

    fun getRetailProductRequest(
        status: String,
        mode: String,
        compId: String
    )

    fun getProductList(status: String, mode: String, compId: String)

    /**
     * Same fields as AddRetailProduct in the same order, with productId added first; the cost
     * parameter is named pCost here but cost there.
     */
    fun EditRetailProduct(
        productId: String,
        pCatId: String,
        pSubCatId: String,
        pUnit: String,
        productName: String,
        description: String,
        pCost: String,
        mrp: String,
        size: String,
        weight: String,
        color: String,
        imgName: String,
        action: String,
        userId: String,
    )

    /**
     * Thirteen String parameters in a row, so a shifted argument compiles unnoticed.
     */
    fun AddRetailProduct(
        pCatId: String,
        pSubCatId: String,
        pUnit: String,
        productName: String,
        description: String,
        cost: String,
        mrp: String,
        size: String,
        weight: String,
        color: String,
        imgName: String,
        action: String,
        userId: String,
    )

    fun getUserProfile(action: String, userId: String)
}
