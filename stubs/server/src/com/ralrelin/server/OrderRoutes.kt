/*
 * Part of the stand-in server (see AppServer.kt): customer orders and their delivery. An order
 * moves Draft -> Submitted -> Approved -> Assigned -> Shipping -> Delivered -> Confirmed (or
 * Cancelled before its approval); the delivery user's request moves New -> Accepted -> Active ->
 * Delivered (a rejected request sends the order back to Approved). Totals are recomputed on every
 * change and each step adds an event to the order's history.
 */
package com.ralrelin.server

import com.google.gson.Gson
import com.ralrelin.application.Constants
import java.text.SimpleDateFormat
import java.util.Date

private val customerRoles = listOf(Constants.roleID_Customer, Constants.roleID_Customer_DG, Constants.roleID_Customer_HQ)

/** The customers a customer-side user orders for: the customer itself, or a DG's / HQ's customers. */
fun AppServer.customersOf(me: Row): List<String> = when (me["RoleID"]) {
    Constants.roleID_Customer -> listOf(me["RelationID"].toString())
    Constants.roleID_Customer_DG -> related("CSG2CST", me["RelationID"])
    Constants.roleID_Customer_HQ -> related("CPC2CST", me["RelationID"])
    else -> emptyList()
}

/** The orders [me] may see: a retailer's (once submitted), the customer side's, a delivery user's. */
private fun AppServer.ordersOf(me: Row): List<Row> = table("orders").filter { o ->
    when (me["RoleID"]) {
        Constants.roleID_Retailer -> o["RRID"] == me["RelationID"] && o["Status"] != Constants.status_Draft
        Constants.roleID_Delivery -> o["DeliveryRelationID"] == me["RelationID"]
        else -> o["CRID"] in customersOf(me)
    }
}

/** The order statuses a list filter stands for. */
private fun statusesOf(filter: String): List<String> = when (filter) {
    Constants.status_Active -> listOf(Constants.status_Submitted, Constants.status_Approved, Constants.status_Assigned,
        Constants.status_Shipping)
    Constants.status_Shipping -> listOf(Constants.status_Assigned, Constants.status_Shipping)
    Constants.status_Delivered -> listOf(Constants.status_Delivered, Constants.status_Confirmed)
    else -> listOf(filter)
}

private fun AppServer.userOf(relationId: Any?): Row? = table("users").firstOrNull { it["RelationID"] == relationId }

@Suppress("UNCHECKED_CAST")
private fun items(order: Row): MutableList<Row> = order["ItemList"] as MutableList<Row>

private fun money(value: Double) = String.format("%.2f", value)

/** Minutes to prepare [quantity] of a product: the RequiredTime of the range holding it, else 0. */
@Suppress("UNCHECKED_CAST")
private fun prepMinutes(product: Row?, quantity: Int): Int =
    (product?.get("PreparationTime") as? List<Map<String, Any?>>).orEmpty().firstOrNull {
        quantity >= it["QuantityFrom"].toString().toDouble() && quantity <= it["QuantityTo"].toString().toDouble()
    }?.get("RequiredTime")?.toString()?.toDoubleOrNull()?.toInt() ?: 0

private fun AppServer.productOf(cp: Row): Row? = table("products").firstOrNull { it["ProductID"] == cp["ProductID"] }

/** Item totals, the order's quantity and amount, and its longest preparation time. */
private fun AppServer.recompute(order: Row) {
    var amount = 0.0
    var quantity = 0
    var minutes = 0
    for (item in items(order)) {
        val q = item["Quantity"].toString().toInt()
        val net = item["Price"].toString().toDouble() * q
        item["NetAmount"] = money(net)
        amount += net
        quantity += q
        minutes = maxOf(minutes, prepMinutes(table("products").firstOrNull { it["ProductID"] == item["ProductID"] }, q))
    }
    order["Quantities"] = quantity.toString()
    order["NetAmount"] = money(amount)
    order["OrderTotal"] = money(amount)
    order["DeliveryTime"] = minutes.toString()
}

