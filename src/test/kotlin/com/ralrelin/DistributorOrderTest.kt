/*
 * Drives the retailer's distributor-order screens against the test server and checks both what the
 * screens show and what the server stored in its distributorOrders table. The orders a test starts
 * from are made by posting straight to the server's update endpoints, so only the behaviour under
 * test goes through the screens. Every test logs in as the retailer, opens the list or details
 * screen for DRID 106, and waits on rows, dialogs and the progress dialog, because answers arrive
 * from other threads. The tall screen gives the lists room to lay out every row, so a
 * RecyclerView's childCount equals its row count.
 */
package com.ralrelin

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.activity.Retailer_to_DistributorOrderList_Activity
import com.ralrelin.adapter.Distributor_OrderItemList_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A retailer's orders to its distributor (relation 106, products 701 at 300 and 702 at 120). */
@Config(qualifiers = "w400dp-h4000dp")
class DistributorOrderTest : AppTest() {
    /**
     * JUnit runs the base class's startServer before this method, so the login reaches the server
     * started for this test.
     */
    @Before
    fun loginRetailer() {
        login("retailer")
    }

    /** Calls the server as the retailer (user 1), as the app would, for orders made beforehand. */
    private fun post(name: String, vararg fields: Pair<String, String>): Map<*, *> {
        val http = URL(server.url + "api/update/$name/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        // The userid header makes the server treat the call as user 1. The body is form-encoded,
        // with each value URL-encoded so that spaces and symbols survive.
        http.setRequestProperty(Constants.h_userid, "1")
        http.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        // The JSON answer is read into an untyped Map. An HTTP error status makes inputStream
        // throw, which fails the test at once.
        return Gson().fromJson(http.inputStream.reader().readText(), Map::class.java)
    }

    private fun draft(vararg products: String): String {
        var srNo = ""
        // The first call passes an empty OrderSrNo, so the server starts a new order. Each later
        // call passes the number the previous answer returned, so draft("701", "702") gives one
        // order with two lines. With no products the loop never runs and the empty string is
        // returned.
        for (product in products) {
            srNo = (post("AddDPToOrder", "ProductID" to product, "DRID" to "106", "RRID" to "101",
                "OrderSrNo" to srNo)["Order"] as Map<*, *>)["OrderSrNo"].toString()
        }
        return srNo
    }

    /**
     * first throws if no stored order has this number, so a missing order fails the test here.
     */
    private fun stored(srNo: String): Map<String, Any?> = server.table("distributorOrders").first { it["OrderSrNo"] == srNo }

    @Suppress("UNCHECKED_CAST")
    private fun items(srNo: String) = stored(srNo)["ItemList"] as List<Map<String, Any?>>

    /**
     * The list is opened for relation DRID 106.
     */
    private fun listScreen() = launch(Retailer_to_DistributorOrderList_Activity::class.java, Intent().putExtra("DRID", "106"))

    /** The laid-out rows of [list], once it has [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> =
        waitFor("$count rows") { if (list.childCount == count) (0 until count).map { list.getChildAt(it) } else null }

    /**
     * Presses the positive button of the latest alert dialog, which is the confirmation that
     * remove, submit and cancel ask for in these tests.
     */
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /** Opens the order in row [index] of the list screen's [count] rows. */
    private fun open(list: Retailer_to_DistributorOrderList_Activity, count: Int, index: Int = 0): DistributorOrderDetails_Activity {
        // The rows must be laid out before a row's view-detail button can be clicked. follow then
        // launches the details screen that the click started.
        rows(list.findViewById(R.id.rv_common), count)[index].findViewById<View>(R.id.btn_view_detail_dis).performClick()
        return follow(list, DistributorOrderDetails_Activity::class.java)
    }

    @Test
    fun orderListShowsEmptyMessageThenOrdersAndOpensOne() {
        val empty = listScreen().get()
        // Before any order exists, the list shows its empty message.
        waitFor("empty message") { empty.findViewById<View>(R.id.txt_no_record_common).visibility == View.VISIBLE }
        assertTrue(texts(empty).contains("No order found"))

        val srNo = draft("701", "702")
        val list = listScreen().get()
        val row = rows(list.findViewById(R.id.rv_common), 1)[0]
        // The row shows the DO-prefixed number, the line count 2, the total 300 + 120 = 420.00
        // Yuan and the Draft status.
        assertTrue(texts(row).containsAll(listOf("DO$srNo", "2", "420.00 Yuan", "Draft")))

        val details = open(list, 1)
        waitFor("order details") { texts(details).contains("DO$srNo") }
        // Waits for both product lines to be laid out before their names are read.
        rows(details.findViewById(R.id.rv_distributor_order_product), 2)
        assertTrue(texts(details).containsAll(listOf("Paddy Rice 50kg", "Wheat Flour 25kg", "Zhou Grain Supply (Contact Name - Zhou Lin)")))
    }

    @Test
    fun newOrderAddsProductsToADraft() {
        // Status New with an empty OrderSrNo opens a blank order. No order exists until the first
        // product is added.
        val screen = launch(DistributorOrderDetails_Activity::class.java, Intent().putExtra("Status", Constants.status_New)
            .putExtra("DRID", "106").putExtra("OrderSrNo", "")).get()
        // The add button is pressed only once the screen holds its product list adapter, that is,
        // once the products have arrived.
        waitFor("products") { screen.mProductListAdapter }
        screen.findViewById<View>(R.id.btn_distributor_add_new_product).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val products = rows(dialog.findViewById(R.id.rv_common), 2)
        assertTrue(texts(products[0]).containsAll(listOf("Paddy Rice 50kg", "300 Yuan")))

        products[0].findViewById<View>(R.id.btn_add_to_order_anp).performClick()
        // The first add creates the draft. Waiting for its number to appear on screen makes the
        // second add go into the same order.
        waitFor("draft") { texts(screen).contains("DO${screen.mOrderSrNo}") }
        products[1].findViewById<View>(R.id.btn_add_to_order_anp).performClick()
        // This is checked on the server's stored lines rather than on the screen.
        waitFor("second item") { items(screen.mOrderSrNo).size == 2 }
        dialog.findViewById<View>(R.id.btn_close_dialog).performClick()

        rows(screen.findViewById(R.id.rv_distributor_order_product), 2)
        assertTrue(texts(screen).containsAll(listOf("Draft", "Paddy Rice 50kg", "Wheat Flour 25kg", "2", "420.00 Yuan")))
        assertEquals(Constants.status_Draft, stored(screen.mOrderSrNo)["Status"])
        // A draft still offers the submit button.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_distributor_submit_order).visibility)
    }

    @Test
    fun draftQuantityRemoveSubmitAndCancelShowInTheList() {
        // cancelled holds 702 alone. submitted, made second, holds 701 at 300 and 702 at 120, and
        // it shows as row 0.
        val cancelled = draft("702")
        val submitted = draft("701", "702")
        val controller = listScreen()
        val list = controller.get()
        val details = open(list, 2)
        // The list is paused while its details screen is in front, as Android would do, and
        // resumed once that screen is done.
        controller.pause()

        val lines = rows(details.findViewById(R.id.rv_distributor_order_product), 2)
        lines[0].findViewById<EditText>(R.id.edt_distributor_quantity_op).setText("3")
        waitFor("new totals") { texts(details).containsAll(listOf("4", "1020.00 Yuan", "900.00 Yuan")) }
        // A line's holder rebound to the other line, as scrolling does, changes only that line.
        val itemList = details.findViewById<RecyclerView>(R.id.rv_distributor_order_product)
        val holder = itemList.getChildViewHolder(rows(itemList, 2)[0]) as Distributor_OrderItemList_Adapter.ViewHolder
        (itemList.adapter as Distributor_OrderItemList_Adapter).bindViewHolder(holder, 1)
        holder.edt_quantity_op.setText("2")
        waitFor("second quantity") { texts(details).containsAll(listOf("5", "1140.00 Yuan", "900.00 Yuan", "240.00 Yuan")) }
        rows(details.findViewById(R.id.rv_distributor_order_product), 2)[1].findViewById<View>(R.id.btn_distributor_remove_op).performClick()
        confirm()
        waitFor("item removed") { items(submitted).size == 1 && texts(details).contains("900.00 Yuan") }
        details.findViewById<View>(R.id.btn_distributor_submit_order).performClick()
        confirm()
        // A successful submit closes the details screen.
        waitFor("submitted") { details.isFinishing }

        controller.resume()
        // Row 1 is the earlier order, the one that holds only 702.
        val again = open(list, 2, 1)
        waitFor("second draft") { texts(again).contains("DO$cancelled") }
        again.findViewById<View>(R.id.btn_cancel_order_distributor).performClick()
        confirm()
        waitFor("cancelled") { again.isFinishing }
        // A further pause and resume makes the list load again and show both changes.
        controller.pause().resume()

        val shown = list.findViewById<RecyclerView>(R.id.rv_common)
        waitFor("list change") { texts(shown).containsAll(listOf("Submitted", "Cancelled")) }
        assertTrue(texts(shown.getChildAt(0)).containsAll(listOf("DO$submitted", "3", "900.00 Yuan", "Submitted")))
        // The server stores the quantity as the string "3".
        assertEquals("3", items(submitted)[0]["Quantity"])
    }

    @Test
    fun submittedOrderOpensReadOnlyWithHistory() {
        val srNo = draft("701", "702")
        // The order is submitted through the server directly, so the screen opens it already
        // submitted.
        post("SubmitRetailerOrder", "OrderSrNo" to srNo, "RRID" to "101", "DRID" to "106")

        val details = open(listScreen().get(), 1)
        val line = rows(details.findViewById(R.id.rv_distributor_order_product), 2)[0]
        // Four history rows are expected: the creation, the two products added, and the
        // submission.
        rows(details.findViewById(R.id.rv_order_history_new_di), 4)
        assertTrue(texts(details).containsAll(listOf("Submitted", "Order created by Li Rice Shop", "Paddy Rice 50kg added",
            "Order submitted to Zhou Grain Supply")))
        // A submitted order shows no quantity field or remove button on its lines, and it hides
        // the add, submit and cancel buttons.
        assertFalse(line.findViewById<View>(R.id.edt_distributor_quantity_op).isShown)
        assertFalse(line.findViewById<View>(R.id.btn_distributor_remove_op).isShown)
        for (button in listOf(R.id.btn_distributor_add_new_product, R.id.btn_distributor_submit_order, R.id.btn_cancel_order_distributor)) {
            assertEquals(View.GONE, details.findViewById<View>(button).visibility)
        }
    }

    @Test
    fun productsInTheDraftAreMarkedAndANewOrderStartsEmpty() {
        val srNo = draft("701")
        val details = open(listScreen().get(), 1)
        waitFor("products") { details.mProductListAdapter }
        details.findViewById<View>(R.id.btn_distributor_add_new_product).performClick()
        val products = rows(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rv_common), 2)
        // Product 701 is already in the draft, so it shows the in-order marker instead of its add
        // button. Product 702 can still be added.
        assertTrue(products[0].findViewById<View>(R.id.txt_in_to_order_anp).isShown)
        assertFalse(products[0].findViewById<View>(R.id.btn_add_to_order_anp).isShown)
        assertTrue(products[1].findViewById<View>(R.id.btn_add_to_order_anp).isShown)

        // A new order opened after that shows the distributor, but none of the draft's lines and
        // not its number.
        val fresh = launch(DistributorOrderDetails_Activity::class.java, Intent().putExtra("Status", Constants.status_New)
            .putExtra("DRID", "106").putExtra("OrderSrNo", "")).get()
        waitFor("distributor") { texts(fresh).contains("Zhou Grain Supply (Contact Name - Zhou Lin)") }
        assertEquals(0, fresh.findViewById<RecyclerView>(R.id.rv_distributor_order_product).childCount)
        assertFalse(texts(fresh).contains("DO$srNo"))
    }

