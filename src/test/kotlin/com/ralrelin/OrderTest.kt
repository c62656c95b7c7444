package com.ralrelin

import android.Manifest
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.activity.D_Order_NASD_RetailerActivity
import com.ralrelin.activity.I_ViewRetailerOrderListActivity
import com.ralrelin.activity.Webview_Map_Activity
import com.ralrelin.application.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class OrderTest : AppTest() {

    /** Posts [fields] as user [userId] would: how a test brings an order to a state, not what it checks. */
    private fun post(userId: String, name: String, vararg fields: Pair<String, String>): Map<*, *> {
        val http = URL(server.url + "api/update/$name/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty(Constants.h_userid, userId)
        http.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        return Gson().fromJson(http.inputStream.reader().readText(), Map::class.java)
    }

    private val steps = listOf(
        listOf("Submitted", "2", "SubmitCustomerOrder", "RRID", "101", "Type", "N"),
        listOf("Approved", "1", "ApproveCustomerOrder"),
        listOf("Assigned", "1", "AssignOrderDeliveryUser", "RelationID", "105", "DeliveryDate", "2030-1-1", "DeliveryTime", "10:00"),
        listOf("Accepted", "5", "RespondOrderDeliveryRequest", "Acceptance", "Y"),
        listOf("Shipping", "5", "InitiateCustomerOrderDelivery", "StartLatitude", "31.23", "StartLongitude", "121.47"),
        listOf("Delivered", "5", "CompleteCustomerOrderDelivery", "EndLatitude", "31.25", "EndLongitude", "121.5"))

    /** The customer's order of Jasmine Rice at the retailer, taken by the server's own steps up to [stage]. */
    private fun order(stage: String): String {
        val srNo = (post("2", "AddCustomerProductToOrder", "RRID" to "101", "CRID" to "102", "CPRID" to "601",
            "OrderSrNo" to "0")["Order"] as Map<*, *>)["OrderSrNo"].toString()
        for (step in steps.take(steps.indexOfFirst { it[0] == stage } + 1)) {
            val fields = step.drop(3).chunked(2).map { it[0] to it[1] } + ("OrderSrNo" to srNo)
            assertEquals(step[2], "200", post(step[1], step[2], *fields.toTypedArray())["Code"])
        }
        return srNo
    }

    private fun stored(srNo: String): Map<String, Any?> = server.table("orders").first { it["OrderSrNo"] == srNo }

    /** The order screen as a list row opens it. */
    private fun details(flag: String, srNo: String): D_Order_NASD_DetailsActivity {
        val screen = launch(D_Order_NASD_DetailsActivity::class.java, Intent().putExtra("Flag", flag)
            .putExtra("OrderSrNo", srNo).putExtra("RetailerRelationID", "101")).get()
        waitFor("order $srNo") { screen.mItem }
        return screen
    }

    /** The order screen as the wholesaler list's "create order" button opens it. */
    private fun newOrder() = launch(D_Order_NASD_DetailsActivity::class.java, Intent().putExtra("Flag", Constants.status_New)
        .putExtra("Status", Constants.status_New).putExtra("RetailerName", "Li Wei").putExtra("RetailerRelationID", "101")
        .putExtra("OrderSrNo", "")).get()

    private fun click(screen: android.app.Activity, id: Int) {
        val view = screen.findViewById<View>(id)
        assertEquals("visible ${screen.resources.getResourceEntryName(id)}", View.VISIBLE, view.visibility)
        view.performClick()
    }

    private fun dialog(): AlertDialog = waitFor("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }

    private fun confirm() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    private fun row(list: RecyclerView, position: Int): View =
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position)?.itemView }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The device's position, as the location provider reports it. */
    private fun at(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        })
    }

    /** Opens the order tab from the dashboard; checks its counts, that each tile opens its status, and one tile's list. */
    private fun orderTab(loginId: String, counts: List<Pair<Int, String>>, tiles: List<Pair<Int, String>>, listed: String) {
        val main: C_MainActivity = login(loginId)
        waitFor("dashboard") { main.findViewById<View>(R.id.ll_order_menu) }.performClick()
        val tab = waitFor("order tab") { main.supportFragmentManager.findFragmentByTag("C_D_Order_Fragment")?.view }
        for ((id, count) in counts) waitFor("$loginId count $count") { text(tab, id) == count }
        for ((id, flag) in tiles) {
            tab.findViewById<View>(id).performClick()
            assertEquals(flag, waitFor { shadowOf(main).nextStartedActivity }.getStringExtra("Flag"))
        }
        tab.findViewById<View>(tiles[0].first).performClick()
        val list = follow(main, D_Order_NASD_RetailerActivity::class.java)
        assertEquals(stored(listed)["OrderNumber"], text(row(list.findViewById(R.id.rv_common), 0), R.id.txt_order_no_r))
    }

    @Test
    fun orderTabShowsCountsForEachRoleAndItsTilesOpenTheirLists() {
        val draft = order("Draft")
        val submitted = order("Submitted")
        val assigned = order("Assigned")
        order("Delivered")
        val four = listOf(R.id.txt_new_count to "1", R.id.txt_approved_count to "0", R.id.txt_shipping_count to "1",
            R.id.txt_delivered_count to "1")
        val tiles = listOf(R.id.ll_new to "Submitted", R.id.ll_approved to "Approved", R.id.ll_shipping to "Shipping",
            R.id.ll_delivered to "Delivered")
        orderTab("retailer", four, tiles, submitted)
        orderTab("customerdg", four, tiles, submitted)
        orderTab("customerhq", four, tiles, submitted)
        orderTab("customer", listOf(R.id.txt_draft_count to "1", R.id.txt_active_order_count to "2",
            R.id.txt_deliverd_order_count to "1"), listOf(R.id.ll_draft to "Draft", R.id.ll_active_order to "Active",
            R.id.ll_deliverd_order to "Delivered"), draft)
        orderTab("delivery", listOf(R.id.txt_new_count to "1", R.id.txt_approved_count to "0", R.id.txt_shipping_count to "0",
            R.id.txt_delivered_count to "1"), listOf(R.id.ll_new to "New", R.id.ll_approved to "Accepted",
            R.id.ll_shipping to "Active", R.id.ll_delivered to "Delivered"), assigned)
    }

    @Test
    fun orderListShowsTheServersMessageWhenEmptyAndARowOpensItsDetails() {
        login("retailer")
        val intent = Intent().putExtra("Flag", Constants.status_Submitted)
        val empty = launch(D_Order_NASD_RetailerActivity::class.java, intent).get()
        waitFor("message") { empty.findViewById<TextView>(R.id.txt_no_record_common).text == "No orders found" }

        val srNo = order("Submitted")
        val list = launch(D_Order_NASD_RetailerActivity::class.java, intent).get()
        val row = row(list.findViewById(R.id.rv_common), 0)
        assertEquals("SO$srNo", text(row, R.id.txt_order_no_r))
        assertEquals("50.00 Yuan", text(row, R.id.txt_net_amount_r))
        assertEquals("Submitted", text(row, R.id.txt_status_r))
        row.findViewById<View>(R.id.btn_view_detail_r).performClick()
        val screen = follow(list, D_Order_NASD_DetailsActivity::class.java)
        waitFor("details") { text(screen.window.decorView, R.id.txt_order_no_od) == "SO$srNo" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_approved_order).visibility)
    }
}
