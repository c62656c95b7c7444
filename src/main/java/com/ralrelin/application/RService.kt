/*
 * Defines the server's HTTP API as a Retrofit interface, together with a nested factory that
 * builds a working client for it. Each factory method creates a fresh OkHttp client with 60-second
 * timeouts and header logging. A network interceptor on that client stamps every outgoing request
 * with language, IP, device, client, token, user, role and relation headers and a fixed
 * authorization value. The client is then handed to Retrofit with a Gson converter. Callers get an
 * RService from api().call or api().callWithoutProgress and invoke an annotated method, whose Call
 * body Gson maps into Json or Json2.
 */
package com.ralrelin.application

import android.content.Context
import com.ralrelin.R
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Every endpoint path here starts with "/", so Retrofit resolves it against the host root of
 * Constants.SERVER_URL and drops any path segment the base URL itself contains.
 */
interface RService {
    /**
     * Holds no state of its own; each call to either method builds a new OkHttpClient and
     * Retrofit, so services obtained separately share no connection pool or interceptor.
     */
    class api {
        /**
         * Opens a progress dialog as a side effect, then returns a service whose header values are
         * looked up through Utils and mContext each time a request is sent.
         */
        fun call(mContext: Context): RService {
            try {
                Utils.showProgressDialog(mContext, false)
            } catch (e: Exception) {
                // A failure while showing the dialog is only printed, so building the service
                // still goes ahead.
                e.printStackTrace()
            }

            // Seconds since the epoch, taken once here and captured by the interceptor. Every
            // request sent through this service therefore carries the same value rather than its
            // own send time; for example, 12_345_678 ms gives 12345.
            val timestamp = System.currentTimeMillis() / 1000
            val clients = OkHttpClient.Builder()
            // Read and connect limits are 60 s each; write and whole-call timeouts keep OkHttp's
            // defaults.
            clients.readTimeout(60, TimeUnit.SECONDS)
            clients.connectTimeout(60, TimeUnit.SECONDS)
            val interceptor = HttpLoggingInterceptor()
            // HEADERS logs request and response lines and headers but no bodies, so form fields
            // such as the login Password do not appear in this log.
            interceptor.level = HttpLoggingInterceptor.Level.HEADERS
            // Added as an application interceptor, this runs before the network interceptor below,
            // so the logged request does not yet contain the custom headers.
            clients.addInterceptor(interceptor)
            // OkHttp runs network interceptors once per network attempt, including redirects and
            // retries. The Utils lookups are repeated on each attempt while the captured timestamp
            // stays fixed.
            clients.addNetworkInterceptor { chain ->
                val request = chain.request()
                // Prints most header values to standard output on every attempt. The token ID and
                // the authorization value are not printed, though both are still sent.
                println("**** 1 h_language : " + Utils.getCurrentLanguage())
                println("**** 1 h_ipaddress : " + Utils.getIPAddress(true))
                println("**** 1 h_devicetype : " + Constants.device_Type)
                println("**** 1 h_timestamp : " + timestamp.toString())
                println("**** 1 h_deviceid : " + Utils.getDeviceUniqId(mContext))
                println("**** 1 h_clientcode : " + Constants.client_Code)
                println("**** 1 h_userid : " + Utils.getUserID(mContext))
                println("**** 1 h_roleid : " + Utils.getRoleID(mContext))
                println("**** 1 h_relationid : " + Utils.getRelationID(mContext))

                // addHeader appends rather than replaces, so a header of the same name already on
                // the request would be sent twice. The authorization value is the Base64 of
                // client_Code followed by secret_Key, identical for every user and request. The
                // other values are read at send time, so a change in what those lookups return is
                // seen by later requests on an existing service.
                val newRequest = request.newBuilder()
                    .addHeader(Constants.h_language, Utils.getCurrentLanguage())
                    .addHeader(Constants.h_ipaddress, Utils.getIPAddress(true))
                    .addHeader(
                        Constants.h_authorization,
                        Utils.encodeStringBase64(Constants.client_Code + Constants.secret_Key)
                    )
                    .addHeader(Constants.h_devicetype, Constants.device_Type)
                    .addHeader(Constants.h_timestamp, timestamp.toString())
                    .addHeader(Constants.h_deviceid, Utils.getDeviceUniqId(mContext))
                    .addHeader(Constants.h_clientcode, Constants.client_Code)
                    .addHeader(Constants.h_tokenid, Utils.getTokenID(mContext))
                    .addHeader(Constants.h_userid, Utils.getUserID(mContext))
                    .addHeader(Constants.h_roleid, Utils.getRoleID(mContext))
                    .addHeader(Constants.h_relationid, Utils.getRelationID(mContext))
                    .build()

                // Sends the rebuilt request on down the chain and returns the response untouched.
                chain.proceed(newRequest)
            }

            // A new client per call means the timeouts, logging and headers above apply only to
            // this service instance.
            val client = clients.build()

            // This Retrofit instance stays local to the call; parseError reads the separate
            // companion field instead. Gson maps each response body into the Call's type argument
            // by field name.
            return Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RService::class.java)
        }

