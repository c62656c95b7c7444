/*
 * Declares the calls behind a product detail screen: category and subcategory lookups, file and
 * image uploads, request and product loads, adding and editing a product, and a profile fetch.
 * Every call returns Unit, so results cannot come back from the calls directly.
 */
package com.ralrelin.contract

import android.graphics.Bitmap
import java.io.File

interface E_Product_MR_Detail_Contract {
    fun getProductCategories(IsActive: String, mode: String)

    /**
     * Subcategories are fetched per CategoryID. AddRetailProduct and EditRetailProduct take that
     * id together with SubCategoryID.
     */
    fun getProductSubCategories(CategoryID: String)

    /**
     * Uploads take a File or a Bitmap, while every other call here takes Strings.
     */
    fun uploadFile(file: File)

    fun uploadImage(bitmap: Bitmap)

    fun getRetailProductRequest(
        status: String,
        mode: String,
        ProductID: String
    )

    fun getProductList(status: String, mode: String, ProductID: String)

    /**
     * Same fields as AddRetailProduct in the same order, with ProductID added first.
     */
    fun EditRetailProduct(
        ProductID: String,
        Name: String,
        Code: String,
        CategoryID: String,
        SubCategoryID: String,
        Level1Price: String,
        Level2Price: String,
        Level3Price: String,
        Level4Price: String,
        Level5Price: String,
        Description: String,
        Approval: String,
        ImageList: String,
        RangeList: String,
    )

    /**
     * The five level prices are Strings, and ImageList and RangeList are each one String rather
     * than a collection.
     */
    fun AddRetailProduct(
        Name: String,
        Code: String,
        CategoryID: String,
        SubCategoryID: String,
        Level1Price: String,
        Level2Price: String,
        Level3Price: String,
        Level4Price: String,
        Level5Price: String,
        Description: String,
        Approval: String,
        ImageList: String,
        RangeList: String,
    )

    fun getUserProfile(UserID: String, RoleID: String)
}
