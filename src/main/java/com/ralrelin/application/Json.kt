/*
 * Holds the fields of a server reply as Gson fills them. Each property is nullable and bound to a
 * JSON key by its SerializedName, so a key missing from the reply leaves its property null. One
 * class serves many replies, so a caller reads only the fields its own request returns and checks
 * each for null.
 */
package com.ralrelin.application

import com.ralrelin.pojo.CategoryData
import com.ralrelin.pojo.CityData
import com.ralrelin.pojo.DashboardData
import com.ralrelin.pojo.DistrictData
import com.ralrelin.pojo.OrderList
import com.ralrelin.pojo.ProductList
import com.ralrelin.pojo.Profile
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.pojo.StateData
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Json{
    /**
     * The JSON key "Code" lands in responseCode, so renaming the property does not change the key.
     */
    @SerializedName("Code")

    var responseCode: String? = null

    @SerializedName("Message")

    var message: String? = null

    @SerializedName("MediaID")

    var mediaID: String? = null

    @SerializedName("ThumbPath")

    var thumbPath: String? = null

    @SerializedName("FilePath")

    var filePath: String? = null

    /**
     * "ProfileData" and "Profile" (see profile) decode into the same Profile type under different
     * keys.
     */
    @SerializedName("ProfileData")

    var profileData: Profile? = null

    /**
     * Lists under "RequestList", "ProductList" and "ItemList" all share the ProductList element
     * type.
     */
    @SerializedName("RequestList")

    var requestList: ArrayList<ProductList>? = null

    @SerializedName("ProductList")

    var productList: ArrayList<ProductList>? = null

    @SerializedName("OrderList")

    var orderList: ArrayList<OrderList>? = null

    @SerializedName("Order")

    var order: OrderList? = null
    @SerializedName("UserList")

    var UserList: ArrayList<Relation_Current_List>? = null

    /**
     * UserList, relationList and CurrentList all hold Relation_Current_List items, each read from
     * its own key.
     */
    @SerializedName("RelationList")

    var relationList: ArrayList<Relation_Current_List>? = null

    @SerializedName("CurrentList")

    var CurrentList: ArrayList<Relation_Current_List>? = null

    @SerializedName("CategoryData")

    var categoryData: ArrayList<CategoryData>? = null

    /**
     * Subcategories reuse the CategoryData type that categories use.
     */
    @SerializedName("SubCategoryData")

    var subCategoryData: ArrayList<CategoryData>? = null

    @SerializedName("ItemList")

    var ItemList: ArrayList<ProductList>? = null

    @SerializedName("DashboardData")

    var dashboardData: DashboardData? = null

    @SerializedName("Profile")

    var profile: Profile? = null

    @SerializedName("StateData")

    var stateData: ArrayList<StateData>? = null

    @SerializedName("DistrictData")

    var districtData: ArrayList<DistrictData>? = null

    @SerializedName("CityData")

    var cityData: ArrayList<CityData>? = null

}
