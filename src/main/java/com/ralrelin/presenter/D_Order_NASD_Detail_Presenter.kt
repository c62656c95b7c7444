/*
 * Runs the order detail screen's server calls and applies each reply to the screen. Each method
 * sends one Retrofit request through RService and then writes straight into
 * D_Order_NASD_DetailsActivity from the callback. Status-changing calls (confirm, initiate,
 * complete, respond, submit, approve, assign, cancel) close the activity once the reply passes its
 * check. Item edits instead call mView.getOrderDetails to reload the order. Product fetches put
 * the returned list into mView.mProductList, wrap it in a new adapter and open the product dialog,
 * and AddCustomerProductToOrder later uses a position within that same list. Every onFailure shows
 * the same something_wrong string.
 */
package com.ralrelin.presenter

import android.content.Context

import com.ralrelin.R
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.adapter.D_Order_NASD_ProductList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.Json2
import com.ralrelin.application.RService
import com.ralrelin.application.Utils.checkResponse
import com.ralrelin.application.Utils.checkResponseJson2
import com.ralrelin.application.Utils.checkResponseWithMessage
import com.ralrelin.application.Utils.isCustomer
import com.ralrelin.application.Utils.isDelivery
import com.ralrelin.application.Utils.isRetailer
import com.ralrelin.application.Utils.showMessage
import com.ralrelin.contract.D_Order_NASD_Detail_Contract

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state of its own between calls: it holds only the context used for requests, messages
 * and adapters, and the activity whose public fields and methods the callbacks read and write.
 */
