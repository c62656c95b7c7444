/*
 * Part of the stand-in server (see AppServer.kt): products, product requests and approvals.
 *
 * products holds a retailer's product master rows and retailProductRequests the products a retailer
 * asked to add; customerProducts offers a retailer's product to a customer (Status "N" not asked
 * for, "S" awaiting the customer's DG or HQ, "Y" approved, "R" rejected); customerProductRequests
 * are the products customers ask for (Approval "N" saved, "S" sent, "Y" approved).
 */
package com.ralrelin.server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrelin.application.Constants

private val statusTexts = mapOf("N" to "Not requested", "S" to "Awaiting approval", "Y" to "Approved", "R" to "Rejected")
private val requestTexts = mapOf("N" to "Saved", "S" to "Sent for approval", "Y" to "Approved")

private fun AppServer.product(id: Any?): Row? = table("products").firstOrNull { it["ProductID"] == id }

/** A product or product request as the retailer's screens read it. */
private fun AppServer.productView(p: Row): Row {
    val owner = table("users").firstOrNull { it["RelationID"] == p["RelationID"] }
    return LinkedHashMap(p).apply {
        this["CategoryName"] = table("categories").firstOrNull { it["CategoryID"] == p["CategoryID"] }?.get("CategoryName")
        this["SubCategoryName"] =
            table("subCategories").firstOrNull { it["SubCategoryID"] == p["SubCategoryID"] }?.get("SubCategoryName")
        this["DefaultCommission"] = owner?.get("DefaultCommission")
        this["MarketingExp"] = owner?.get("MarketingExp")
        this["RetailerName"] = owner?.get("Name")
    }
}

/** A retailer's product offered to a customer, as the customer and DG/HQ lists read it (Json2). */
private fun AppServer.customerProductView(cp: Row): Row {
    val p = product(cp["ProductID"]) ?: emptyMap<String, Any?>()
    val retailer = table("users").firstOrNull { it["RelationID"] == cp["RRID"] }
    @Suppress("UNCHECKED_CAST")
    val times = (p["PreparationTime"] as? List<Map<String, Any?>>).orEmpty()
    return linkedMapOf("CPRID" to cp["CPRID"], "ProductID" to p["ProductID"], "ProductName" to p["ProductName"],
        "Code" to p["Code"], "ProductCode" to p["Code"], "SalesPrice" to cp["SalesPrice"],
        "SalesPriceText" to "${cp["SalesPrice"]} Yuan",
        "CategoryName" to table("categories").firstOrNull { it["CategoryID"] == p["CategoryID"] }?.get("CategoryName"),
        "PreparationTime" to times.minByOrNull { it["RequiredTime"].toString().toDoubleOrNull() ?: 0.0 }?.get("RequiredTime"),
        "Status" to cp["Status"], "IsActive" to cp["Status"], "StatusText" to statusTexts[cp["Status"]?.toString()],
        "ApprovalBy" to cp["ApprovalBy"], "RetailerCompany" to retailer?.get("Company"), "RetailerName" to retailer?.get("Name"))
}

/** Checks a product form; the message of the first fault, or null. */
private fun AppServer.productFault(req: Req): String? = when {
    req.str("Name").isBlank() -> "Please enter product name"
    req.str("Code").isBlank() -> "Please enter product code"
    table("categories").none { it["CategoryID"] == req.str("CategoryID") } -> "Please select a category"
    (1..5).any { req.str("Level${it}Price").toDoubleOrNull() == null } -> "Please enter the five level prices"
    req.str("Description").isBlank() -> "Please enter product description"
    req.str("ImageList").split(',').any { it.isNotEmpty() && !uploads.containsKey(it) } -> "Unknown image"
    else -> null
}

/**
 * Writes a product form into [row]: fields, Approval ("N" saved as a draft, "Y" saved for approval),
 * the ImageList media and the non-blank RangeList rows.
 */