/** Moves [order] to [status] and records the step in its history. */
private fun AppServer.step(order: Row, status: String, text: String): Row {
    order["Status"] = status
    order["OrderStatusText"] = status
    order["OrderType"] = status
    @Suppress("UNCHECKED_CAST")
    (order["Events"] as MutableList<Row>).add(0, linkedMapOf("DateTime" to now(), "Text" to text))
    return order
}

/** A product a customer can order, as the order screens' product dialog reads it. */
private fun AppServer.offerOf(cp: Row, order: Row?): Row {
    val product = productOf(cp)
    return linkedMapOf("CPRID" to cp["CPRID"], "ProductID" to cp["ProductID"], "ProductName" to product?.get("ProductName"),
        "Code" to product?.get("Code"), "SalesPrice" to cp["SalesPrice"], "PreparationTime" to prepMinutes(product, 1).toString(),
        "CategoryName" to table("categories").firstOrNull { it["CategoryID"] == product?.get("CategoryID") }?.get("CategoryName"),
        "RetailerCompany" to userOf(cp["RRID"])?.get("Company"), "CustomerCompany" to userOf(cp["CRID"])?.get("Company"),
        "IsActive" to if (order != null && items(order).any { it["CPRID"] == cp["CPRID"] }) "N" else "Y")
}

/** "2030-1-15" or "2030:01:15" and "9:5" as a date, or null. */
private fun parseWhen(date: String, time: String): Date? = try {
    SimpleDateFormat("yyyy-M-d H:m").apply { isLenient = false }.parse(date.replace(':', '-') + " " + time)
} catch (e: Exception) {
    null
}

private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

/**
 * Runs [action] on the caller's order named by OrderSrNo when the caller has one of [roles] and the
 * order's [key] (its Status, or its DeliveryStatus) is one of [states].
 */
private fun AppServer.onOrder(req: Req, roles: List<String>, key: String, vararg states: String,
                              action: (Row, Row) -> Any): Any {
    val me = req.user ?: return fail("Please login again")
    val order = ordersOf(me).firstOrNull { it["OrderSrNo"] == req.str("OrderSrNo") && me["RoleID"] in roles }
        ?: return fail("Order not found")
    if (order[key] !in states) return fail("This order is ${order["OrderStatusText"]} and can't be changed so now")
    return action(me, order)
}

/** Runs [action] on the item named by ItemSrNo of a draft or submitted order of the caller's side. */
private fun AppServer.onItem(req: Req, action: (Row, Row) -> Any): Any {
    val me = req.user ?: return fail("Please login again")
    val order = ordersOf(me).firstOrNull { o -> items(o).any { it["ItemSrNo"] == req.str("ItemSrNo") } }
        ?: return fail("Item not found")
    if (me["RoleID"] !in customerRoles || order["Status"] !in listOf(Constants.status_Draft, Constants.status_Submitted))
        return fail("This order can't be changed any more")
    return action(order, items(order).first { it["ItemSrNo"] == req.str("ItemSrNo") })
}

