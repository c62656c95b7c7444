/*
 * Part of the stand-in server (see AppServer.kt): the profile, password, address, places, uploads and certificates.
 */
package com.ralrelin.server

import com.ralrelin.application.Constants

/** A user's address map and certificate list, made when missing. */
@Suppress("UNCHECKED_CAST")
private fun Row.address(): Row = getOrPut("Address") { linkedMapOf<String, Any?>() } as Row

@Suppress("UNCHECKED_CAST")
private fun Row.certificates(): MutableList<Row> = getOrPut("Certificate") { ArrayList<Row>() } as MutableList<Row>

fun AppServer.accountRoutes() {
    route("ChangePassword") { req ->
        val me = req.user ?: return@route fail("Please login again")
        when {
            me["Password"] != req.str("CurrentPassword") -> fail("The current password is not correct")
            req.str("NewPassword").length < 6 -> fail("The new password must have at least six characters")
            req.str("NewPassword") != req.str("ConfirmNewPassword") -> fail("The new passwords do not match")
            else -> {
                me["Password"] = req.str("NewPassword")
                ok("Password changed")
            }
        }
    }

    route("EditUserProfile") { req ->
        val me = req.user ?: return@route fail("Please login again")
        if (req.str("Name").isBlank()) return@route fail("Please enter the name")
        me["Name"] = req.str("Name")
        me["Company"] = req.str("Company")
        ok("Profile saved")
    }

    route("EditUserAddress") { req ->
        val me = req.user ?: return@route fail("Please login again")
        val state = table("states").firstOrNull { it["StateSrNo"] == req.str("StateSrNo") }
        val city = table("cities")
            .firstOrNull { it["CitySrNo"] == req.str("CitySrNo") && it["StateSrNo"] == state?.get("StateSrNo") }
        val district = table("districts")
            .firstOrNull { it["DistrictSrNo"] == req.str("DistrictSrNo") && it["CitySrNo"] == city?.get("CitySrNo") }
        if (district == null) return@route fail("Please select the province, city and district")
        val address = me.address()
        for (key in listOf("PhoneNumber", "EmailID", "FaxNumber", "Address", "StateSrNo", "CitySrNo", "DistrictSrNo",
                "ZIPCode")) address[key] = req.str(key)
        val place = listOf(district["DistrictName"], city!!["CityName"], state!!["StateName"])
        address["AddressText"] = (listOf(req.str("Address")) + place).joinToString(", ")
        ok("Address saved")
    }

    route("getStateList") { _ -> list("StateData", table("states")) }
    route("getCityList") { req -> list("CityData", table("cities").filter { it["StateSrNo"] == req.str("StateSrNo") }) }
    // The app reads a district's name under "Name".
    route("getDistrictsList") { req ->
        list("DistrictData", table("districts").filter { it["CitySrNo"] == req.str("CitySrNo") }
            .map { it + ("Name" to it["DistrictName"]) })
    }

    // Stores the uploaded file, served back under fileUrl; a "Profile" image becomes the caller's photo.
    route("bridgerice/common-pages/file-upload.php") { req ->
        val bytes = req.files.values.firstOrNull() ?: return@route fail("Please choose a file")
        val id = storeUpload(bytes)
        if (req.str("ImageType") == "Profile") req.user?.set("Profile", fileUrl(id))
        ok("File uploaded", "MediaID" to id, "FilePath" to fileUrl(id), "ThumbPath" to fileUrl(id))
    }

    // The caller's certificates live in their own "Certificate" list; an empty RCID adds one.
    route("RetailerCertificateEntry") { req ->
        val me = req.user ?: return@route fail("Please login again")
        if (req.str("Name").isBlank()) return@route fail("Please enter the document name")
        if (!uploads.containsKey(req.str("MediaID"))) return@route fail("Please upload the document")
        val rcid = req.str("RCID")
        val certificate = if (rcid.isNotEmpty()) me.certificates().firstOrNull { it["RCID"] == rcid }
            ?: return@route fail("Certificate not found")
        else linkedMapOf<String, Any?>("RCID" to nextId()).also { me.certificates().add(it) }
        val file = fileUrl(req.str("MediaID"))
        certificate.putAll(mapOf("RelationID" to me["RelationID"], "Name" to req.str("Name"),
            "MediaID" to req.str("MediaID"), "FileURL" to file, "ThumbPath" to file, "IsActive" to "Y"))
        ok("Certificate saved")
    }

    route("DeleteRetailerCertificate") { req ->
        val me = req.user ?: return@route fail("Please login again")
        if (me.certificates().removeIf { it["RCID"] == req.str("RCID") }) ok("Certificate deleted")
        else fail("Certificate not found")
    }

    // A retailer (by RelationID) as others see it.
    route("getRetailerUsers") { req ->
        list("UserList", table("users")
            .filter { it["RoleID"] == Constants.roleID_Retailer && it["RelationID"] == req.str("RelationID") }
            .map { profileOf(it) + mapOf("ParentName" to it["HeadQuarter"], "GroupName" to it["DistrictGroup"]) })
    }
}
