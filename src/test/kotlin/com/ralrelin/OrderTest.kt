/*
 * Tests the customer-to-retailer order flow across the customer, district, head-quarter, retailer
 * and delivery logins, against the test server. Each test first brings its orders to a starting
 * status by replaying the server's own steps through post. It then logs in, opens a screen with
 * launch or follow, acts through clicks and dialogs, and checks both the screen and the server's
 * orders table. The steps list fixes the order of the stages, from Draft through Submitted,
 * Approved, Assigned, Accepted, Shipping and Delivered to Confirmed. Location tests grant the
 * permission and report positions through the shadow LocationManager.
 */
package com.ralrelin

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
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
import com.ralrelin.adapter.D_Order_NASD_Detail_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class OrderTest : AppTest() {

    /** Posts [fields] as user [userId] would: how a test brings an order to a state, not what it checks. */
    private fun post(userId: String, name: String, vararg fields: Pair<String, String>): Map<*, *> {
        // The userid header chooses which user the server treats as acting. Fields are
        // form-encoded with URL-encoded values, and the JSON answer comes back as an untyped Map.
        val http = URL(server.url + "api/update/$name/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty(Constants.h_userid, userId)
        http.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        return Gson().fromJson(http.inputStream.reader().readText(), Map::class.java)
    }

    /**
     * Each entry holds the status reached, the acting user id, the endpoint, and then field names
     * and values in pairs. User 2 submits and confirms, user 1 approves and assigns, and user 5
     * answers, starts and completes the delivery. Entries must stay in this order, because order()
     * runs a prefix of the list.
     */
    private val steps = listOf(
        listOf("Submitted", "2", "SubmitCustomerOrder", "RRID", "101", "Type", "N"),
        listOf("Approved", "1", "ApproveCustomerOrder"),
        listOf("Assigned", "1", "AssignOrderDeliveryUser", "RelationID", "105", "DeliveryDate", "2030-1-1", "DeliveryTime", "10:00"),
        listOf("Accepted", "5", "RespondOrderDeliveryRequest", "Acceptance", "Y"),
        listOf("Shipping", "5", "InitiateCustomerOrderDelivery", "StartLatitude", "31.23", "StartLongitude", "121.47"),
        listOf("Delivered", "5", "CompleteCustomerOrderDelivery", "EndLatitude", "31.25", "EndLongitude", "121.5"),
        listOf("Confirmed", "2", "ConfirmCustomerOrderDelivery"))

    /** The customer's order of Jasmine Rice at the retailer, taken by the server's own steps up to [stage]. */
    private fun order(stage: String): String {
        // Creates the draft with product 601 for RRID 101 and CRID 102, passing OrderSrNo 0 for a
        // new order.
        val srNo = (post("2", "AddCustomerProductToOrder", "RRID" to "101", "CRID" to "102", "CPRID" to "601",
            "OrderSrNo" to "0")["Order"] as Map<*, *>)["OrderSrNo"].toString()
        // indexOfFirst gives -1 for Draft, which has no entry, so take(0) runs no step. Approved
        // is at index 1, so take(2) runs the submit and the approval. A stage that isn't in the
        // list also runs no step.
        for (step in steps.take(steps.indexOfFirst { it[0] == stage } + 1)) {
            // drop(3) skips the status, user and endpoint, and chunked(2) pairs the rest. The
            // Assigned entry gives RelationID 105, DeliveryDate 2030-1-1 and DeliveryTime 10:00,
            // followed by OrderSrNo.
            val fields = step.drop(3).chunked(2).map { it[0] to it[1] } + ("OrderSrNo" to srNo)
            // A step the server refuses fails the test here, and the failure message names the
            // endpoint.
            assertEquals(step[2], "200", post(step[1], step[2], *fields.toTypedArray())["Code"])
        }
        return srNo
    }

    /**
     * Throws if no stored order has this number.
     */
    private fun stored(srNo: String): Map<String, Any?> = server.table("orders").first { it["OrderSrNo"] == srNo }

    /** The order screen as a list row opens it. */
    private fun details(flag: String, srNo: String): D_Order_NASD_DetailsActivity {
        // The Flag extra carries the status that a list row passes. The screen is returned only
        // once its order has loaded into mItem.
        val screen = launch(D_Order_NASD_DetailsActivity::class.java, Intent().putExtra("Flag", flag)
            .putExtra("OrderSrNo", srNo).putExtra("RetailerRelationID", "101")).get()
        waitFor("order $srNo") { screen.mItem }
        return screen
    }

    /** The order screen as the wholesaler list's "create order" button opens it. */
    private fun newOrder() = launch(D_Order_NASD_DetailsActivity::class.java, Intent().putExtra("Flag", Constants.status_New)
        .putExtra("Status", Constants.status_New).putExtra("RetailerName", "Li Wei").putExtra("RetailerRelationID", "101")
        .putExtra("OrderSrNo", "")).get()

    private fun click(screen: Activity, id: Int) {
        val view = screen.findViewById<View>(id)
        // performClick runs on a hidden view too, so the visibility is asserted first, and a
        // hidden button fails under its resource name.
        assertEquals("visible ${screen.resources.getResourceEntryName(id)}", View.VISIBLE, view.visibility)
        view.performClick()
    }

    /**
     * Only a dialog that is still showing counts, so an earlier dialog that was dismissed isn't
     * returned.
     */
    private fun dialog(): AlertDialog = waitFor("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }

    private fun confirm() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Looks a row up by adapter position, not by child index, and waits while that row isn't laid
     * out yet.
     */
    private fun row(list: RecyclerView, position: Int): View =
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position)?.itemView }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The device reports the position [lat], [lng] to [screen]'s location listeners. */
    private fun at(screen: Activity, lat: Double, lng: Double) {
        // The shadow LocationManager hands the position to listeners that are already registered,
        // so the screen must be open first. Idling the main looper then runs their callbacks.
        val manager = screen.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Called before the screen opens, so the screen's location requests are made with the
     * permission already held.
     */
    private fun allowLocation() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /** Opens the order tab from the dashboard; checks its counts, that each tile opens its status, and one tile's list. */
    private fun orderTab(loginId: String, counts: List<Pair<Int, String>>, tiles: List<Pair<Int, String>>, listed: String) {
        val main: C_MainActivity = login(loginId)
        waitFor("dashboard") { main.findViewById<View>(R.id.ll_order_menu) }.performClick()
        val tab = waitFor("order tab") { main.supportFragmentManager.findFragmentByTag("C_D_Order_Fragment")?.view }
        // The counts come from the server, so each one is waited for rather than read once.
        for ((id, count) in counts) waitFor("$loginId count $count") { text(tab, id) == count }
        for ((id, flag) in tiles) {
            tab.findViewById<View>(id).performClick()
            // Each tile must start a screen whose Flag extra is that tile's status.
            // nextStartedActivity takes the intent off the queue, so the next tile's intent is
            // read next.
            assertEquals(flag, waitFor { shadowOf(main).nextStartedActivity }.getStringExtra("Flag"))
        }
        // The first tile is clicked again, and the first row of its list must be the order given
        // as listed.
        tab.findViewById<View>(tiles[0].first).performClick()
        val list = follow(main, D_Order_NASD_RetailerActivity::class.java)
        assertEquals(stored(listed)["OrderNumber"], text(row(list.findViewById(R.id.rv_common), 0), R.id.txt_order_no_r))
    }

    @Test
    fun orderTabShowsCountsForEachRoleAndItsTilesOpenTheirLists() {
        // Makes one order each at Draft, Submitted, Assigned and Delivered.
        val draft = order("Draft")
        val submitted = order("Submitted")
        val assigned = order("Assigned")
        order("Delivered")
        // For the retailer, district and head-quarter logins the counts are: new 1 (the Submitted
        // order), approved 0, shipping 1 (the Assigned order) and delivered 1.
        val four = listOf(R.id.txt_new_count to "1", R.id.txt_approved_count to "0", R.id.txt_shipping_count to "1",
            R.id.txt_delivered_count to "1")
        val tiles = listOf(R.id.ll_new to "Submitted", R.id.ll_approved to "Approved", R.id.ll_shipping to "Shipping",
            R.id.ll_delivered to "Delivered")
        orderTab("retailer", four, tiles, submitted)
        orderTab("customerdg", four, tiles, submitted)
        orderTab("customerhq", four, tiles, submitted)
        // The customer counts the draft, 2 active orders (Submitted and Assigned) and 1 delivered.
        // Its first tile lists the draft.
        orderTab("customer", listOf(R.id.txt_draft_count to "1", R.id.txt_active_order_count to "2",
            R.id.txt_deliverd_order_count to "1"), listOf(R.id.ll_draft to "Draft", R.id.ll_active_order to "Active",
            R.id.ll_deliverd_order to "Delivered"), draft)
        // The delivery user sees the Assigned order as new and the delivered one as delivered.
        // Accepted and active are both 0.
        orderTab("delivery", listOf(R.id.txt_new_count to "1", R.id.txt_approved_count to "0", R.id.txt_shipping_count to "0",
            R.id.txt_delivered_count to "1"), listOf(R.id.ll_new to "New", R.id.ll_approved to "Accepted",
            R.id.ll_shipping to "Active", R.id.ll_delivered to "Delivered"), assigned)
    }

    @Test
    fun orderListShowsTheServersMessageWhenEmptyAndARowOpensItsDetails() {
        login("retailer")
        val intent = Intent().putExtra("Flag", Constants.status_Submitted)
        val empty = launch(D_Order_NASD_RetailerActivity::class.java, intent).get()
        // With no orders, the list shows the server's message text.
        waitFor("message") { empty.findViewById<TextView>(R.id.txt_no_record_common).text == "No orders found" }

        val srNo = order("Submitted")
        val list = launch(D_Order_NASD_RetailerActivity::class.java, intent).get()
        val row = row(list.findViewById(R.id.rv_common), 0)
        assertEquals("SO$srNo", text(row, R.id.txt_order_no_r))
        // One of product 601 comes to 50.00 Yuan.
        assertEquals("50.00 Yuan", text(row, R.id.txt_net_amount_r))
        assertEquals("Submitted", text(row, R.id.txt_status_r))
        row.findViewById<View>(R.id.btn_view_detail_r).performClick()
        val screen = follow(list, D_Order_NASD_DetailsActivity::class.java)
        waitFor("details") { text(screen.window.decorView, R.id.txt_order_no_od) == "SO$srNo" }
        // A submitted order offers the retailer the approve button.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_approved_order).visibility)
    }

    @Test
    fun customerCreatesAnOrderForARetailerFromItsProducts() {
        login("customer")
        val screen = newOrder()
        // The retailer name comes from the RetailerName extra.
        assertEquals("Li Wei", text(screen.window.decorView, R.id.txt_retailer_od))
        click(screen, R.id.btn_add_new_product)
        val products = dialog().findViewById<RecyclerView>(R.id.rv_common)
        assertEquals(listOf("Jasmine Rice 5kg", "Sticky Rice 2kg"), (0..1).map { text(row(products, it), R.id.txt_product_name_anp) })
        // Adding the first product creates the draft. After that, mItem holds it and the product
        // shows as in the order, and the second product then joins the same order.
        row(products, 0).findViewById<View>(R.id.btn_add_to_order_anp).performClick()
        val order = waitFor("draft") { screen.mItem }
        waitFor("in order") { row(products, 0).findViewById<View>(R.id.txt_in_to_order_anp).isShown }
        row(products, 1).findViewById<View>(R.id.btn_add_to_order_anp).performClick()
        waitFor("second product") { (stored(order.orderSrNo!!)["ItemList"] as List<*>).size == 2 }
        dialog().findViewById<View>(R.id.btn_close_dialog).performClick()

        val decor = screen.window.decorView
        // 601 and 602 at one each come to 50 + 30 = 80.00 Yuan.
        waitFor("total") { text(decor, R.id.txt_net_amount_total_od) == "80.00 Yuan" }
        assertEquals(listOf(order.orderNumber, "Draft"), listOf(text(decor, R.id.txt_order_no_od), text(decor, R.id.txt_status_od)))
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv_od_product).adapter!!.itemCount)
        // The server stores customer 102 and retailer 101 on the draft.
        assertEquals(listOf("102", "101", "Draft"), stored(order.orderSrNo!!).let { listOf(it["CRID"], it["RRID"], it["Status"]) })
    }

    @Test
    fun districtAndHeadQuarterUsersCreateOrdersForTheirCustomer() {
        for ((loginId, name) in listOf("customerdg" to "Zhao Min", "customerhq" to "Chen Jun")) {
            val main = login(loginId)
            // These logins reach the wholesaler list through the second wholesaler menu, which
            // lists one retailer.
            waitFor("dashboard") { main.findViewById<View>(R.id.ll_wholesaler_menu2)?.takeIf { it.isShown } }.performClick()
            val wholesalers = waitFor("wholesalers") { main.findViewById<RecyclerView>(R.id.rv_common)?.takeIf { it.childCount == 1 } }
            assertEquals("Li Rice Shop", text(wholesalers.getChildAt(0), R.id.txt_company_name_c))
            wholesalers.getChildAt(0).findViewById<View>(R.id.btn_create_order_cr).performClick()
            val screen = follow(main, D_Order_NASD_DetailsActivity::class.java)
            click(screen, R.id.btn_add_new_product)
            val products = dialog().findViewById<RecyclerView>(R.id.rv_common)
            row(products, 0).findViewById<View>(R.id.btn_add_to_order_anp).performClick()
            val order = waitFor("$loginId draft") { screen.mItem }
            assertEquals(order.orderNumber, text(screen.window.decorView, R.id.txt_order_no_od))
            val stored = stored(order.orderSrNo!!)
            // The order is still for customer 102, but the creation event names the user who made
            // it.
            assertEquals(listOf("102", "Draft", "Order created by $name"), listOf(stored["CRID"], stored["Status"],
                (stored["Events"] as List<Map<*, *>>).last()["Text"]))
            dialog().findViewById<View>(R.id.btn_close_dialog).performClick()
        }
    }

    @Test
    fun customerChangesAQuantityRemovesAnItemAndSubmitsTheDraftNow() {
        val srNo = order("Draft")
        // Adds 602, so the draft has two lines.
        post("2", "AddCustomerProductToOrder", "RRID" to "101", "CRID" to "102", "CPRID" to "602", "OrderSrNo" to srNo)
        login("customer")
        val screen = details(Constants.status_Draft, srNo)
        val decor = screen.window.decorView
        val items = screen.findViewById<RecyclerView>(R.id.rv_od_product)
        // Three of 601 is 150 Yuan; adding 30 for 602 gives 180.00 Yuan and a quantity of 4.
        row(items, 0).findViewById<EditText>(R.id.edt_quantity_op).setText("3")
        waitFor("new total") { text(decor, R.id.txt_net_amount_total_od) == "180.00 Yuan" }
        assertEquals("4", text(decor, R.id.txt_sales_price_total_od))
        // A row's holder rebound to the other product, as scrolling does, changes only that product.
        val holder = items.getChildViewHolder(row(items, 0)) as D_Order_NASD_Detail_Adapter.ViewHolder
        (items.adapter as D_Order_NASD_Detail_Adapter).bindViewHolder(holder, 1)
        holder.edt_quantity_op.setText("2")
        waitFor("second quantity") { text(decor, R.id.txt_net_amount_total_od) == "210.00 Yuan" }
        assertEquals("5", text(decor, R.id.txt_sales_price_total_od))
        row(items, 1).findViewById<View>(R.id.btn_remove_op).performClick()
        confirm()
        waitFor("total without it") { text(decor, R.id.txt_net_amount_total_od) == "150.00 Yuan" }
        assertEquals(listOf("601"), (stored(srNo)["ItemList"] as List<Map<*, *>>).map { it["CPRID"] })

        click(screen, R.id.btn_submit_order)
        confirm()
        waitFor("submitted") { screen.isFinishing }
        // With the delivery-now choice, the order is stored as type N and shown as Deliver now.
        assertEquals(listOf("Submitted", "N", "Deliver now"), stored(srNo).let { listOf(it["Status"], it["Type"], it["DeliveryPreferenceText"]) })
    }

    @Test
    fun customerSubmitsADraftForAChosenTimeOrCancelsOne() {
        val later = order("Draft")
        val dropped = order("Draft")
        login("customer")
        val screen = details(Constants.status_Draft, later)
        click(screen, R.id.rb_specific)
        // click asserts that each field is visible once the specific-time choice is made.
        click(screen, R.id.edt_delivery_date_main)
        (dialog() as DatePickerDialog).run {
            // DatePicker months start at 0, so this is 15 January 2030. Together with 9:30, it is
            // stored as 2030-01-15 09:30:00 with type Y.
            updateDate(2030, 0, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        click(screen, R.id.edt_delivery_time_main)
        (dialog() as TimePickerDialog).run {
            updateTime(9, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        click(screen, R.id.btn_submit_order)
        confirm()
        waitFor("submitted") { screen.isFinishing }
        assertEquals(listOf("Submitted", "Y", "2030-01-15 09:30:00"),
            stored(later).let { listOf(it["Status"], it["Type"], it["ExpectedDeliveryTime"]) })

        // A second draft is opened and cancelled, which closes its screen and stores the status
        // Cancelled.
        val other = details(Constants.status_Draft, dropped)
        click(other, R.id.btn_cancel_order)
        confirm()
        waitFor("cancelled") { other.isFinishing }
        assertEquals("Cancelled", stored(dropped)["Status"])
    }

    @Test
    fun districtUserSubmitsACustomersDraftForNow() {
        val srNo = order("Draft")
        login("customerdg")
        val screen = details(Constants.status_Draft, srNo)
        // Choosing rb_now sends the order as type N.
        click(screen, R.id.rb_now)
        click(screen, R.id.btn_submit_order)
        confirm()
        waitFor("submitted") { screen.isFinishing }
        assertEquals(listOf("Submitted", "N"), stored(srNo).let { listOf(it["Status"], it["Type"]) })
    }

    @Test
    fun customerViewsOneRetailersOrdersAndOpensOne() {
        val draft = order("Draft")
        val submitted = order("Submitted")
        login("customer")
        val screen = launch(I_ViewRetailerOrderListActivity::class.java, Intent().putExtra("RetailerRelationID", "101")
            .putExtra("RetailerName", "Li Rice Shop").putExtra("ContactName", "Li Wei")).get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_common)
        // The submitted order is listed before the draft.
        assertEquals(listOf("SO$submitted Submitted", "SO$draft Draft"),
            (0..1).map { text(row(list, it), R.id.txt_order_no_r) + " " + text(row(list, it), R.id.txt_status_r) })
        row(list, 0).findViewById<View>(R.id.btn_view_detail_r).performClick()
        val details = follow(screen, D_Order_NASD_DetailsActivity::class.java)
        waitFor("details") { text(details.window.decorView, R.id.txt_order_no_od) == "SO$submitted" }
    }

    @Test
    fun retailerApprovesASubmittedOrder() {
        val srNo = order("Submitted")
        login("retailer")
        val screen = details(Constants.status_Submitted, srNo)
        click(screen, R.id.btn_approved_order)
        confirm()
        waitFor("approved") { screen.isFinishing }
        // The approval's toast text comes from the app once the server accepts the step.
        assertEquals("Order approved", toast())
        assertEquals("Approved", stored(srNo)["Status"])
    }

    @Test
    fun retailerAssignsADeliveryUserToAnApprovedOrder() {
        val srNo = order("Approved")
        login("retailer")
        val screen = details(Constants.status_Approved, srNo)
        // The assign button is pressed only after the delivery users have loaded.
        waitFor("delivery users") { screen.mDeliveryUserList }
        click(screen, R.id.btn_assign_delivery_person)
        val assign = dialog()
        val users = assign.findViewById<RecyclerView>(R.id.rv_common)
        assertEquals("Sun Hao", text(row(users, 0), R.id.txt_contact_name_du))
        // The date and time are typed without padding, yet they are stored as 2030-02-01 14:00:00.
        assign.findViewById<EditText>(R.id.edt_delivery_date).setText("2030-2-1")
        assign.findViewById<EditText>(R.id.edt_delivery_time).setText("14:00")
        row(users, 0).findViewById<View>(R.id.btn_assign_du).performClick()
        confirm()
        waitFor("assigned") { screen.isFinishing }
        // The order is assigned to relation 105, the first user listed, and its DeliveryStatus
        // starts as New.
        assertEquals(listOf("Assigned", "105", "New", "2030-02-01 14:00:00"), stored(srNo).let {
            listOf(it["Status"], it["DeliveryRelationID"], it["DeliveryStatus"], it["ExpectedDeliveryTime"]) })
    }

    @Test
    fun deliveryUserAcceptsOneRequestAndRejectsAnother() {
        val accepted = order("Assigned")
        val rejected = order("Assigned")
        login("delivery")
        val first = details(Constants.status_New, accepted)
        click(first, R.id.btn_accept_order)
        waitFor("accepted") { first.isFinishing }
        val second = details(Constants.status_New, rejected)
        click(second, R.id.btn_reject_order)
        waitFor("rejected") { second.isFinishing }
        // Accepting leaves the order Assigned, with DeliveryStatus Accepted. Rejecting returns it
        // to Approved and clears DeliveryRelationID.
        assertEquals(listOf("Assigned", "Accepted"), stored(accepted).let { listOf(it["Status"], it["DeliveryStatus"]) })
        assertEquals(listOf("Approved", ""), stored(rejected).let { listOf(it["Status"], it["DeliveryRelationID"]) })
    }

    @Test
    fun datesInAnotherFormShowAsEmptyTextAndThePickerGivesTwelveHourTimes() {
        val srNo = order("Assigned")
        // The expected time as a server may send it, without seconds.
        server.table("orders").first { it["OrderSrNo"] == srNo }["ExpectedDeliveryTime"] = "2030-01-01 10:00"
        login("delivery")
        val screen = details(Constants.status_New, srNo)
        // A time without seconds isn't in the form the screen reads, so the field shows empty
        // text. Each Utils converter likewise returns an empty string for input in another form.
        assertEquals("", text(screen.window.decorView, R.id.txt_time_od))
        assertEquals(listOf("", "", "", ""), listOf(Utils.convertDateDMY_To_YMD("2030/01/15"),
            Utils.convertDateYMD_To_DMY("15/01/2030"), Utils.convertDateYMD_To_DMYWithTextMonth("15/01/2030"),
            Utils.convertTimeTo12Hrs("14:05")))

        val time = EditText(screen)
        // The picker writes a 12-hour time without a leading zero: hour 12 gives 12:05 PM, hour 0
        // gives 12:05 AM, and hour 21 gives 9:05 PM.
        for ((hour, shown) in listOf(12 to "12:05 PM", 0 to "12:05 AM", 21 to "9:05 PM")) {
            Utils.openTimePicker(screen, time)
            (dialog() as TimePickerDialog).run {
                updateTime(hour, 5)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            assertEquals(shown, time.text.toString())
        }
    }

    @Test
    fun deliveryUserStartsThenCompletesADeliverySendingThePosition() {
        val srNo = order("Accepted")
        login("delivery")
        // The permission is granted before the screen opens, so that the screen's location
        // requests succeed.
        allowLocation()
        val start = details(Constants.status_Accepted, srNo)
        // The position is reported before the click, and the server stores it as text:
        // StartLatitude 31.23 and StartLongitude 121.47.
        at(start, 31.23, 121.47)
        click(start, R.id.btn_initiate_order_delivery)
        waitFor("started") { start.isFinishing }
        assertEquals(listOf("Shipping", "Active", "31.23", "121.47"), stored(srNo).let {
            listOf(it["Status"], it["DeliveryStatus"], it["StartLatitude"], it["StartLongitude"]) })
        val end = details(Constants.status_Active, srNo)
        at(end, 31.25, 121.5)
        click(end, R.id.btn_complete_order_delivery)
        waitFor("completed") { end.isFinishing }
        // Completing stores the end position as it was sent, so 121.5 has no trailing zero.
        assertEquals(listOf("Delivered", "Delivered", "31.25", "121.5"), stored(srNo).let {
            listOf(it["Status"], it["DeliveryStatus"], it["EndLatitude"], it["EndLongitude"]) })
    }

    @Test
    fun customerConfirmsReceiptOfADeliveredOrder() {
        val srNo = order("Delivered")
        login("customer")
        val screen = details(Constants.status_Delivered, srNo)
        click(screen, R.id.btn_confirm_order_delivery)
        waitFor("confirmed") { screen.isFinishing }
        assertEquals("Confirmed", stored(srNo)["Status"])
    }

    @Test
    fun trackOrderOpensTheServersPageForTheOrder() {
        val srNo = order("Shipping")
        login("customer")
        allowLocation()
        val screen = details(Constants.status_Active, srNo)
        at(screen, 31.2, 121.4)
        click(screen, R.id.btn_track_order)
        val map = follow(screen, Webview_Map_Activity::class.java)
        // The WebView's last loaded URL is the server's map page with a data parameter.
        val url = shadowOf(map.findViewById<WebView>(R.id.webView_Map)).lastLoadedUrl
        assertTrue(url, url.startsWith(server.url + "bridgerice/qqmap.php?data="))
        // The data part is URL-encoded again before the page is fetched directly. The page must
        // show the order and its status, the delivery's start position and the viewer's own
        // position.
        val page = URL(url.substringBefore("data=") + "data=" + URLEncoder.encode(url.substringAfter("data="), "UTF-8")).readText()
        assertTrue(page, page.contains("Order SO$srNo: Shipping") && page.contains("Delivery position: 31.23, 121.47") &&
            page.contains("Your position: 31.2, 121.4"))
    }

    /** On a phone's screen the page scrolls and the history list shows every event, none in a scroll of its own. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun orderHistoryShowsAllItsEvents() {
        val srNo = order("Confirmed")
        login("customer")
        val screen = details(Constants.status_Delivered, srNo)
        val history = screen.findViewById<RecyclerView>(R.id.rv_order_history_new)
        assertTrue(history.isShown)
        // A confirmed order has eight events, one per step from creation to confirmation, listed
        // newest first. Each of them must be laid out as a child of the list.
        waitFor("history") { history.adapter?.itemCount == 8 }
        assertEquals(listOf("Wang Fang confirmed the delivery", "Sun Hao delivered the order at 31.25, 121.5",
            "Sun Hao started the delivery at 31.23, 121.47", "Sun Hao accepted the delivery",
            "Li Wei asked Sun Hao to deliver the order", "Order approved by Li Wei", "Order submitted by Wang Fang",
            "Order created by Wang Fang"), (0 until history.childCount).map { text(history.getChildAt(it), R.id.txt_Text) })
    }

    @Test
    fun approvingAnOrderCancelledMeanwhileShowsTheServersMessage() {
        val srNo = order("Submitted")
        login("retailer")
        val screen = details(Constants.status_Submitted, srNo)
        // The customer cancels after the screen has already loaded the order, so the screen still
        // offers approval.
        post("2", "CancelCustomerOrder", "OrderSrNo" to srNo, "RRID" to "101", "CRID" to "102")
        click(screen, R.id.btn_approved_order)
        confirm()
        // The server's refusal appears as a toast, and the screen stays open.
        waitFor("message") { toast() == "This order is Cancelled and can't be changed so now" }
        assertTrue(!screen.isFinishing && stored(srNo)["Status"] == "Cancelled")
    }

    @Test
    fun stepsOutOfTurnOrByOthersAreRefused() {
        val draft = order("Draft")
        fun refused(user: String, name: String, vararg fields: Pair<String, String>) = post(user, name, *fields)["Message"]
        // User 1 can't approve a draft; the server answers as if the order didn't exist.
        assertEquals("Order not found", refused("1", "ApproveCustomerOrder", "OrderSrNo" to draft))
        // Adding 601 to the same draft a second time is refused.
        assertEquals("This product is already in the order", refused("2", "AddCustomerProductToOrder", "RRID" to "101",
            "CRID" to "102", "CPRID" to "601", "OrderSrNo" to draft))
        val item = (stored(draft)["ItemList"] as List<Map<*, *>>)[0]["ItemSrNo"].toString()
        assertEquals("Please enter a quantity of at least 1", refused("2", "CustomerOrderProductQuantityChange",
            "ItemSrNo" to item, "Quantity" to "0"))
        // A specific delivery time that has already passed is refused.
        assertEquals("The chosen delivery time has passed", refused("2", "SubmitCustomerOrder", "OrderSrNo" to draft,
            "RRID" to "101", "Type" to "Y", "DeliveryDate" to "2020-1-1", "DeliveryTime" to "9:00"))
        // Relation 107 is refused because it isn't one of user 1's delivery users.
        assertEquals("This delivery user doesn't deliver for you", refused("1", "AssignOrderDeliveryUser",
            "OrderSrNo" to order("Approved"), "RelationID" to "107", "DeliveryDate" to "2030-1-1", "DeliveryTime" to "10:00"))
        val assigned = order("Assigned")
        // User 7 is not the assigned delivery user, so it gets Order not found.
        assertEquals("Order not found", refused("7", "RespondOrderDeliveryRequest", "OrderSrNo" to assigned, "Acceptance" to "Y"))
        // Starting a delivery or confirming receipt before the delivery is accepted is refused,
        // and the message names the order's status.
        assertEquals("This order is Assigned and can't be changed so now", refused("5", "InitiateCustomerOrderDelivery",
            "OrderSrNo" to assigned, "StartLatitude" to "31.2", "StartLongitude" to "121.4"))
        assertEquals("This order is Assigned and can't be changed so now", refused("2", "ConfirmCustomerOrderDelivery",
            "OrderSrNo" to assigned))
        // Once the order is assigned, its lines can no longer be removed.
        assertEquals("This order can't be changed any more", refused("2", "RemoveCustomerProductFromOrder",
            "ItemSrNo" to (stored(assigned)["ItemList"] as List<Map<*, *>>)[0]["ItemSrNo"].toString()))
    }
}
