/*
 * Part of the stand-in server (see AppServer.kt): a retailer's orders to distributors.
 *
 * An order row is kept as the app reads it (OrderList): the head, its "ItemList" (ProductList
 * rows) and its "Events"; its totals are recomputed from the items after every change.
 */
package com.ralrelin.server

import com.ralrelin.application.Constants
import java.util.Locale

private const val status_Cancelled = "Cancelled"

private fun money(amount: Double): String = String.format(Locale.ROOT, "%.2f", amount)

@Suppress("UNCHECKED_CAST")
private fun Row.rows(key: String): MutableList<Row> = this[key] as MutableList<Row>

fun AppServer.distributorRoutes() {
    fun order(srNo: String): Row? = table("distributorOrders").firstOrNull { it["OrderSrNo"] == srNo }

    fun byRelation(id: Any?): Row? = table("users").firstOrNull { it["RelationID"] == id }

    /** An order's head: who orders from whom. */
    fun head(rrid: String, drid: String): Row = linkedMapOf(
        "RRID" to rrid, "DRID" to drid,
        "RetailerCompany" to byRelation(rrid)?.get("Company"), "RetailerName" to byRelation(rrid)?.get("Name"),
        "DistributorCompany" to byRelation(drid)?.get("Company"), "DistributorName" to byRelation(drid)?.get("Name"))

    fun setStatus(order: Row, status: String) {
        order["Status"] = status
        order["OrderStatusText"] = status
    }

    fun event(order: Row, text: String) {
        order.rows("Events").add(linkedMapOf("DateTime" to now(), "Text" to text))
    }

    fun recompute(order: Row) {
        val items = order.rows("ItemList")
        items.forEach { it["NetAmount"] = money(it["Price"].toString().toDouble() * it["Quantity"].toString().toInt()) }
        order["Quantities"] = items.sumOf { it["Quantity"].toString().toInt() }.toString()
        order["NetAmount"] = money(items.sumOf { it["NetAmount"].toString().toDouble() })
        order["OrderTotal"] = order["NetAmount"]
    }

    /** Why the caller can't change [order] (null when it is the caller's own draft). */
    fun cannotChange(req: Req, order: Row?): String? = when {
        order == null -> "Order not found"
        order["RRID"] != req.user?.get("RelationID") -> "This order is not yours"
        order["Status"] != Constants.status_Draft -> "Only a draft order can be changed"
        else -> null
    }

    fun item(order: Row, itemSrNo: String): Row? = order.rows("ItemList").firstOrNull { it["ItemSrNo"] == itemSrNo }

    // Without OrderSrNo: the caller's orders (as retailer or distributor), newest first. With one:
    // that order; an empty one is a new order, answered as its head alone.
    route("getDistributorProductOrders") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val rrid = req.str("RRID")
        val drid = req.str("DRID")
        val status = req.str("Status")
        if (!req.filter.containsKey("OrderSrNo")) {
            return@route list("OrderList", table("distributorOrders").filter {
                (it["RRID"] == me["RelationID"] || it["DRID"] == me["RelationID"]) &&
                    (rrid.isEmpty() || it["RRID"] == rrid) && (drid.isEmpty() || it["DRID"] == drid) &&
                    (status.isEmpty() || status == Constants.status_All || it["Status"] == status)
            }.reversed(), "No order found")
        }
        if (req.str("OrderSrNo").isEmpty()) {
            return@route ok("Success", "OrderList" to listOf(head(rrid, drid).apply { setStatus(this, Constants.status_New) }))
        }
        val order = order(req.str("OrderSrNo"))
        if (order == null || (order["RRID"] != me["RelationID"] && order["DRID"] != me["RelationID"])) fail("Order not found")
        else ok("Success", "OrderList" to listOf(order))
    }

    // The distributor's active products; those already in the order come back with IsActive "N".
    route("getDistributorProducts") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val drid = req.str("DRID")
        if (drid !in related("RTL2DST", me["RelationID"])) return@route fail("This distributor is not related to you")
        val inOrder = order(req.str("OrderSrNo"))?.rows("ItemList")?.map { it["ProductID"] } ?: emptyList()
        list("ProductList", table("distributorProducts").filter { it["RelationID"] == drid && it["IsActive"] == Constants.Is_Active_Y }
            .map { product -> LinkedHashMap(product).apply { if (product["ProductID"] in inOrder) put("IsActive", Constants.is_Active_N) } })
    }

    // Adds one of the distributor's products (quantity 1); OrderSrNo "" opens a new draft.
    route("AddDPToOrder") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val drid = req.str("DRID")
        if (req.str("RRID") != me["RelationID"] || drid !in related("RTL2DST", me["RelationID"])) {
            return@route fail("This distributor is not related to you")
        }
        val product = table("distributorProducts").firstOrNull {
            it["ProductID"] == req.str("ProductID") && it["RelationID"] == drid && it["IsActive"] == Constants.Is_Active_Y
        } ?: return@route fail("Product not found")
        val order: Row
        if (req.str("OrderSrNo").isEmpty()) {
            val srNo = nextId()
            order = head(req.str("RRID"), drid).apply {
                put("OrderSrNo", srNo)
                put("OrderNumber", "DO$srNo")
                put("OrderDate", now())
                put("ItemList", ArrayList<Row>())
                put("Events", ArrayList<Row>())
            }
            setStatus(order, Constants.status_Draft)
            table("distributorOrders").add(order)
            event(order, "Order created by ${me["Company"]}")
        } else {
            order = order(req.str("OrderSrNo")) ?: return@route fail("Order not found")
            cannotChange(req, order)?.let { return@route fail(it) }
            if (order["DRID"] != drid) return@route fail("This order is to another distributor")
        }
        if (order.rows("ItemList").any { it["ProductID"] == product["ProductID"] }) {
            return@route fail("This product is already in the order")
        }
        order.rows("ItemList").add(linkedMapOf("ItemSrNo" to nextId(), "OrderSrNo" to order["OrderSrNo"],
            "ProductID" to product["ProductID"], "Name" to product["ProductName"], "Code" to product["Code"],
            "Price" to product["SalesPrice"], "Quantity" to "1"))
        recompute(order)
        event(order, "${product["ProductName"]} added")
        ok("Product added", "Order" to order)
    }

    route("DPOrderQuantityChange") { req ->
        val order = order(req.str("OrderSrNo"))
        cannotChange(req, order)?.let { return@route fail(it) }
        val item = item(order!!, req.str("ItemSrNo")) ?: return@route fail("Item not found")
        val quantity = req.str("Quantity").toIntOrNull()
        if (quantity == null || quantity < 1) return@route fail("Please enter a valid quantity")
        item["Quantity"] = quantity.toString()
        recompute(order)
        event(order, "Quantity of ${item["Name"]} changed to $quantity")
        ok("Quantity changed")
    }

    route("RemoveDPFromOrder") { req ->
        val order = order(req.str("OrderSrNo"))
        cannotChange(req, order)?.let { return@route fail(it) }
        val item = item(order!!, req.str("ItemSrNo")) ?: return@route fail("Item not found")
        order.rows("ItemList").remove(item)
        recompute(order)
        event(order, "${item["Name"]} removed")
        ok("Product removed")
    }

    route("SubmitRetailerOrder") { req ->
        val order = order(req.str("OrderSrNo"))
        cannotChange(req, order)?.let { return@route fail(it) }
        if (order!!.rows("ItemList").isEmpty()) return@route fail("Please add a product first")
        setStatus(order, Constants.status_Submitted)
        event(order, "Order submitted to ${order["DistributorCompany"]}")
        ok("Order submitted")
    }

    route("CancelDPOrder") { req ->
        val order = order(req.str("OrderSrNo"))
        cannotChange(req, order)?.let { return@route fail(it) }
        setStatus(order!!, status_Cancelled)
        event(order, "Order cancelled")
        ok("Order cancelled")
    }
}