private fun AppServer.fillProduct(row: Row, req: Req) {
    row["ProductName"] = req.str("Name")
    row["Code"] = req.str("Code")
    row["CategoryID"] = req.str("CategoryID")
    row["SubCategoryID"] = req.str("SubCategoryID")
    (1..5).forEach { row["Level${it}Price"] = req.str("Level${it}Price") }
    row["SalesPrice"] = req.str("Level1Price")
    row["Description"] = req.str("Description")
    row["Approval"] = req.str("Approval")
    row["Media"] = req.str("ImageList").split(',').filter { it.isNotEmpty() }
        .map { linkedMapOf("MediaID" to it, "FileURL" to fileUrl(it), "ThumbPath" to fileUrl(it), "FileName" to "$it.png") }
    val ranges: List<Map<String, String?>> = Gson().fromJson(req.str("RangeList").ifEmpty { "[]" },
        object : TypeToken<List<Map<String, String?>>>() {}.type)
    row["PreparationTime"] = ranges.filter { !it["QuantityFrom"].isNullOrBlank() }.mapIndexed { i, r ->
        linkedMapOf("SrNo" to (i + 1).toString(), "QuantityFrom" to r["QuantityFrom"]!!.trim(),
            "QuantityTo" to r["QuantityTo"]?.trim(), "RequiredTime" to r["RequiredTime"]?.trim())
    }
}