fun AppServer.orderRoutes() {
    route("getCustomerOrders") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val srNo = req.str("OrderSrNo")
        val retailer = req.str("RetailerRelationID")
        val status = req.str("Status")
        val type = req.str("Type")
        // One order by its number; else a list by retailer (other than the caller), status and request status.
        list("OrderList", ordersOf(me).filter { o ->
            if (srNo.isNotEmpty()) o["OrderSrNo"] == srNo
            else (retailer.isEmpty() || retailer == me["RelationID"] || o["RRID"] == retailer) &&
                (status.isEmpty() || status == Constants.status_All || o["Status"] in statusesOf(status)) &&
                (type.isEmpty() || o["DeliveryStatus"] == type)
        }.reversed(), "No orders found")
    }

    dashboardParts.add { me, counts ->
        val mine = ordersOf(me)
        if (me["RoleID"] == Constants.roleID_Delivery) {
            for ((key, state) in listOf("NewOrders" to Constants.status_New, "AcceptedOrders" to Constants.status_Accepted,
                    "ActiveOrders" to Constants.status_Active, "DeliveredOrders" to Constants.status_Delivered))
                counts[key] = mine.count { it["DeliveryStatus"] == state }.toString()
        } else {
            fun count(filter: String) = mine.count { it["Status"] in statusesOf(filter) }.toString()
            counts["DraftOrders"] = count(Constants.status_Draft)
            counts["NewOrders"] = count(Constants.status_Submitted)
            counts["ApprovedOrders"] = count(Constants.status_Approved)
            // The customer's tile is Active (everything under way), the others' is Shipping.
            counts["ActiveOrders"] = count(if (me["RoleID"] == Constants.roleID_Customer) Constants.status_Active
                else Constants.status_Shipping)
            counts["DeliveredOrders"] = count(Constants.status_Delivered)
        }
    }

    // The products a customer (or the order's retailer) can add to an order of one retailer.
    route("getCustomerProductList/order") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val customer = if (me["RoleID"] == Constants.roleID_Customer) me["RelationID"].toString() else req.str("CRID")
        val retailer = if (me["RoleID"] == Constants.roleID_Retailer) me["RelationID"].toString() else req.str("RRID")
        val order = table("orders").firstOrNull { it["OrderSrNo"] == req.str("OrderSrNo") }
        list("ProductList", table("customerProducts").filter {
            it["RRID"] == retailer && it["CRID"] == customer && it["Status"] == Constants.status_Y
        }.map { offerOf(it, order) }, "No products to order")
    }

    // The order screens of DG and HQ users ask getProductList (mode list, as the product master
    // does) for their customers' products; every other caller is handed on to the product master.
    val productMaster = routeOf("getProductList/list") ?: routeOf("getProductList")
    route("getProductList/list") { req ->
        val me = req.user
        if (me == null || me["RoleID"] !in customerRoles) return@route productMaster?.invoke(req) ?: fail("Unknown request")
        list("ProductList", table("customerProducts").filter {
            it["CRID"] in customersOf(me) && it["Status"] == Constants.status_Y
        }.map { offerOf(it, null) }, "No products to order")
    }

    // Two field sets: RRID/CRID/CPRID, or RetailerID/CustomerRelationID/PRID; the customer product
    // decides the retailer and customer. OrderSrNo "" or "0" opens a new draft.
    route("AddCustomerProductToOrder") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val cp = table("customerProducts").firstOrNull {
            it["CPRID"] == req.str("CPRID").ifEmpty { req.str("PRID") } && it["Status"] == Constants.status_Y
        } ?: return@route fail("Product not found")
        if (cp["CRID"] !in customersOf(me) && cp["RRID"] != me["RelationID"]) return@route fail("Product not found")
        val srNo = req.str("OrderSrNo")
        val order = if (srNo == "" || srNo == "0") {
            val retailer = userOf(cp["RRID"])
            val customer = userOf(cp["CRID"])
            val number = nextId()
            linkedMapOf<String, Any?>("OrderSrNo" to number, "OrderNumber" to "SO$number", "OrderDate" to now(),
                "RRID" to cp["RRID"], "CRID" to cp["CRID"], "RetailerName" to retailer?.get("Name"),
                "RetailerCompany" to retailer?.get("Company"), "CustomerName" to customer?.get("Name"),
                "CustomerCompany" to customer?.get("Company"), "Type" to "", "DeliveryUser" to "", "DeliveryStatus" to "",
                "ExpectedDeliveryTime" to "", "DeliveryPreferenceText" to "", "OrderDeliveryText" to "",
                "ItemList" to ArrayList<Row>(), "Events" to ArrayList<Row>()).also {
                table("orders").add(step(it, Constants.status_Draft, "Order created by ${me["Name"]}"))
            }
        } else {
            ordersOf(me).firstOrNull { it["OrderSrNo"] == srNo && it["Status"] == Constants.status_Draft }
                ?: return@route fail("Order not found")
        }
        if (order["RRID"] != cp["RRID"] || order["CRID"] != cp["CRID"]) return@route fail("This product is not for this order")
        if (items(order).any { it["CPRID"] == cp["CPRID"] }) return@route fail("This product is already in the order")
        val product = productOf(cp)
        items(order).add(linkedMapOf("ItemSrNo" to nextId(), "OrderSrNo" to order["OrderSrNo"], "CPRID" to cp["CPRID"],
            "ProductID" to cp["ProductID"], "Name" to product?.get("ProductName"), "Code" to product?.get("Code"),
            "Price" to cp["SalesPrice"], "Quantity" to "1"))
        recompute(order)
        ok("Product added to the order", "Order" to order)
    }

    route("CustomerOrderProductQuantityChange") { req ->
        onItem(req) { order, item ->
            val quantity = req.str("Quantity").toIntOrNull()
            if (quantity == null || quantity < 1) return@onItem fail("Please enter a quantity of at least 1")
            item["Quantity"] = quantity.toString()
            recompute(order)
            ok("Quantity changed", "Order" to order)
        }
    }

    route("RemoveCustomerProductFromOrder") { req ->
        onItem(req) { order, item ->
            items(order).remove(item)
            recompute(order)
            ok("Product removed from the order", "Order" to order)
        }
    }

    // Type "N" delivers as soon as the products are ready; "Y" at the chosen date and time.
    route("SubmitCustomerOrder") { req ->
        onOrder(req, customerRoles, "Status", Constants.status_Draft) { me, order ->
            if (order["RRID"] != req.str("RRID")) return@onOrder fail("Order not found")
            if (items(order).isEmpty()) return@onOrder fail("Please add a product first")
            val at = when (req.str("Type")) {
                "N" -> Date(System.currentTimeMillis() + order["DeliveryTime"].toString().toLong() * 60000)
                "Y" -> parseWhen(req.str("DeliveryDate"), req.str("DeliveryTime"))
                    ?: return@onOrder fail("Please choose the delivery date and time")
                else -> return@onOrder fail("Please choose when to deliver")
            }
            if (req.str("Type") == "Y" && at.before(Date())) return@onOrder fail("The chosen delivery time has passed")
            order["Type"] = req.str("Type")
            order["ExpectedDeliveryTime"] = stamp.format(at)
            order["DeliveryPreferenceText"] = if (req.str("Type") == "N") "Deliver now" else "Deliver at " + stamp.format(at)
            order["OrderDeliveryText"] = order["DeliveryPreferenceText"]
            ok("Order submitted", "Order" to step(order, Constants.status_Submitted, "Order submitted by ${me["Name"]}"))
        }
    }

    route("CancelCustomerOrder") { req ->
        onOrder(req, customerRoles + Constants.roleID_Retailer, "Status", Constants.status_Draft, Constants.status_Submitted) { me, order ->
            if (order["RRID"] != req.str("RRID") || order["CRID"] != req.str("CRID")) return@onOrder fail("Order not found")
            ok("Order cancelled", "Order" to step(order, "Cancelled", "Order cancelled by ${me["Name"]}"))
        }
    }

    route("ApproveCustomerOrder") { req ->
        onOrder(req, listOf(Constants.roleID_Retailer), "Status", Constants.status_Submitted) { me, order ->
            ok("Order approved", "Order" to step(order, Constants.status_Approved, "Order approved by ${me["Name"]}"))
        }
    }

    // The delivery users of the order's retailer.
    route("getDeliveryUsers/order") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val order = ordersOf(me).firstOrNull { it["OrderSrNo"] == req.str("OrderSrNo") } ?: return@route fail("Order not found")
        list("UserList", related("RTL2DEL", order["RRID"]).mapNotNull { userOf(it) }.map { profileOf(it) }, "No delivery users")
    }

    // A "Y" order keeps the customer's chosen time; otherwise the retailer's date and time are used.
    route("AssignOrderDeliveryUser") { req ->
        onOrder(req, listOf(Constants.roleID_Retailer), "Status", Constants.status_Approved) { me, order ->
            val delivery = req.str("RelationID").ifEmpty { req.str("RRID") }
            if (delivery !in related("RTL2DEL", order["RRID"])) return@onOrder fail("This delivery user doesn't deliver for you")
            if (order["Type"] != "Y") {
                val at = parseWhen(req.str("DeliveryDate"), req.str("DeliveryTime"))
                    ?: return@onOrder fail("Please choose the delivery date and time")
                order["ExpectedDeliveryTime"] = stamp.format(at)
                order["OrderDeliveryText"] = "Deliver at " + stamp.format(at)
            }
            val user = userOf(delivery)!!
            order["DeliveryRelationID"] = delivery
            order["DeliveryUser"] = user["Name"]
            order["DeliveryStatus"] = Constants.status_New
            ok("Delivery user assigned", "Order" to step(order, Constants.status_Assigned,
                "${me["Name"]} asked ${user["Name"]} to deliver the order"))
        }
    }

    route("RespondOrderDeliveryRequest") { req ->
        onOrder(req, listOf(Constants.roleID_Delivery), "DeliveryStatus", Constants.status_New) { me, order ->
            when (req.str("Acceptance")) {
                "Y" -> {
                    order["DeliveryStatus"] = Constants.status_Accepted
                    ok("Delivery accepted", "Order" to step(order, Constants.status_Assigned, "${me["Name"]} accepted the delivery"))
                }
                "N" -> {
                    order["DeliveryRelationID"] = ""
                    order["DeliveryUser"] = ""
                    order["DeliveryStatus"] = ""
                    ok("Delivery rejected", "Order" to step(order, Constants.status_Approved, "${me["Name"]} rejected the delivery"))
                }
                else -> fail("Please accept or reject the delivery")
            }
        }
    }

    // Starting and completing a delivery each record the delivery user's position.
    fun deliveryStep(name: String, at: String, from: String, to: String, status: String, reply: String, event: String) =
        route(name) { req ->
            onOrder(req, listOf(Constants.roleID_Delivery), "DeliveryStatus", from) { me, order ->
                val lat = req.str(at + "Latitude")
                val lng = req.str(at + "Longitude")
                if (lat.toDoubleOrNull() == null || lng.toDoubleOrNull() == null) return@onOrder fail("Your position is not known")
                order[at + "Latitude"] = lat
                order[at + "Longitude"] = lng
                order["Latitude"] = lat
                order["Longitude"] = lng
                order["DeliveryStatus"] = to
                ok(reply, "Order" to step(order, status, "${me["Name"]} $event at $lat, $lng"))
            }
        }
    deliveryStep("InitiateCustomerOrderDelivery", "Start", Constants.status_Accepted, Constants.status_Active,
        Constants.status_Shipping, "Delivery started", "started the delivery")
    deliveryStep("CompleteCustomerOrderDelivery", "End", Constants.status_Active, Constants.status_Delivered,
        Constants.status_Delivered, "Delivery completed", "delivered the order")

    route("ConfirmCustomerOrderDelivery") { req ->
        onOrder(req, customerRoles, "Status", Constants.status_Delivered) { me, order ->
            ok("Delivery confirmed", "Order" to step(order, Constants.status_Confirmed, "${me["Name"]} confirmed the delivery"))
        }
    }

    // The track screen's page: data={"OrderSrNo":..,"current_lat":..,"current_lng":..}. While the
    // order is on its way the delivery user's last reported position is shown.
    route("bridgerice/qqmap.php") { req ->
        @Suppress("UNCHECKED_CAST")
        val data = try {
            Gson().fromJson(req.form["data"], Map::class.java) as Map<String, Any?>?
        } catch (e: Exception) {
            null
        }.orEmpty()
        val order = table("orders").firstOrNull { it["OrderSrNo"] == data["OrderSrNo"] }
        fun esc(value: Any?) = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        val page = if (order == null) "<p>Order not found</p>" else {
            val delivery = userOf(order["DeliveryRelationID"])
            val live = order["Status"] == Constants.status_Shipping && delivery?.get("Latitude") != null
            val lat = if (live) delivery!!["Latitude"] else order["Latitude"]
            val lng = if (live) delivery!!["Longitude"] else order["Longitude"]
            "<h3>Order ${esc(order["OrderNumber"])}: ${esc(order["OrderStatusText"])}</h3>" +
                "<p>Delivery position: " + (if (lat == null) "not known yet" else "${esc(lat)}, ${esc(lng)}") + "</p>"
        }
        "<html><body>$page<p>Your position: ${esc(data["current_lat"])}, ${esc(data["current_lng"])}</p></body></html>"
    }
}
