/*
 * Robolectric tests for the lists that link users to each other: the retailer's customers,
 * distributors and delivery users, the wholesalers of customers and delivery users, and the
 * customers seen by district group and head quarter. Each test waits for the shared `rv_common`
 * list to lay out an exact number of rows, checks their text, and checks which screen each row
 * button starts and with which extras. The tall-screen qualifier keeps every expected row laid out
 * as a child. The delivery-user tests add and edit users through the find dialog and the add/edit
 * form, then check the server tables and a login as the new user.
 */
package com.ralrelin

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralrelin.activity.Add_Edit_DeliveryUser_Activity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.activity.DistributorOrderDetails_Activity
import com.ralrelin.activity.D_Order_NASD_DetailsActivity
import com.ralrelin.activity.G_ViewRetailerProfileActivity
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.activity.I_ViewRetailerOrderListActivity
import com.ralrelin.activity.ProductListBy_C_DG_HQ_Activity
import com.ralrelin.activity.Retailer_to_DistributorOrderList_Activity
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_F_MyProfile_Fragment
import com.ralrelin.fragment.C_I_DeliveryUserList_Fragment
import com.ralrelin.server.related
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** A tall screen, so that each list shows all its rows. */
@Config(qualifiers = "h1200dp")
class RelationsTest : AppTest() {