fun AppServer.productRoutes() {
    route("getProductCategories") { req ->
        list("CategoryData", table("categories").filter { it["IsActive"] != "N" })
    }

    route("getProductSubCategories") { req ->
        list("SubCategoryData", table("subCategories").filter { it["CategoryID"] == req.str("CategoryID") && it["IsActive"] != "N" })
    }

    // The caller's product master, or one of its products by ProductID.
    route("getProductList") { req ->
        val me = req.user ?: return@route fail("Please login again")
        list("ProductList", table("products").filter {
            it["RelationID"] == me["RelationID"] && (req.str("ProductID").isEmpty() || it["ProductID"] == req.str("ProductID"))
        }.map { productView(it) })
    }

    route("getRetailProductRequest") { req ->
        val me = req.user ?: return@route fail("Please login again")
        list("ProductList", table("retailProductRequests").filter {
            it["RelationID"] == me["RelationID"] && (req.str("ProductID").isEmpty() || it["ProductID"] == req.str("ProductID"))
        }.map { productView(it) })
    }

    route("AddRetailProduct") { req ->
        val me = req.user ?: return@route fail("Please login again")
        productFault(req)?.let { return@route fail(it) }
        val row: Row = linkedMapOf("ProductID" to nextId(), "RelationID" to me["RelationID"], "IsActive" to "Y",
            "RequestDate" to now())
        fillProduct(row, req)
        table("retailProductRequests").add(row)
        ok("Product request saved", "ProductID" to row["ProductID"])
    }

    // Edits one of the caller's master products or product requests.
    route("EditRetailProduct") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val row = (table("products") + table("retailProductRequests"))
            .firstOrNull { it["ProductID"] == req.str("ProductID") && it["RelationID"] == me["RelationID"] }
            ?: return@route fail("Product not found")
        productFault(req)?.let { return@route fail(it) }
        fillProduct(row, req)
        ok("Product saved")
    }

    route("getCustomerProductRequest") { req ->
        val me = req.user ?: return@route fail("Please login again")
        list("RequestList", table("customerProductRequests").filter { it["RelationID"] == me["RelationID"] }
            .map { LinkedHashMap(it).apply { this["StatusText"] = requestTexts[it["Approval"]?.toString()]; this["CustomerName"] = me["Name"] } })
    }

    route("AddCustomerProductRequest") { req ->
        val me = req.user ?: return@route fail("Please login again")
        when {
            req.str("Title").isBlank() -> fail("Please enter product name")
            req.str("Description").isBlank() -> fail("Please enter product description")
            req.str("Approval") !in listOf("N", "S") -> fail("Unknown approval")
            else -> {
                table("customerProductRequests").add(linkedMapOf("RequestID" to nextId(), "RelationID" to me["RelationID"],
                    "Title" to req.str("Title"), "Description" to req.str("Description"),
                    "Approval" to req.str("Approval"), "RequestDate" to now()))
                ok("Product request saved")
            }
        }
    }

    // Only a saved (not yet sent) request of the caller can change.
    route("EditCustomerProductRequest") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val row = table("customerProductRequests")
            .firstOrNull { it["RequestID"] == req.str("RequestID") && it["RelationID"] == me["RelationID"] }
        when {
            row == null -> fail("Request not found")
            row["Approval"] != "N" -> fail("This request has already been sent")
            req.str("Title").isBlank() -> fail("Please enter product name")
            req.str("Description").isBlank() -> fail("Please enter product description")
            req.str("Approval") !in listOf("N", "S") -> fail("Unknown approval")
            else -> {
                row["Title"] = req.str("Title")
                row["Description"] = req.str("Description")
    row["Approval"] = req.str("Approval")
                row["Approval"] = req.str("Approval")
                ok("Product request saved")
            }
        }
    }

    // A retailer's products for the calling customer: approved ones, and the others (pending).
    fun offered(req: Req, approved: Boolean) = list("ProductList", table("customerProducts").filter {
        it["RRID"] == req.str("RRID") && it["CRID"] == req.user?.get("RelationID") && (it["Status"] == "Y") == approved
    }.map { customerProductView(it) })
    route("getCustomerProductList/${Constants.mode_approved}") { req -> offered(req, true) }
    route("getCustomerProductList/${Constants.mode_pending}") { req -> offered(req, false) }

    // The customer asks for a product; its DG (else its HQ) is to approve it.
    route("SendProductForAdminApproval") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val cp = table("customerProducts").firstOrNull {
            it["CPRID"] == req.str("CPRID") && it["RRID"] == req.str("RRID") && it["CRID"] == req.str("CRID")
        }
        when {
            cp == null || cp["CRID"] != me["RelationID"] -> fail("Product not found")
            cp["Status"] != "N" && cp["Status"] != "R" -> fail("This product has already been sent for approval")
            else -> {
                cp["Status"] = "S"
                cp["ApprovalBy"] = if (relatedFrom("CSG2CST", cp["CRID"]).isNotEmpty()) "DG" else "HQ"
                cp["RequestDate"] = now()
                ok("Product sent for approval")
            }
        }
    }

    // A customer's products sent for approval, for the customer's DG or HQ.
    route("getCustomerProducts") { req ->
        val rel = req.user?.get("RelationID")
        val mine = related("CSG2CST", rel) + related("CPC2CST", rel)
        list("ProductList", table("customerProducts").filter {
            it["CRID"] == req.str("CRID") && it["CRID"]?.toString() in mine && it["ApprovalBy"] != null
        }.map { customerProductView(it) })
    }

    route("CustomerProductRequestAction") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val by = when (me["RoleID"]) {
            Constants.roleID_Customer_DG -> "DG"
            Constants.roleID_Customer_HQ -> "HQ"
            else -> null
        }
        val cp = table("customerProducts").firstOrNull { it["CPRID"] == req.str("CPRID") }
        val mine = related(if (by == "DG") "CSG2CST" else "CPC2CST", me["RelationID"])
        when {
            cp == null || cp["CRID"]?.toString() !in mine -> fail("Product not found")
            cp["Status"] != "S" || cp["ApprovalBy"] != by -> fail("This product is not awaiting your approval")
            req.str("Action") != "Y" && req.str("Action") != "R" -> fail("Unknown action")
            else -> {
                cp["Status"] = req.str("Action")
                ok(if (cp["Status"] == "Y") "Product approved" else "Product rejected")
            }
        }
    }

    dashboardParts.add { me, counts ->
        val rel = me["RelationID"]
        fun awaiting(category: String, by: String) = table("customerProducts")
            .count { it["CRID"]?.toString() in related(category, rel) && it["Status"] == "S" && it["ApprovalBy"] == by }.toString()
        when (me["RoleID"]) {
            Constants.roleID_Retailer -> {
                counts["Products"] = table("products").count { it["RelationID"] == rel }.toString()
                counts["RequestedProducts"] = table("retailProductRequests").count { it["RelationID"] == rel }.toString()
            }
            Constants.roleID_Customer ->
                counts["ProductRequest"] = table("customerProductRequests").count { it["RelationID"] == rel }.toString()
            Constants.roleID_Customer_DG -> counts["PendingProductApproval"] = awaiting("CSG2CST", "DG")
            Constants.roleID_Customer_HQ -> counts["PendingProductApproval"] = awaiting("CPC2CST", "HQ")
        }
    }
}