class D_Order_NASD_Detail_Presenter(val mContext: Context, val mView: D_Order_NASD_DetailsActivity) :
    D_Order_NASD_Detail_Contract {

    /**
     * Sends the order number alone; on an accepted reply the activity is finished, on a rejected
     * one it stays open with nothing changed here.
     */
    override fun ConfirmCustomerOrderDelivery(orderSrNo: String) {
        // This catch only covers exceptions thrown while the call is built and enqueued; the
        // callbacks run later, outside this try, so anything thrown inside them is not caught
        // here.
        try {
            RService.api().call(mContext).ConfirmCustomerOrderDelivery(orderSrNo)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        // Retrofit calls onResponse for every HTTP reply, error codes included, so
                        // finishing depends entirely on what checkResponse returns.
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    // onFailure is reached when no usable reply arrives, such as a network or
                    // parsing error; the Throwable itself is dropped and only the generic string
                    // is shown.
                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The end coordinates are passed through as the strings given, with no parsing or range check
     * here; success closes the screen.
     */
    override fun CompleteCustomerOrderDelivery(orderSrNo: String, endLatitude: String, endLongitude: String) {
        try {
            RService.api().call(mContext).CompleteCustomerOrderDelivery(orderSrNo, endLatitude, endLongitude)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The start coordinates are passed unchanged as strings, in the same order as the parameters;
     * success closes the screen just like completing a delivery.
     */
    override fun InitiateCustomerOrderDelivery(orderSrNo: String, startLatitude: String, startLongitude: String) {
        try {
            RService.api().call(mContext)
                .InitiateCustomerOrderDelivery(orderSrNo, startLatitude, startLongitude)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * acceptance goes to the server as given, so any value the server accepts ends with the screen
     * closed.
     */
    override fun RespondOrderDeliveryRequest(orderSrNo: String, acceptance: String) {
        try {
            RService.api().call(mContext).RespondOrderDeliveryRequest(orderSrNo, acceptance)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * position is the index of the tapped row in mView.mProductList, the list behind
     * mProductListAdapter; after an accepted add, that row is set to is_Active_N and redrawn.
     */
    override fun AddCustomerProductToOrder(
        RetailerID: String,
        CustomerRelationID: String,
        PRID: String,
        OrderSrNo: String,
        position: Int
    ) {
        try {
            // Customers and retailers call the FromCustomer endpoint, other roles call
            // AddCustomerProductToOrder; both responses may carry an Order.
            if (isCustomer(mContext) || isRetailer(mContext)) {
                // Both endpoints receive the same four arguments in the same order.
                RService.api().call(mContext).AddCustomerProductToOrderFromCustomer(RetailerID, CustomerRelationID, PRID, OrderSrNo)
                    .enqueue(object : Callback<Json?> {
                        override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                            if (checkResponse(mContext, response)) {

                                // In this branch the row is only marked when the reply carries an
                                // order; an accepted reply without one leaves the product list
                                // untouched.
                                if (response.body()?.order != null) {
                                    // The order number from the reply is turned into text with
                                    // toString, so a missing orderSrNo inside a present order
                                    // would be stored as the text "null".
                                    if (mView.mOrderSrNo == null || mView.mOrderSrNo!!.isEmpty()) {
                                        // no order yet: the server created a draft order, load it
                                        mView.mOrderSrNo = response.body()?.order?.orderSrNo.toString()
                                        // mOrderSrNo and mOrderType are both set before
                                        // getOrderDetails is called, so the reload runs after the
                                        // screen already holds the new order number.
                                        mView.mOrderType = Constants.status_Draft
                                        mView.getOrderDetails()
                                    } else {
                                        mView.mOrderSrNo = mView.mOrderSrNo
                                    }
                                    // position must still be a valid index into mProductList when
                                    // the reply arrives; an out-of-range index throws inside the
                                    // callback.
                                    mView.mProductList?.get(position)?.isActive = Constants.is_Active_N
                                    mView.mProductListAdapter?.notifyItemChanged(position)
                                }
                            }
                        }

                        override fun onFailure(call: Call<Json?>, t: Throwable) {
                            showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
            } else {
                RService.api().call(mContext).AddCustomerProductToOrder(RetailerID, CustomerRelationID, PRID, OrderSrNo)
                    .enqueue(object : Callback<Json?> {
                        override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                            if (checkResponse(mContext, response)) {
                                // Unlike the branch above, the row is marked on every accepted
                                // reply; the reply's order is taken over only when the screen had
                                // an empty order number.
                                if (mView.mOrderSrNo.isEmpty() && response.body()?.order != null) {
                                    // no order yet: the server created a draft order, load it
                                    mView.mOrderSrNo = response.body()?.order?.orderSrNo.toString()
                                    mView.mOrderType = Constants.status_Draft
                                    mView.getOrderDetails()
                                }
                                // Setting is_Active_N then notifying only this position redraws
                                // that single row instead of the whole list.
                                mView.mProductList?.get(position)?.isActive = Constants.is_Active_N
                                mView.mProductListAdapter?.notifyItemChanged(position)
                            }
                        }

                        override fun onFailure(call: Call<Json?>, t: Throwable) {
                            showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Quantity is sent as text; the screen does not change the item locally but reloads the whole
     * order on success.
     */
    override fun CustomerOrderProductQuantityChange(ItemSrNo: String, Quantity: String) {
        try {
            RService.api().call(mContext).CustomerOrderProductQuantityChange(ItemSrNo, Quantity)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.getOrderDetails()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * position indexes the order's item list in mAdapter, which is a different adapter from
     * mProductListAdapter used for the product dialog.
     */
    override fun RemoveCustomerProductFromOrder(ItemSrNo: String, position: Int) {
        try {
            RService.api().call(mContext).RemoveCustomerProductFromOrder(ItemSrNo)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            // The row is removed locally at the position captured when the call
                            // started, and then the order is reloaded from the server.
                            mView.mAdapter?.removeItem(position)
                            mView.getOrderDetails()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All five values are sent unchanged; DeliveryDate and DeliveryTime are not checked or
     * formatted here. Success closes the screen.
     */
    override fun SubmitCustomerOrder(
        OrderSrNo: String,
        RetailerID: String,
        Type: String,
        DeliveryDate: String,
        DeliveryTime: String
    ) {
        try {
            RService.api().call(mContext).SubmitCustomerOrder(OrderSrNo, RetailerID, Type, DeliveryDate, DeliveryTime)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun ApproveCustomerOrder(orderSrNo: String) {
        try {
            RService.api().call(mContext).ApproveCustomerOrder(orderSrNo)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        // This call uses checkResponseWithMessage rather than checkResponse; the
                        // screen is finished only when that check returns true.
                        if (checkResponseWithMessage(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The date and time strings are forwarded without any formatting on this side.
     */
    override fun AssignOrderDeliveryUser(orderSrNo: String, deliveryRelationId: String, deliveryDate: String, deliveryTime: String) {
        try {
            RService.api().call(mContext).AssignOrderDeliveryUser2(orderSrNo, deliveryRelationId, deliveryRelationId, deliveryDate , deliveryTime)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        // Both conditions must hold: if the check passes but mAlertDialog is null,
                        // the dialog is not dismissed and the screen stays open.
                        if (checkResponseWithMessage(mContext, response) && mView.mAlertDialog != null) {
                            mView.mAlertDialog?.dismiss()
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a JSON filter whose keys depend on the role and asks for orders matching it; only the
     * first order in the reply is handed to the view.
     */
    override fun getCustomerOrders(RRId: String, Status: String, OrderSrNo: String) {
        try {
            // The request body is this object serialized to a string, not a form or a typed body.
            val jsonObject = JSONObject()
            // If a put throws, the catch lets the request go out with whatever keys were added
            // before the failure.
            try {
                // Example: for a delivery user called with Status "X" and OrderSrNo "12", the body
                // is Status = Constants.status_All, Type = "X", OrderSrNo = "12", with RRId not
                // sent; any other role sends RetailerRelationID = RRId, Status = "X", OrderSrNo =
                // "12".
                if (isDelivery(mContext)) {
                    jsonObject.put("Status", Constants.status_All)
                    jsonObject.put("Type", Status)
                } else {
                    jsonObject.put("RetailerRelationID", RRId)
                    jsonObject.put("Status", Status)
                }
                // OrderSrNo is added for every role after the branch, so it is always present in
                // the body.
                jsonObject.put("OrderSrNo", OrderSrNo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getCustomerOrders(jsonObject.toString()).enqueue(object : Callback<Json?> {
                override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                    if (checkResponse(mContext, response)) {
                        // A null or empty orderList leaves the screen as it was; when several
                        // orders come back, the ones after index 0 are ignored.
                        if (response.body()?.orderList != null && response.body()?.orderList!!.size > 0) {
                            mView.setOrderDetails(response.body()?.orderList?.get(0)!!)
                        }
                    }
                }

                override fun onFailure(call: Call<Json?>, t: Throwable) {
                    showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends only status and mode in the JSON body; the reply is read as Json2 and checked with
     * checkResponseJson2 instead of checkResponse.
     */
    override fun getProductList(status: String, mode: String, OrderSrNo: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("status", status)
                jsonObject.put("mode", mode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Uses callWithoutProgress rather than call, unlike getRetailProductRequest, which
            // fetches into the same view fields.
            RService.api().callWithoutProgress(mContext).getProductListJson2(jsonObject.toString())
                .enqueue(object : Callback<Json2?> {
                    override fun onResponse(call: Call<Json2?>, response: Response<Json2?>) {
                        if (checkResponseJson2(mContext, response)) {
                            // When the list is null or empty, the earlier mProductList and adapter
                            // stay as they were and no dialog opens.
                            if (response.body()?.productList != null && response.body()?.productList!!.size > 0) {
                                // The list is stored first, then an adapter is built over it, then
                                // the dialog opens, so openProductDialog runs with both fields
                                // already replaced.
                                mView.mProductList = response.body()?.productList
                                mView.mProductListAdapter =
                                    D_Order_NASD_ProductList_Adapter(mContext, mView.mProductList!!, mView)
                                mView.openProductDialog()
                            }
                        }
                    }

                    override fun onFailure(call: Call<Json2?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * RetailerRelationID goes out under the key RRID; the reply is handled exactly as in
     * getProductList, replacing the product list and opening the dialog.
     */
    override fun getRetailProductRequest(OrderSrNo: String, mode: String, RetailerRelationID: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("OrderSrNo", OrderSrNo)
                jsonObject.put("RRID", RetailerRelationID)
                jsonObject.put("mode", mode)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // This uses the same getCustomerProductListJson2 endpoint as getCustomerProductList,
            // but through call and without a CRID key.
            RService.api().call(mContext).getCustomerProductListJson2(jsonObject.toString())
                .enqueue(object : Callback<Json2?> {
                    override fun onResponse(call: Call<Json2?>, response: Response<Json2?>) {
                        if (checkResponseJson2(mContext, response)) {
                            if (response.body()?.productList != null && response.body()?.productList!!.size > 0) {
                                mView.mProductList = response.body()?.productList
                                mView.mProductListAdapter =
                                    D_Order_NASD_ProductList_Adapter(mContext, mView.mProductList!!, mView)
                                mView.openProductDialog()
                            }
                        }
                    }

                    override fun onFailure(call: Call<Json2?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills mView.mDeliveryUserList for later choosing; it opens no dialog and does not change the
     * screen by itself.
     */
    override fun getDeliveryUsers(mode: String, OrderSrNo: String, retailerID: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("mode", mode)
                jsonObject.put("OrderSrNo", OrderSrNo)
                jsonObject.put("RetailerID", retailerID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().callWithoutProgress(mContext).getDeliveryUsers(jsonObject.toString())
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            // The stored list is replaced only by a non-empty UserList; an empty
                            // or missing one keeps whatever list was loaded before.
                            if (response.body()?.UserList != null && response.body()?.UserList!!.size > 0) {
                                mView.mDeliveryUserList = response.body()?.UserList
                            }
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends all four values as CRID, OrderSrNo, mode and RRID; the reply replaces mProductList and
     * its adapter and opens the product dialog, just like the two product fetches above.
     */
    override fun getCustomerProductList(CRID: String, OrderSrNo: String, mode: String, RRID: String) {
        try {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("CRID", CRID)
                jsonObject.put("OrderSrNo", OrderSrNo)
                jsonObject.put("mode", mode)
                jsonObject.put("RRID", RRID)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().callWithoutProgress(mContext).getCustomerProductListJson2(jsonObject.toString())
                .enqueue(object : Callback<Json2?> {
                    override fun onResponse(call: Call<Json2?>, response: Response<Json2?>) {
                        if (checkResponseJson2(mContext, response)) {
                            if (response.body()?.productList != null && response.body()?.productList!!.size > 0) {
                                mView.mProductList = response.body()?.productList
                                mView.mProductListAdapter =
                                    D_Order_NASD_ProductList_Adapter(mContext, mView.mProductList!!, mView)
                                mView.openProductDialog()
                            }
                        }
                    }

                    override fun onFailure(call: Call<Json2?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses callWithoutProgress; the three ids are passed in the order orderSrNo, rrid, crid, and
     * an accepted reply closes the screen.
     */
    override fun CancelCustomerOrder(orderSrNo: String, rrid: String, crid: String) {
        try {
            RService.api().callWithoutProgress(mContext).CancelCustomerOrder(orderSrNo, rrid, crid)
                .enqueue(object : Callback<Json?> {
                    override fun onResponse(call: Call<Json?>, response: Response<Json?>) {
                        if (checkResponse(mContext, response)) {
                            mView.finish()
                        }
                    }

                    override fun onFailure(call: Call<Json?>, t: Throwable) {
                        showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
