/*
 * Part of the stand-in server (see AppServer.kt): relations and delivery users.
 */
package com.ralrelin.server

import com.google.gson.Gson
import com.ralrelin.application.Constants

/** The role of the users each stored relation category leads to. */
private val categoryRole = mapOf("RTL2CST" to Constants.roleID_Customer, "CSG2CST" to Constants.roleID_Customer,
    "CPC2CST" to Constants.roleID_Customer, "RTL2DST" to "7", "RTL2DEL" to Constants.roleID_Delivery)

/** The keys under which the list screens read the related user's relation id, by that user's role. */
private val idKeys = mapOf(Constants.roleID_Customer to listOf("CustomerRelationID", "CRID"),
    "7" to listOf("DRID"), Constants.roleID_Retailer to listOf("RetailerID"),
    Constants.roleID_Delivery to listOf("DRID", "ParentRelationID"))

/** A related user as Relation_Current_List reads it: the profile, its place names, group and ids. */
private fun AppServer.relationRow(user: Row): Map<String, Any?> {
    val address = user["Address"] as? Map<*, *>
    fun place(table: String, key: String, name: String) =
        table(table).firstOrNull { it[key] == address?.get(key) }?.get(name)
    return profileOf(user) + mapOf("ProvinceName" to place("states", "StateSrNo", "StateName"),
        "CityName" to place("cities", "CitySrNo", "CityName"),
        "DistrictName" to place("districts", "DistrictSrNo", "DistrictName"),
        "GroupName" to user["DistrictGroup"], "ParentName" to user["HeadQuarter"]) +
        idKeys[user["RoleID"]].orEmpty().map { it to user["RelationID"] }
}

private fun AppServer.byRelation(id: Any?): Row? = table("users").firstOrNull { it["RelationID"] == id }

/** Stores a delivery user's fields from the add/edit form; an empty password keeps the old one. */
private fun AppServer.saveDeliveryUser(req: Req, user: Row, adding: Boolean): Map<String, Any?> {
    val missing = listOf("Name" to "Please enter the name", "MobileNumber" to "Please enter the mobile number",
        "LoginID" to "Please enter the login id", "Password" to "Please enter the password")
        .take(if (adding) 4 else 3).firstOrNull { req.str(it.first).isBlank() }
    if (missing != null) return fail(missing.second)
    if (table("users").any { it["LoginID"] == req.str("LoginID") && it !== user })
        return fail("This login id is already taken")
    listOf("Name", "Company", "MobileNumber", "LoginID").forEach { user[it] = req.str(it) }
    if (req.str("Password").isNotEmpty()) user["Password"] = req.str("Password")
    user["Address"] = listOf("Address", "StreetNumber", "Landmark", "CountrySrNo", "StateSrNo", "CitySrNo",
        "DistrictSrNo", "ZIPCode").associateWith { req.str(it) }
    return ok()
}

fun AppServer.relationRoutes() {
    // RU: the users related to the sender (CST2RTL and DEL2RTL read the retailers' rows backwards,
    // CST2RTL for the customers the sender orders for);
    // NU: the users of the category's role not yet related to the sender.
    route("getUserRelations") { req ->
        val category = req.str("Category")
        val sender = req.str("SenderID")
        val ids = when {
            req.str("FilterFor") == "NU" -> table("users").filter { it["RoleID"] == categoryRole[category] }
                .map { it["RelationID"].toString() } - related(category, sender)
            category == "CST2RTL" -> byRelation(sender)?.let { customersOf(it) }.orEmpty()
                .flatMap { relatedFrom("RTL2CST", it) }.distinct()
            category == "DEL2RTL" -> relatedFrom("RTL2DEL", sender)
            else -> related(category, sender)
        }
        list("RelationList", ids.mapNotNull { byRelation(it) }.map { relationRow(it) })
    }

    route("AddCompanyRelation") { req ->
        val category = req.str("Category")
        val ids = Gson().fromJson(req.str("RelationList").ifEmpty { "[]" }, Array<String>::class.java)
            .filter { byRelation(it)?.get("RoleID") == categoryRole[category] }
        if (ids.isEmpty()) return@route fail("Please select a user to add")
        (ids - related(category, req.str("SenderID"))).forEach {
            table("relations").add(linkedMapOf("Category" to category, "From" to req.str("SenderID"), "To" to it))
        }
        ok("Added")
    }

    route("getDeliveryUsers/form") { req ->
        val user = byRelation(req.str("RelationID"))
            ?.takeIf { req.str("RelationID") in related("RTL2DEL", req.str("RetailerID")) }
        if (user == null) fail("Delivery user not found") else ok("Success", "UserList" to listOf(relationRow(user)))
    }

    route("AddDeliveryUser") { req ->
        val user: Row = linkedMapOf("UserID" to nextId(), "RelationID" to nextId(), "RoleID" to Constants.roleID_Delivery,
            "TrackingStatus" to "N", "DocumentApproval" to "Y")
        val reply = saveDeliveryUser(req, user, true)
        if (reply["Code"] == "200") {
            table("users").add(user)
            table("relations").add(linkedMapOf("Category" to "RTL2DEL", "From" to req.str("RetailerID"), "To" to user["RelationID"]))
        }
        reply
    }

    route("EditDeliveryUser") { req ->
        val user = byRelation(req.str("RelationID"))
        if (user == null || req.str("RelationID") !in related("RTL2DEL", req.str("RetailerID"))) fail("Delivery user not found")
        else saveDeliveryUser(req, user, false)
    }
}