        /**
         * Builds the same client as call but shows no progress dialog, checks connectivity first
         * and sends one extra header.
         */
        fun callWithoutProgress(mContext: Context): RService {
            // With no network a message is shown, but the method does not return early, so the
            // service is still built and returned.
            if (!Utils.verifyAvailableNetwork(mContext)) {
                Utils.showMessage(mContext, mContext.getString(R.string.error_internet_connection))
            }

            // Same per-service timestamp as in call, fixed for every request this service sends.
            val timestamp = System.currentTimeMillis() / 1000
            val clients = OkHttpClient.Builder()
            clients.readTimeout(60, TimeUnit.SECONDS)
            clients.connectTimeout(60, TimeUnit.SECONDS)
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.HEADERS
            clients.addInterceptor(interceptor)
            clients.addNetworkInterceptor { chain ->
                val request = chain.request()
                // The builder is left unbuilt here so that one more header can be appended below
                // before the request is sent.
                val newRequest = request.newBuilder()
                    .addHeader(Constants.h_language, Utils.getCurrentLanguage())
                    .addHeader(Constants.h_ipaddress, Utils.getIPAddress(true))
                    .addHeader(
                        Constants.h_authorization,
                        Utils.encodeStringBase64(Constants.client_Code + Constants.secret_Key)
                    )
                    .addHeader(Constants.h_devicetype, Constants.device_Type)
                    .addHeader(Constants.h_timestamp, timestamp.toString())
                    .addHeader(Constants.h_deviceid, Utils.getDeviceUniqId(mContext))
                    .addHeader(Constants.h_clientcode, Constants.client_Code)
                    .addHeader(Constants.h_tokenid, Utils.getTokenID(mContext))
                    .addHeader(Constants.h_userid, Utils.getUserID(mContext))
                    .addHeader(Constants.h_roleid, Utils.getRoleID(mContext))
                    .addHeader(Constants.h_relationid, Utils.getRelationID(mContext))

                // Sends the language value a second time under Constants.Header_Language; if that
                // name equals h_language, the same header appears twice on the request.
                newRequest.addHeader(Constants.Header_Language, Utils.getCurrentLanguage())
                chain.proceed(newRequest.build())
            }

            val client = clients.build()

            // Same Retrofit setup as in call, again not stored in the companion.
            return Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RService::class.java)
        }

        companion object {
            /**
             * Must be assigned before parseError runs; nothing in this class writes it, and a null
             * value makes the !! below throw.
             */
            internal var retrofit: Retrofit? = null

            /**
             * Converts a failed response's error body into Errors through the companion Retrofit's
             * converters. It returns an empty Errors when reading fails, and whatever the
             * converter yields otherwise, which may be null.
             */
            fun parseError(response: Response<*>): Errors? {
                // The empty annotation array requests a converter with no qualifying annotations,
                // so the first registered factory that accepts Errors is used.
                val converter = retrofit!!.responseBodyConverter<Errors>(
                    Errors::class.java,
                    arrayOfNulls(0)
                )
                val error: Errors?
                try {
                    // errorBody() is null for successful responses, so call this only when
                    // isSuccessful is false. Otherwise !! throws a NullPointerException, which the
                    // IOException handler does not catch.
                    error = converter.convert(response.errorBody()!!)
                } catch (e: IOException) {
                    // Only IOException is caught. A malformed body that makes the converter throw
                    // a RuntimeException, as Gson's JsonSyntaxException is, propagates to the
                    // caller.
                    return Errors()
                }
                return error
            }
        }
    }

