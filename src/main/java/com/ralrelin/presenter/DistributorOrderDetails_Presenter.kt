/*
 * Sends the distributor order requests through RService and applies each result to the activity,
 * either by writing its public fields or by calling its methods. Each method builds a request and
 * enqueues it, and only acts on the view when Utils.checkResponse or checkResponseJson2 accepts
 * the reply. The two fetches send a JSON string, and the other calls pass their arguments
 * directly. Loading the order header leads to the product list being loaded, and adding, removing
 * or changing quantity all end by reloading the order details. Submitting or cancelling closes the
 * screen, and any transport failure shows one generic message.
 */
package com.ralrelin.presenter

import android.content.Context
import com.ralrelin.R
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.adapter.Distributor_Order_Product_List_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Json
import com.ralrelin.application.Json2
import com.ralrelin.application.RService
import com.ralrelin.application.Utils
import com.ralrelin.contract.DistributorOrderDetails_Contract
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the concrete activity rather than an interface, so it can read and replace mProductList,
 * mProductListAdapter, mOrderSrNo and mStatus directly.
 */
class DistributorOrderDetails_Presenter(val mContext: Context, val mView: DistributorOrderDetails_Activity)
    : DistributorOrderDetails_Contract {

    /**
     * Loads the order header, sending RRID, DRID, Status and OrderSrNo as keys of one JSON string
     * body.
     */
    override fun getDistributorProductOrders(RRID: String, DRID: String, Status: String, OrderSrNo: String) {
        try {
            val jObj = JSONObject()
            // A JSONException from put is only logged, so the request is still sent with whatever
            // keys were already added.
            try {
                jObj.put("RRID", RRID)
                jObj.put("DRID", DRID)
                jObj.put("Status", Status)
                jObj.put("OrderSrNo", OrderSrNo)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().call(mContext).getDistributorProductOrders(jObj.toString())
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {
                            if (Utils.checkResponse(mContext, response)) {
                                // Only the first entry of orderList is shown. A null or empty list
                                // leaves the displayed details unchanged.
                                if (response.body()?.orderList != null && response.body()?.orderList!!.size > 0) {
                                    mView.setOrderDetails(response.body()?.orderList?.get(0)!!)
                                }
                            }

                            // Product list is only loaded outside delivery mode
                            if (!Utils.isDelivery(mContext)) {
                                // This runs whether or not checkResponse accepted the reply, so
                                // the product list is requested even after a rejected header
                                // response.
                                mView.getProductList()
                            }
                        }

                        // The message is the only reaction, and no view field is reset.
                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the products for the order and passes mode through to the server unchanged.
     */
    override fun getDistributorProducts(mode: String, RRID: String, DRID: String, OrderSrNo: String) {
        try {
            val jObj = JSONObject()
            try {
                jObj.put("mode", mode)
                jObj.put("RRID", RRID)
                jObj.put("DRID", DRID)
                jObj.put("OrderSrNo", OrderSrNo)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            RService.api().callWithoutProgress(mContext).getDistributorProducts(jObj.toString())
                    .enqueue(object : Callback<Json2> {
                        override fun onResponse(call: Call<Json2>, response: Response<Json2>) {
                            if (Utils.checkResponseJson2(mContext, response)) {
                                // On a non-empty list, the view's list and a newly built adapter
                                // over it are both replaced. An empty or null list keeps the
                                // previous list and adapter. Nothing here attaches the adapter to
                                // a widget.
                                if (response.body()?.productList != null && response.body()?.productList!!.size > 0) {
                                    mView.mProductList = response.body()?.productList
                                    mView.mProductListAdapter = Distributor_Order_Product_List_Adapter(mContext, mView.mProductList!!, mView)
                                }
                            }
                        }

                        override fun onFailure(call: Call<Json2>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other methods, this has no surrounding try/catch, so an exception while building
     * the call reaches the caller.
     */
    override fun AddDPToOrder(ProductID: String, DRID: String, RRID: String, OrderSrNo: String, pos: Int) {
        RService.api().call(mContext).AddDPToOrder(ProductID, DRID, RRID, OrderSrNo)
                .enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {
                        if (Utils.checkResponse(mContext, response)) {
                            if (response.body()?.order != null) {
                                // If the view already holds an order number, it is kept.
                                // Otherwise, as when mOrderSrNo is null or "", the first added
                                // product opens a new order: the number comes from the reply, the
                                // status becomes draft, and the details are reloaded.
                                if (mView.mOrderSrNo != null && mView.mOrderSrNo!!.length > 0)
                                    mView.mOrderSrNo = mView.mOrderSrNo
                                else {
                                    mView.mOrderSrNo = response.body()?.order?.orderSrNo.toString()
                                    mView.mStatus = Constants.status_Draft
                                    mView.getOrderDetails()
                                }
                                // Only the row at pos is marked is_Active_N and redrawn, so pos
                                // must be that product's index in mProductList.
                                mView.mProductList?.get(pos)?.isActive = Constants.is_Active_N
                                mView.mProductListAdapter?.notifyItemChanged(pos)
                            }
                        }
                    }

                    override fun onFailure(call: Call<Json>, t: Throwable) {
                        Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                    }
                })
    }

    /**
     * The API receives OrderSrNo before ItemSrNo, which is the reverse of this method's parameter
     * order.
     */
    override fun RemoveDPFromOrder(ItemSrNo: String, OrderSrNo: String, pos: Int) {
        try {
            val call: Call<Json> = RService.api().call(mContext).RemoveDPFromOrder(OrderSrNo, ItemSrNo)
            call.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response))
                        // The whole order is reloaded rather than the row at pos being updated
                        // locally.
                        mView.getOrderDetails()
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The quantity is sent as a string, with OrderSrNo first, then ItemSrNo and Quantity.
     */
    override fun DPOrderQuantityChange(ItemSrNo: String, OrderSrNo: String, Quantity: String, pos: Int) {
        try {
            val call: Call<Json> = RService.api().call(mContext).DPOrderQuantityChange(OrderSrNo, ItemSrNo, Quantity)
            call.enqueue(object : Callback<Json> {
                override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    if (Utils.checkResponse(mContext, response))
                        // The new totals come from reloading the order details, not from the reply
                        // body.
                        mView.getOrderDetails()
                }

                override fun onFailure(call: Call<Json>, t: Throwable) {
                    Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the response is accepted, the activity finishes. When it is rejected, the screen stays
     * open with the order unchanged.
     */
    override fun SubmitRetailerOrder(OrderSrNo: String, RRID: String, DRID: String) {
        try {
            RService.api().call(mContext).SubmitRetailerOrder(OrderSrNo, RRID, DRID)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {
                            if (Utils.checkResponse(mContext, response)) {
                                mView.finish()
                            }
                        }

                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors the submit flow with the same three identifiers, and it also finishes the activity
     * once the response is accepted.
     */
    override fun CancelDPOrder(OrderSrNo: String, RRID: String, DRID: String) {
        try {
            RService.api().call(mContext).CancelDPOrder(OrderSrNo, RRID, DRID)
                    .enqueue(object : Callback<Json> {
                        override fun onResponse(call: Call<Json>, response: Response<Json>) {
                            if (Utils.checkResponse(mContext, response)) {
                                mView.finish()
                            }
                        }

                        override fun onFailure(call: Call<Json>, t: Throwable) {
                            Utils.showMessage(mContext, mContext.getString(R.string.something_wrong))
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