    /** Taps the view [id] once it is on screen. */
    private fun tap(main: C_MainActivity, id: Int) =
        waitFor("view $id") { main.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()

    /** The rows of the list under [root], once it shows [count] of them. */
    private fun rows(root: () -> View?, count: Int): List<View> = waitFor("$count rows") {
        // `childCount` counts only laid-out rows, so the wait ends only when exactly `count` rows
        // are on screen.
        root()?.findViewById<RecyclerView>(R.id.rv_common)?.takeIf { it.isShown && it.childCount == count }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * Reads each row's text under `id`, in row order.
     */
    private fun names(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString() }

    /** The screen [row]'s button [button] starts, checked to be a [type] screen. */
    private fun opens(main: C_MainActivity, row: View, button: Int, type: Class<*>): Intent {
        // The click must start an activity; otherwise `started` is null and the test fails.
        row.findViewById<View>(button).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        return started
    }

    /**
     * Searches depth-first and returns the first view whose text is exactly `text`. This is used
     * for the unlabelled Save button.
     */
    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { withText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Picks [text] in the spinner [id] once the server's places have filled it. */
    private fun pick(form: Add_Edit_DeliveryUser_Activity, id: Int, text: String) {
        val spinner = form.findViewById<Spinner>(id)
        // Polls until the adapter exists and holds `text`; a null adapter counts as empty.
        waitFor(text) { (0 until (spinner.adapter?.count ?: 0)).firstOrNull { "${spinner.adapter.getItem(it)}" == text } }
        settled(spinner)
        // Selecting by position fires the spinner's listener. The next `pick` waits for the level
        // below to fill.
        spinner.setSelection((0 until spinner.adapter.count).first { "${spinner.adapter.getItem(it)}" == text })
    }

    /** The main screen pauses under one it started and resumes when that closes (as ActivityController does). */
    private fun backTo(main: C_MainActivity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        // `performResume` is reached by reflection. The parameter types must match the platform's
        // signature exactly, or the lookup fails.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "back"))
    }

    private fun deliveryList(main: C_MainActivity): C_I_DeliveryUserList_Fragment {
        tap(main, R.id.ll_delivery_user_menu)
        // Opening the menu swaps the delivery-user list fragment into the container, and the wait
        // returns it once attached.
        return waitFor("delivery users") { main.supportFragmentManager.findFragmentById(R.id.container) as? C_I_DeliveryUserList_Fragment }
    }

    @Test
    fun retailerSeesItsCustomers() {
        val main = login("retailer")
        tap(main, R.id.ll_customer)
        val row = rows({ main.window.decorView }, 1).single()
        assertTrue(texts(row).containsAll(listOf("Wang Fang", "Wang Restaurant", "13800000002", "North Group", "Central HQ")))
        // For a retailer, the product-request button on a customer row stays hidden.
        assertFalse(row.findViewById<View>(R.id.txt_product_request).isShown)
    }

    @Test
    fun districtGroupAndHeadQuarterTilesOpenTheirCustomersAndProductRequests() {
        // The district group opens its customers from `ll_customer_dg`, the head quarter from
        // `ll_pending_product_approval`. Both must carry the customer relation "102" to the
        // product list.
        for ((loginId, tile) in listOf("customerdg" to R.id.ll_customer_dg, "customerhq" to R.id.ll_pending_product_approval)) {
            val main = login(loginId)
            tap(main, tile)
            val row = rows({ main.window.decorView }, 1).single()
            assertTrue(texts(row).containsAll(listOf("Wang Fang", "Wang Restaurant", "13800000002")))
            val started = opens(main, row, R.id.txt_product_request, ProductListBy_C_DG_HQ_Activity::class.java)
            assertEquals("102", started.getStringExtra("RetailerRelationID"))
        }
    }

    @Test
    fun retailerDistributorRowsOpenItsOrdersAndANewOrder() {
        val main = login("retailer")
        tap(main, R.id.ll_distributor_menu)
        val row = rows({ main.window.decorView }, 1).single()
        assertTrue(texts(row).containsAll(listOf("Zhou Lin", "Zhou Grain Supply", "13800000006")))
        // Both distributor buttons pass the distributor relation "106". A new order also carries
        // status New and an empty order number.
        assertEquals("106", opens(main, row, R.id.btn_order_list_distri, Retailer_to_DistributorOrderList_Activity::class.java)
            .getStringExtra("DRID"))
        val order = opens(main, row, R.id.btn_create_order_distri, DistributorOrderDetails_Activity::class.java)
        assertEquals(listOf(Constants.status_New, "106", ""), listOf("Status", "DRID", "OrderSrNo").map { order.getStringExtra(it) })
    }

    @Test
    fun customerAndDeliveryUserSeeTheirWholesalers() {
        val main = login("customer")
        tap(main, R.id.ll_wholesaler_menu2)
        val row = rows({ main.window.decorView }, 1).single()
        assertTrue(texts(row).containsAll(listOf("Li Wei", "Li Rice Shop", "13800000001")))
        // Each wholesaler button passes relation "101". The order list adds the shop and contact
        // names, and a new order starts with New as both flag and status.
        assertEquals("101", opens(main, row, R.id.btn_view_detail_cr, G_ViewRetailerProfileActivity::class.java).getStringExtra("UserID"))
        assertEquals("101", opens(main, row, R.id.btn_product_cr, H_ViewRetailerProductActivity::class.java)
            .getStringExtra("RetailerRelationID"))
        val orders = opens(main, row, R.id.btn_order_list_cr, I_ViewRetailerOrderListActivity::class.java)
        assertEquals(listOf("101", "Li Rice Shop", "Li Wei"), listOf("RetailerRelationID", "RetailerName", "ContactName").map { orders.getStringExtra(it) })
        val order = opens(main, row, R.id.btn_create_order_cr, D_Order_NASD_DetailsActivity::class.java)
        assertEquals(listOf(Constants.status_New, Constants.status_New, "Li Wei", "101", ""),
            listOf("Flag", "Status", "RetailerName", "RetailerRelationID", "OrderSrNo").map { order.getStringExtra(it) })

        val delivery = login("delivery")
        tap(delivery, R.id.ll_delivery_retailer)
        assertTrue(texts(rows({ delivery.window.decorView }, 1).single()).containsAll(listOf("Li Rice Shop", "Li Wei", "13800000001")))
    }

    @Test
    fun retailerFindsAndAddsDeliveryUsers() {
        // Removing every retailer-to-delivery relation leaves the retailer with no delivery users,
        // so the list first shows the no-record text.
        server.table("relations").removeIf { it["Category"] == "RTL2DEL" }
        val main = login("retailer")
        val list = deliveryList(main)
        assertEquals("No record found", waitFor { list.txt_no_record_common?.takeIf { it.isShown }?.text?.toString() })

        list.btn_find_new_delivery_user!!.performClick()
        // The find dialog lists both delivery users as candidates.
        val found = rows({ list.mDialogView }, 2)
        assertEquals(listOf("Sun Hao", "Wu Gang"), names(found, R.id.txt_contact_name_adu))
        found[1].findViewById<View>(R.id.chk_select).performClick()
        list.mDialogView!!.findViewById<View>(R.id.btn_add_dialog).performClick()
        // After adding the second candidate, it moves to the main list and the dialog shrinks to
        // the remaining one.
        assertEquals(listOf("Wu Gang"), names(rows({ main.window.decorView }, 1), R.id.txt_contact_name_du))
        assertFalse(list.txt_no_record_common!!.isShown)
        assertEquals(listOf("Sun Hao"), names(rows({ list.mDialogView }, 1), R.id.txt_contact_name_adu))

        // "Select all" and then add empties the dialog. After closing it, the main list holds both
        // users and the server relates the retailer to users 105 and 107.
        list.mDialogView!!.findViewById<View>(R.id.chk_all).performClick()
        list.mDialogView!!.findViewById<View>(R.id.btn_add_dialog).performClick()
        val message = list.mDialogView!!.findViewById<TextView>(R.id.txt_no_record_common)
        assertEquals("No record found", waitFor { message.takeIf { it.isShown }?.text?.toString() })
        assertEquals(0, list.mDialogView!!.findViewById<RecyclerView>(R.id.rv_common).childCount)
        list.mDialogView!!.findViewById<View>(R.id.btn_close_dialog).performClick()
        waitFor("both related") { list.rv_common?.adapter?.itemCount == 2 }
        assertEquals(listOf("105", "107"), server.related("RTL2DEL", "101").sorted())
    }

    @Test
    fun retailerAddsAndEditsADeliveryUserWhoThenLogsIn() {
        val main = login("retailer")
        val list = deliveryList(main)
        // Waiting for the one existing row first means the later count of 2 includes the new user.
        rows({ main.window.decorView }, 1)
        list.btn_add_new_delivery_user!!.performClick()
        val form = follow(main, Add_Edit_DeliveryUser_Activity::class.java)
        val save = withText(form.window.decorView, form.getString(R.string.la_save))!!
        // Each Save tap comes before its field is filled, so each toast names the first empty
        // field, in this order: name, mobile, login id, password.
        for ((field, value, message) in listOf(Triple(R.id.edt_contactName_aed, "Ma Tao", R.string.e_name),
                Triple(R.id.edt_mobileNumber_aed, "13900000009", R.string.e_mobile_number),
                Triple(R.id.edt_loginID_aed, "matao", R.string.e_loginid), Triple(R.id.edt_password_aed, "pw9", R.string.e_password))) {
            save.performClick()
            assertEquals(form.getString(message), toast())
            form.findViewById<EditText>(field).setText(value)
        }
        pick(form, R.id.spn_province_aed, "Guangdong")
        pick(form, R.id.spn_city_aed, "Guangzhou")
        pick(form, R.id.spn_district_aed, "Tianhe")
        save.performClick()
        waitFor("saved") { form.isFinishing }
        backTo(main)
        val added = rows({ main.window.decorView }, 2)
        assertEquals(listOf("Sun Hao", "Ma Tao"), names(added, R.id.txt_contact_name_du))

        added[1].findViewById<View>(R.id.btn_view_detail_delivery).performClick()
        val edit = follow(main, Add_Edit_DeliveryUser_Activity::class.java)
        // The district reading "Tianhe" shows that the details and all three place levels have
        // loaded.
        waitFor("details and places") { "${edit.findViewById<Spinner>(R.id.spn_district_aed).selectedItem}" == "Tianhe" }
        // When editing, the password field stays empty.
        assertEquals(listOf("Ma Tao", "13900000009", "matao", ""), listOf(R.id.edt_contactName_aed, R.id.edt_mobileNumber_aed,
            R.id.edt_loginID_aed, R.id.edt_password_aed).map { edit.findViewById<EditText>(it).text.toString() })
        assertEquals(listOf("Guangdong", "Guangzhou"), listOf(R.id.spn_province_aed, R.id.spn_city_aed)
            .map { "${edit.findViewById<Spinner>(it).selectedItem}" })
        edit.findViewById<EditText>(R.id.edt_contactName_aed).setText("Ma Tao Jr")
        withText(edit.window.decorView, edit.getString(R.string.la_save))!!.performClick()
        waitFor("edited") { edit.isFinishing }
        backTo(main)
        waitFor("renamed") { names(rows({ main.window.decorView }, 2), R.id.txt_contact_name_du) == listOf("Sun Hao", "Ma Tao Jr") }

        // The new user logs in as a delivery user and sees its own login id on the profile tab.
        val delivery = login("matao", "pw9")
        assertTrue(Utils.isDelivery(delivery))
        assertTrue(texts(delivery).contains(delivery.getString(R.string.l_delivery_user)))
        tap(delivery, R.id.navigation_profile)
        waitFor("profile") { (delivery.supportFragmentManager.findFragmentById(R.id.container) as? C_F_MyProfile_Fragment)
            ?.view?.findViewById<TextView>(R.id.txt_login_id_pro)?.takeIf { it.text.toString() == "matao" } }
    }

    @Test
    fun aLoginIdAlreadyTakenIsRefusedOnAddAndEdit() {
        login("retailer")
        // Rows added by this test come after this count.
        val users = server.table("users").size
        val add = launch(Add_Edit_DeliveryUser_Activity::class.java).get()
        listOf(R.id.edt_contactName_aed to "Ma Tao", R.id.edt_mobileNumber_aed to "13900000009",
            R.id.edt_password_aed to "pw9").forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        // Both ids are saved on the same form. "delivery2" is already taken and refused, while
        // "matao" is accepted and finishes the form.
        for (loginId in listOf("delivery2", "matao")) {
            add.findViewById<EditText>(R.id.edt_loginID_aed).setText(loginId)
            withText(add.window.decorView, add.getString(R.string.la_save))!!.performClick()
        }
        waitFor("added") { add.isFinishing }
        assertEquals(listOf("matao"), server.table("users").drop(users).map { it["LoginID"] })

        // Edits the delivery user with relation "105", whose current login id is "delivery".
        val edit = launch(Add_Edit_DeliveryUser_Activity::class.java, Intent().putExtra("DeliveryData", """{"DRID":"105"}""")).get()
        val loginField = waitFor("details") { edit.findViewById<EditText>(R.id.edt_loginID_aed).takeIf { it.text.toString() == "delivery" } }
        // "matao" is now taken by the user added above, so it is refused. "sunhao" is accepted,
        // and each name keeps exactly one login id.
        for (loginId in listOf("matao", "sunhao")) {
            loginField.setText(loginId)
            withText(edit.window.decorView, edit.getString(R.string.la_save))!!.performClick()
        }
        waitFor("edited") { edit.isFinishing }
        assertEquals(listOf("sunhao", "matao"), listOf("Sun Hao", "Ma Tao").map { name ->
            server.table("users").single { it["Name"] == name }["LoginID"] })
    }
}