//------------------------ APIs Calling Postings ------------------------//

    @FormUrlEncoded
    @POST("/api/authenticate/login/")
    fun login(
        @Field("LoginID") UserName: String
        , @Field("Password") Password: String
    ): Call<Json>

    /**
     * The filter value fills one path segment and Retrofit URL-encodes it, so a "/" inside it is
     * sent as %2F rather than adding a segment.
     */
    @GET("/api/selection/getProductCategories/{filter}")
    fun getProductCategories(@Path("filter") filter: String): Call<Json>

    @GET("/api/selection/getProductSubCategories/{filter}")
    fun getProductSubCategories(@Path("filter") filter: String): Call<Json>

    @GET("/api/selection/getProductList/{filter}")
    fun getProductList(@Path("filter") Filter: String): Call<Json>

    /**
     * Same endpoint as getProductList; only the Gson target model differs, so choose the variant
     * whose model holds the fields the caller reads.
     */
    @GET("/api/selection/getProductList/{filter}")
    fun getProductListJson2(@Path("filter") Filter: String): Call<Json2>

    @GET("/api/selection/getCustomerProducts/{filter}")
    fun getCustomerProducts(@Path("filter") Filter: String): Call<Json>

    /**
     * Paired with getCustomerProducts in the same way: one endpoint, two response models.
     */
    @GET("/api/selection/getCustomerProducts/{filter}")
    fun getCustomerProductsJson2(@Path("filter") Filter: String): Call<Json2>

    /**
     * Customer products for an order, parsed into Json2.
     */
    @GET("/api/selection/getCustomerProductList/{filter}")
    fun getCustomerProductListJson2(@Path("filter") Filter: String): Call<Json2>

    /**
     * Unlike the paired lookups above, this one exists only with a Json2 response model.
     */
    @GET("/api/selection/getDistributorProducts/{filter}")
    fun getDistributorProducts(@Path("filter") Filter: String): Call<Json2>

    @FormUrlEncoded
    @POST("/api/insert/AddCustomerProductRequest/")
    fun AddCustomerProductRequest(
        @Field("Title") Title: String
        , @Field("Description") description: String
        , @Field("Approval") Approval: String
    ): Call<Json>

    /**
     * ImageList and RangeList are each sent as one text field, so any list must be serialized into
     * a single string before the call. The five level prices are likewise plain strings.
     */
    @FormUrlEncoded
    @POST("/api/insert/AddRetailProduct/")
    fun AddRetailProduct(
        @Field("Name") Name: String
        , @Field("Code") code: String
        , @Field("CategoryID") CategoryID: String
        , @Field("SubCategoryID") SubCategoryID: String
        , @Field("Level1Price") Level1Price: String
        , @Field("Level2Price") Level2Price: String
        , @Field("Level3Price") Level3Price: String
        , @Field("Level4Price") Level4Price: String
        , @Field("Level5Price") Level5Price: String
        , @Field("Description") description: String
        , @Field("Approval") Approval: String
        , @Field("ImageList") ImageList: String
        , @Field("RangeList") RangeList: String
    ): Call<Json>

    /**
     * Takes the same fields as AddRetailProduct, plus ProductID first to pick the product being
     * changed.
     */
    @FormUrlEncoded
    @POST("/api/update/EditRetailProduct/")
    fun EditRetailProduct(
        @Field("ProductID") ProductID: String
        , @Field("Name") Name: String
        , @Field("Code") code: String
        , @Field("CategoryID") CategoryID: String
        , @Field("SubCategoryID") SubCategoryID: String
        , @Field("Level1Price") Level1Price: String
        , @Field("Level2Price") Level2Price: String
        , @Field("Level3Price") Level3Price: String
        , @Field("Level4Price") Level4Price: String
        , @Field("Level5Price") Level5Price: String
        , @Field("Description") description: String
        , @Field("Approval") Approval: String
        , @Field("ImageList") ImageList: String
        , @Field("RangeList") RangeList: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/delete/DeleteRetailerCertificate/")
    fun DeleteRetailerCertificate(
        @Field("RCID") RCID: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/EditCustomerProductRequest/")
    fun EditCustomerProductRequest(
        @Field("RequestID") RequestID: String
        , @Field("Title") Title: String
        , @Field("Description") description: String
        , @Field("Approval") Approval: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/RetailerCertificateEntry/")
    fun RetailerCertificateEntry(
        @Field("RelationID") RelationID: String
        , @Field("Name") Name: String
        , @Field("MediaID") MediaID: String
        , @Field("RCID") RCID: String
    ): Call<Json>

    @GET("/api/selection/getCustomerProductRequest/{filter}")
    fun getCustomerProductRequest(@Path("filter") Filter: String): Call<Json>

    @GET("/api/selection/getRetailProductRequest/{filter}")
    fun getRetailProductRequest(@Path("filter") Filter: String): Call<Json>

    @GET("/api/selection/getUserRelations/{filter}")
    fun getUserRelations(@Path("filter") filter: String): Call<Json>

    /**
     * Both CPRID and RPRID are always sent; a caller acting on only one must still pass a string
     * for the other.
     */
    @FormUrlEncoded
    @POST("/api/update/CustomerProductRequestAction/")
    fun CustomerProductRequestAction(
        @Field("Action") Action: String
        , @Field("CPRID") CPRID: String
        , @Field("RPRID") RPRID: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/insert/AddCompanyRelation/")
    fun AddCompanyRelation(
        @Field("Category") Category: String
        , @Field("SenderID") SenderID: String
        , @Field("RelationList") RelationList: String
    ): Call<Json>

    @GET("/api/selection/getUserProfile/{filter}")
    fun getUserProfile(@Path("filter") filter: String): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/ChangePassword/")
    fun ChangePassword(
        @Field("CurrentPassword") CurrentPassword: String
        , @Field("NewPassword") NewPassword: String
        , @Field("ConfirmNewPassword") ConfirmNewPassword: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/EditUserProfile/")
    fun EditUserProfile(
        @Field("Name") Name: String
        , @Field("Company") Company: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/EditUserAddress/")
    fun EditUserAddress(
        @Field("PhoneNumber") PhoneNumber: String
        , @Field("EmailID") EmailID: String
        , @Field("FaxNumber") FaxNumber: String
        , @Field("Address") Address: String
        , @Field("StateSrNo") StateSrNo: String
        , @Field("CitySrNo") CitySrNo: String
        , @Field("DistrictSrNo") DistrictSrNo: String
        , @Field("ZIPCode") ZIPCode: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/insert/SendProductForAdminApproval/")
    fun SendProductForAdminApproval(
        @Field("CPRID") CPRID: String
        , @Field("RRID") RRID: String
        , @Field("CRID") CRID: String
    ): Call<Json>

    @GET("/api/selection/getStateList/{filter}")
    fun getStateList(@Path("filter") filter: String): Call<Json>

    @GET("/api/selection/getCityList/{filter}")
    fun getCityList(@Path("filter") filter: String): Call<Json>

    @GET("/api/selection/getDistrictsList/{filter}")
    fun getDistrictList(@Path("filter") filter: String): Call<Json>

    /**
     * All three AddCustomerProductToOrder methods post to the same endpoint and differ only in
     * which fields are sent. This one sends RetailerID, CustomerRelationID and PRID with the order
     * number.
     */
    @FormUrlEncoded
    @POST("/api/insert/AddCustomerProductToOrder/")
    fun AddCustomerProductToOrder(
        @Field("RetailerID") RetailerID: String
        , @Field("CustomerRelationID") CustomerRelationID: String
        , @Field("PRID") PRID: String
        , @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    /**
     * Sends RRID, CRID and CPRID instead, without RetailerID.
     */
    @FormUrlEncoded
    @POST("/api/insert/AddCustomerProductToOrder/")
    fun AddCustomerProductToOrderFromCustomer(
        @Field("RRID") RRID: String
        , @Field("CRID") CRID: String
        , @Field("CPRID") CPRID: String
        , @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    /**
     * Sends the fields of the previous variant plus RetailerID.
     */
    @FormUrlEncoded
    @POST("/api/insert/AddCustomerProductToOrder/")
    fun AddCustomerProductToOrderFromCustomer2(
        @Field("RetailerID") RetailerID: String
        , @Field("RRID") RRID: String
        , @Field("CRID") CRID: String
        , @Field("CPRID") CPRID: String
        , @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    /**
     * OrderSrNo ties the item to an existing order number supplied by the caller.
     */
    @FormUrlEncoded
    @POST("/api/insert/AddDPToOrder/")
    fun AddDPToOrder(
        @Field("ProductID") ProductID: String
        , @Field("DRID") DRID: String
        , @Field("RRID") RRID: String
        , @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/CustomerOrderProductQuantityChange/")
    fun CustomerOrderProductQuantityChange(
        @Field("ItemSrNo") ItemSrNo: String
        , @Field("Quantity") Quantity: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/RemoveCustomerProductFromOrder/")
    fun RemoveCustomerProductFromOrder(
        @Field("ItemSrNo") ItemSrNo: String
    ): Call<Json>

    @GET("/api/selection/getCustomerOrders/{filter}")
    fun getCustomerOrders(@Path("filter") filter: String): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/SubmitCustomerOrder/")
    fun SubmitCustomerOrder(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RRID") RRID: String
        , @Field("Type") Type: String
        , @Field("DeliveryDate") DeliveryDate: String
        , @Field("DeliveryTime") DeliveryTime: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/CancelCustomerOrder/")
    fun CancelCustomerOrder(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RRID") RRID: String
        , @Field("CRID") CRID: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/ApproveCustomerOrder/")
    fun ApproveCustomerOrder(
        @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/ConfirmCustomerOrderDelivery/")
    fun ConfirmCustomerOrderDelivery(
        @Field("OrderSrNo") OrderSrNo: String
    ): Call<Json>

    @GET("/api/selection/getDistributorProductOrders/{filter}")
    fun getDistributorProductOrders(@Path("filter") filter: String): Call<Json>

    /**
     * Quantity is sent as text, so a value such as 3 must be passed as "3".
     */
    @FormUrlEncoded
    @POST("/api/update/DPOrderQuantityChange/")
    fun DPOrderQuantityChange(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("ItemSrNo") ItemSrNo: String
        , @Field("Quantity") Quantity: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/RemoveDPFromOrder/")
    fun RemoveDPFromOrder(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("ItemSrNo") ItemSrNo: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/SubmitRetailerOrder/")
    fun SubmitRetailerOrder(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RRID") RRID: String
        , @Field("DRID") DRID: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/CancelDPOrder/")
    fun CancelDPOrder(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RRID") RRID: String
        , @Field("DRID") DRID: String
    ): Call<Json>

    /**
     * The only lookup with no filter segment; the trailing slash is part of the requested path.
     */
    @GET("/api/selection/getDashboardInfo/")
    fun getDashboardInfo(): Call<Json>

    @GET("/api/selection/getDeliveryUsers/{filter}")
    fun getDeliveryUsers(@Path("filter") filter: String): Call<Json>

    @FormUrlEncoded
    @POST("/api/insert/AddDeliveryUser/")
    fun AddDeliveryUser(
        @Field("RetailerID") RetailerID: String
        , @Field("Name") Name: String
        , @Field("Company") Company: String
        , @Field("MobileNumber") MobileNumber: String
        , @Field("LoginID") LoginID: String
        , @Field("Password") Password: String
        , @Field("Address") Address: String
        , @Field("StreetNumber") StreetNumber: String
        , @Field("Landmark") Landmark: String
        , @Field("CountrySrNo") CountrySrNo: String
        , @Field("StateSrNo") StateSrNo: String
        , @Field("CitySrNo") CitySrNo: String
        , @Field("DistrictSrNo") DistrictSrNo: String
        , @Field("ZIPCode") ZIPCode: String
    ): Call<Json>

    /**
     * Takes the same fields as AddDeliveryUser, with RelationID first to identify the user being
     * edited.
     */
    @FormUrlEncoded
    @POST("/api/update/EditDeliveryUser/")
    fun EditDeliveryUser(
        @Field("RelationID") RelationID: String
        , @Field("RetailerID") RetailerID: String
        , @Field("Name") Name: String
        , @Field("Company") Company: String
        , @Field("MobileNumber") MobileNumber: String
        , @Field("LoginID") LoginID: String
        , @Field("Password") Password: String
        , @Field("Address") Address: String
        , @Field("StreetNumber") StreetNumber: String
        , @Field("Landmark") Landmark: String
        , @Field("CountrySrNo") CountrySrNo: String
        , @Field("StateSrNo") StateSrNo: String
        , @Field("CitySrNo") CitySrNo: String
        , @Field("DistrictSrNo") DistrictSrNo: String
        , @Field("ZIPCode") ZIPCode: String
    ): Call<Json>

    @GET("/api/selection/getRetailerUsers/{filter}")
    fun getRetailerUsers(@Path("filter") filter: String): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/AssignOrderDeliveryUser/")
    fun AssignOrderDeliveryUser(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RRID") RRID: String
        , @Field("DeliveryDate") DeliveryDate: String
        , @Field("DeliveryTime") DeliveryTime: String
    ): Call<Json>

    /**
     * Posts to the same endpoint as AssignOrderDeliveryUser, adding a RelationID field between
     * OrderSrNo and RRID.
     */
    @FormUrlEncoded
    @POST("/api/update/AssignOrderDeliveryUser/")
    fun AssignOrderDeliveryUser2(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("RelationID") RelationID: String
        , @Field("RRID") RRID: String
        , @Field("DeliveryDate") DeliveryDate: String
        , @Field("DeliveryTime") DeliveryTime: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/RespondOrderDeliveryRequest/")
    fun RespondOrderDeliveryRequest(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("Acceptance") Acceptance: String
    ): Call<Json>

    /**
     * Coordinates are strings, so the server receives whatever text form the caller produces, for
     * example Double.toString output such as "12.5".
     */
    @FormUrlEncoded
    @POST("/api/update/InitiateCustomerOrderDelivery/")
    fun InitiateCustomerOrderDelivery(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("StartLatitude") StartLatitude: String
        , @Field("StartLongitude") StartLongitude: String
    ): Call<Json>

    /**
     * Mirrors InitiateCustomerOrderDelivery with end coordinates in place of start ones.
     */
    @FormUrlEncoded
    @POST("/api/update/CompleteCustomerOrderDelivery/")
    fun CompleteCustomerOrderDelivery(
        @Field("OrderSrNo") OrderSrNo: String
        , @Field("EndLatitude") EndLatitude: String
        , @Field("EndLongitude") EndLongitude: String
    ): Call<Json>

    @FormUrlEncoded
    @POST("/api/update/setOrderLocation/")
    fun setOrderLocation(
        @Field("Latitude") Latitude: String
        , @Field("Longitude") Longitude: String
        , @Field("RelationID") RelationID: String
    ): Call<Json>

    @Multipart
    @POST("/bridgerice/common-pages/file-upload.php")
    fun sendUploadFile(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
        , @Part file: MultipartBody.Part
    ): Call<Json>
}
