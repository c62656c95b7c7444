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

/**
 * Gson fills each field from the response key in its SerializedName; a key missing from the
 * response leaves that field null.
 */
class Json{
    /**
     * The JSON key "Code" lands in ResponseCode, so renaming the property does not change the key.
     */
    @SerializedName("Code")

    var ResponseCode: String? = null

    @SerializedName("Message")

    var Message: String? = null

    @SerializedName("MediaID")

    var MediaID: String? = null

    @SerializedName("ThumbPath")

    var ThumbPath: String? = null

    @SerializedName("FilePath")

    var FilePath: String? = null

    /**
     * ProfileData and Profile below both decode a Profile, each from its own key.
     */
    @SerializedName("ProfileData")

    var ProfileData: Profile? = null

    @SerializedName("RequestList")

    var RequestList: ArrayList<ProductList>? = null

    @SerializedName("ProductList")

    var ProductList: ArrayList<ProductList>? = null

    @SerializedName("OrderList")

    var OrderList: ArrayList<OrderList>? = null

    @SerializedName("Order")

    var Order: OrderList? = null
    @SerializedName("UserList")

    var UserList: ArrayList<Relation_Current_List>? = null

    /**
     * UserList, RelationList and CurrentList share one item type and differ only by key.
     */
    @SerializedName("RelationList")

    var RelationList: ArrayList<Relation_Current_List>? = null

    @SerializedName("CurrentList")

    var CurrentList: ArrayList<Relation_Current_List>? = null

    @SerializedName("CategoryData")

    var CategoryData: ArrayList<CategoryData>? = null

    @SerializedName("SubCategoryData")

    var SubCategoryData: ArrayList<CategoryData>? = null

    @SerializedName("ItemList")

    var ItemList: ArrayList<ProductList>? = null

    @SerializedName("DashboardData")

    var DashboardData: DashboardData? = null

    @SerializedName("Profile")

    var Profile: Profile? = null

    @SerializedName("StateData")

    var StateData: ArrayList<StateData>? = null

    @SerializedName("DistrictData")

    var DistrictData: ArrayList<DistrictData>? = null

    @SerializedName("CityData")

    var CityData: ArrayList<CityData>? = null

}