    @Test
    fun draftRefusesAZeroQuantityAndAnEmptySubmit() {
        val srNo = draft("701")
        val details = open(listScreen().get(), 1)
        val line = rows(details.findViewById(R.id.rv_distributor_order_product), 1)[0]
        // A quantity of 0 is refused: after the answer, the server still stores 1 and the line
        // still shows 300.00 Yuan.
        line.findViewById<EditText>(R.id.edt_distributor_quantity_op).setText("0")
        // Utils.progressDialog being null again is taken as the sign that the request has been
        // answered.
        waitFor("answer") { Utils.progressDialog == null }
        assertEquals("1", items(srNo)[0]["Quantity"])
        assertTrue(texts(details).contains("300.00 Yuan"))

        line.findViewById<View>(R.id.btn_distributor_remove_op).performClick()
        confirm()
        waitFor("item removed") { items(srNo).isEmpty() && Utils.progressDialog == null }
        // Submitting the order with no lines left is refused: the screen stays open and the order
        // stays a draft.
        details.findViewById<View>(R.id.btn_distributor_submit_order).performClick()
        confirm()
        waitFor("answer") { Utils.progressDialog == null }
        assertFalse(details.isFinishing)
        assertEquals(Constants.status_Draft, stored(srNo)["Status"])
    }
}
