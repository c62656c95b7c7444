/*
 * Gson model of a category entry that can also carry a subcategory ID and name; all fields are
 * nullable Strings left null when their key is absent.
 */
package com.ralrelin.pojo

import com.google.gson.annotations.SerializedName

class CategoryData {
    @SerializedName("CategoryID")
    var categoryID: String? = null

    @SerializedName("CategoryName")
    var categoryName: String? = null

    @SerializedName("IsActive")
    var IsActive: String? = null

    @SerializedName("SubCategoryID")
    var subCategoryID: String? = null

    @SerializedName("SubCategoryName")
    var SubCategoryName: String? = null

    @SerializedName("ViewOrder")
    var ViewOrder: String? = null
}
