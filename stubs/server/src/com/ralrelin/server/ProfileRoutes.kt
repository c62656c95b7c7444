/*
 * Part of the stand-in server (see AppServer.kt): login, the caller's profile, the dashboard
 * counts and the delivery position.
 */
package com.ralrelin.server

import com.ralrelin.application.Constants
import java.util.UUID

/** A user as the app reads it: every stored key but the password. */
fun profileOf(user: Row): Map<String, Any?> = user.filterKeys { it != "Password" }

/** The relation ids related to [relationId] under [category] ("From" -> "To"). */
fun AppServer.related(category: String, relationId: Any?): List<String> =
    table("relations").filter { it["Category"] == category && it["From"] == relationId }.map { it["To"].toString() }

/** The relation ids that relate to [relationId] under [category] ("To" -> "From"). */
fun AppServer.relatedFrom(category: String, relationId: Any?): List<String> =
    table("relations").filter { it["Category"] == category && it["To"] == relationId }.map { it["From"].toString() }

fun AppServer.profileRoutes() {
    route("login") { req ->
        val user = table("users").firstOrNull { it["LoginID"] == req.str("LoginID") }
        when {
            user == null -> fail("This login id is not registered")
            user["Password"] != req.str("Password") -> fail("The password is not correct")
            else -> {
                user["TokenID"] = UUID.randomUUID().toString()
                ok("Login successful", "Profile" to profileOf(user))
            }
        }
    }

    route("getUserProfile") { req ->
        val user = user(req.str("UserID").ifEmpty { req.user?.get("UserID")?.toString() })
        if (user == null) fail("User not found") else ok("Success", "ProfileData" to profileOf(user))
    }

    route("getDashboardInfo") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val counts = LinkedHashMap<String, Any?>()
        val rel = me["RelationID"]
        when (me["RoleID"]) {
            Constants.roleID_Retailer -> {
                counts["Customers"] = related("RTL2CST", rel).size.toString()
                counts["Distributors"] = related("RTL2DST", rel).size.toString()
                counts["DeliveryUsers"] = related("RTL2DEL", rel).size.toString()
            }
            Constants.roleID_Customer -> counts["Retailers"] = relatedFrom("RTL2CST", rel).size.toString()
            Constants.roleID_Customer_DG -> counts["Customers"] = related("CSG2CST", rel).size.toString()
            Constants.roleID_Customer_HQ -> counts["Customers"] = related("CPC2CST", rel).size.toString()
            Constants.roleID_Delivery -> counts["Retailers"] = relatedFrom("RTL2DEL", rel).size.toString()
        }
        counts["DocumentApproval"] = me["DocumentApproval"]
        dashboardParts.forEach { it(me, counts) }
        ok("Success", "DashboardData" to counts)
    }

    route("setOrderLocation") { req ->
        val me = req.user ?: return@route fail("Please login again")
        me["Latitude"] = req.str("Latitude")
        me["Longitude"] = req.str("Longitude")
        table("locations").add(linkedMapOf("RelationID" to req.str("RelationID"), "UserID" to me["UserID"],
            "Latitude" to req.str("Latitude"), "Longitude" to req.str("Longitude"), "DateTime" to now()))
        ok("Location saved")
    }
}
