/*
 * Drives the product screens end to end under Robolectric, for three kinds of user: retailers
 * editing master products and product requests, customers creating requests and sending a
 * retailer's other products for approval, and district-group and HQ users approving or rejecting
 * them. Each test logs in as a user, launches or follows screens, and fills text fields, spinners
 * and preparation rows. It then checks both what the screen shows and the rows the test server has
 * stored. Private helpers find views by their visible text, wait for the toast that follows a
 * save, and walk image picking through the crop screen while the form is stopped. The approval
 * tests read and change customerProducts row 603, either through awaitingApproval or through the
 * customer's own send.
 */
package com.ralrelin

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.ralrelin.activity.E_ProductMaster_AddUpdate_Activity
import com.ralrelin.activity.E_Product_MR_RetailerActivity
import com.ralrelin.activity.F_AddProduct_ByCustomer_Activity
import com.ralrelin.activity.H_ViewRetailerProductActivity
import com.ralrelin.activity.ProductListBy_C_DG_HQ_Activity
import com.ralrelin.adapter.E_PreparationTime_Adapter
import com.ralrelin.application.Constants
import com.ralrelin.presenter.E_Product_MR_Detail_Presenter
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The very tall screen lets long forms and lists lay out all their rows at once, and row() only
 * searches laid-out children.
 */
@Config(qualifiers = "w400dp-h4000dp")
class ProductTest : AppTest() {

    /** What a device has and Robolectric lacks: a device id (every request sends it) and Picasso's context. */
    @Before
    fun deviceLike() {
        // Spinners report a selection once, from layout, as on a device (Robolectric's own
        // setSelection also calls the listener at once, so each choice would be reported twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    /**
     * Runs after every test so the property does not carry over into other test classes in the
     * same JVM.
     */
    @After
    fun realSpinnerSelectionOff() {
        // Clearing the property returns Robolectric to its own setSelection behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Depth-first, pre-order walk that collects every view of the given type. A view that matches
     * is returned without searching its own children.
     */
    private fun <V : View> views(root: View, type: Class<V>): List<V> = when {
        // cast cannot return null here because isInstance was just checked.
        type.isInstance(root) -> listOf(type.cast(root)!!)
        // Children are visited in index order, so results follow the order of the layout.
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * Buttons extend TextView, so this finds buttons and labels alike. Only the view's own
     * visibility is checked, not its parents'. first throws if nothing matches, which fails the
     * test at once.
     */
    private fun button(root: View, text: String): View =
        views(root, TextView::class.java).first { it.text.toString() == text && it.visibility == View.VISIBLE }

    /** The laid-out row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View = waitFor("row $text") {
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
    }

    /**
     * Replaces the field's whole text and does not append to it.
     */
    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /**
     * Clicks a save-like button and waits for the toast it should raise, which may be a validation
     * error or a success message.
     */
    private fun save(screen: Activity, button: String, message: String) {
        // The toast count is read before the click. Otherwise an earlier toast with the same text
        // would satisfy the wait at once.
        val shown = ShadowToast.shownToastCount()
        button(screen.window.decorView, button).performClick()
        // Two conditions must hold: a new toast has appeared, and the latest toast has this exact
        // text.
        waitFor("message $message") { ShadowToast.shownToastCount() > shown && toast() == message }
    }

    /**
     * Returns the first server row whose key column equals id, and throws if there is none. Tests
     * read from this row and also write into it to set up state.
     */
    private fun row(table: String, key: String, id: String) = server.table(table).first { it[key] == id }

    /** Picks an image through the CropImage stand-in while the screen is stopped, as on a device. */
    private fun pickImage(controller: ActivityController<out Activity>) {
        // The controller stays usable after pause and stop, so the same activity instance receives
        // the result later.
        val screen = controller.get()
        button(screen.window.decorView, screen.getString(R.string.lo_upload_image)).performClick()
        // The upload button starts the crop screen for a result. The intent is captured here so it
        // can be launched and answered by hand.
        val crop = shadowOf(screen).nextStartedActivityForResult
        // Pausing and stopping before the other screen opens matches the order a device follows
        // when a new activity covers this one.
        controller.pause().stop()
        // The crop screen is launched with a copy of the captured intent, so it sees the same
        // extras the form sent.
        val picker = launch(CropImageActivity::class.java, Intent(crop.intent)).get()
        val pick = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The image is an 8 by 8 ARGB bitmap compressed to PNG at quality 100, giving real image
        // bytes that can be decoded.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://media/external/images/media/7")
        // Registering the stream makes the content URI readable through the content resolver, so
        // the crop screen can open the picked image.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        // The crop screen gets a successful pick of that URI, which should make it finish with its
        // own result.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(picker.isFinishing)
        // The result is delivered after restart and before resume. On a device, onActivityResult
        // also arrives before onResume.
        controller.restart()
        // The form receives exactly the result code and intent the crop screen set, not values
        // made up by the test.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        controller.resume()
    }

    /**
     * The Flag extra selects the list the screen loads. The tests use getProductList/ for master
     * products and getRetailProductRequest/ for product requests.
     */
    private fun productList(flag: String) =
        launch(E_Product_MR_RetailerActivity::class.java, Intent().putExtra("Flag", flag))

    /**
     * Opens a product's detail form from the list and returns its controller, so callers can later
     * stop and restart the form, as pickImage does.
     */
    private fun edit(list: E_Product_MR_RetailerActivity, name: String): ActivityController<E_ProductMaster_AddUpdate_Activity> {
        // The view-detail button is searched only inside the row for this product, so other rows'
        // buttons are never clicked.
        button(row(list.findViewById(R.id.rv_common), name), list.getString(R.string.lr_view_detail)).performClick()
        // The activity the click started is launched by hand, because Robolectric does not start
        // it by itself.
        val started = waitFor { shadowOf(list).nextStartedActivity }
        val controller = launch(E_ProductMaster_AddUpdate_Activity::class.java, started)
        // The name field holding the product's name is taken as the sign that the details have
        // loaded into the form.
        waitFor("$name loaded") { controller.get().findViewById<EditText>(R.id.edt_product_name).text.toString() == name }
        return controller
    }

    /** Waits for a sub-category list (other than [before]) of [count] rows, the hint included. */
    private fun subCategories(screen: Activity, before: Any?, count: Int) {
        // The sub-category spinner whose adapter is compared.
        val sub = screen.findViewById<Spinner>(R.id.spn_product_sub_category)
        // The adapter is compared by identity, so a list rebuilt for a new category counts as new
        // even when its size matches. Example: after the category switch, the wait needs a
        // different adapter with 2 entries, where Rice's list had 3.
        waitFor("sub-categories") { sub.adapter != null && sub.adapter !== before && sub.count == count }
    }

    /**
     * Gives the text of the selected entry, or null when the spinner has no item at its selected
     * position.
     */
    private fun selected(screen: Activity, id: Int): String? =
        screen.findViewById<Spinner>(id).let { it.getItemAtPosition(it.selectedItemPosition)?.toString() }

    /**
     * Checks the retailer's product hub, which shows counts of 3 set-up products and 1 request,
     * and that each tile opens its own list.
     */
    @Test
    fun retailerProductHubShowsCountsAndOpensBothLists() {
        val main = login("retailer")
        waitFor { main.findViewById<View>(R.id.ll_product_master_menu) }.performClick()
        waitFor("counts") { main.findViewById<TextView>(R.id.txt_product_setup_count)?.text?.toString() == "3" }
        assertEquals("1", main.findViewById<TextView>(R.id.txt_retailer_product_request_count).text.toString())

        main.findViewById<View>(R.id.ll_product_setup).performClick()
        // follow is given the screen that started the activity and the class of activity expected
        // to start.
        val master = follow(main, E_Product_MR_RetailerActivity::class.java)
        row(master.findViewById(R.id.rv_common), "Jasmine Rice 5kg")
        // The same activity class serves both lists, so the title shows which list opened.
        assertEquals(master.getString(R.string.l_product_setup), master.supportActionBar?.title.toString())

        main.findViewById<View>(R.id.ll_retailer_product_request).performClick()
        val requests = follow(main, E_Product_MR_RetailerActivity::class.java)
        // A request row also shows its category and the name of the person who requested it.
        assertTrue(texts(row(requests.findViewById(R.id.rv_common), "Brown Rice 5kg")).containsAll(listOf("Rice", "Li Wei")))
    }

    /**
     * Edits master product 501, then checks the stored fields, the preparation time, the image and
     * the refreshed list row.
     */
    @Test
    fun retailerEditsOwnMasterProduct() {
        login("retailer")
        val list = productList("getProductList/")
        val form = edit(list.get(), "Jasmine Rice 5kg")
        val screen = form.get()
        // The count of 3 includes the hint entry.
        subCategories(screen, null, 3)
        assertEquals("Long grain", selected(screen, R.id.spn_product_sub_category))
        assertEquals("Rice", selected(screen, R.id.spn_product_category))
        assertEquals("2.5 " + screen.getString(R.string.l_yuan), screen.findViewById<TextView>(R.id.admin_cms1).text.toString())

        // A lone "." is typed first, so the price calculation sees text that is not a number
        // before it sees the real price.
        type(screen, R.id.edt_price1, ".")
        type(screen, R.id.edt_price1, "100")
        // For a price of 100 the expected split is 5.0, 3.0, 0.00 and 92.0, and these add back up
        // to 100.0.
        assertEquals(listOf("5.0", "3.0", "0.00", "92.0", "100.0").map { it + " " + screen.getString(R.string.l_yuan) },
            listOf(R.id.admin_cms1, R.id.mse_cms1, R.id.cb_cms1, R.id.rp1, R.id.cp1).map { screen.findViewById<TextView>(it).text.toString() })
        // The Rice sub-category adapter is kept so the wait below can tell the next category's
        // list apart from it.
        val rice = screen.findViewById<Spinner>(R.id.spn_product_sub_category).adapter
        screen.findViewById<Spinner>(R.id.spn_product_category).setSelection(2)
        subCategories(screen, rice, 2)
        screen.findViewById<Spinner>(R.id.spn_product_sub_category).setSelection(1)
        // Position 1 is the first real entry after the hint, and mSubCategoryID must become "21"
        // for the save to send that sub-category.
        waitFor("sub-category chosen") { screen.mSubCategoryID == "21" }
        type(screen, R.id.edt_product_description, "Fresh jasmine rice")
        val times = screen.findViewById<RecyclerView>(R.id.rv_product_prepartion_time)
        // Only the first preparation row is filled. It is stored later as RequiredTime "4".
        waitFor { times.getChildAt(0) }.findViewById<EditText>(R.id.edt_required_time).setText("4")
        pickImage(form)
        waitFor("image shown") { screen.findViewById<RecyclerView>(R.id.rv_image_file).childCount == 1 }

        save(screen, screen.getString(R.string.lo_save), "Product saved")
        // A successful save closes the form.
        assertTrue(screen.isFinishing)
        val stored = row("products", "ProductID", "501")
        // A master product saved by the retailer is expected to be stored with Approval "N".
        assertEquals(listOf("100", "2", "21", "Fresh jasmine rice", "N"),
            listOf("Level1Price", "CategoryID", "SubCategoryID", "Description", "Approval").map { stored[it] })
        assertEquals("4", (stored["PreparationTime"] as List<Map<*, *>>)[0]["RequiredTime"])
        assertEquals(1, (stored["Media"] as List<*>).size)

        // Pausing and resuming makes the list show the saved price and the new category, Noodles.
        list.pause().resume()
        waitFor("list shows the change") { "100 " + screen.getString(R.string.l_yuan) in texts(row(list.get().findViewById(R.id.rv_common), "Jasmine Rice 5kg")) }
        assertTrue("Noodles" in texts(row(list.get().findViewById(R.id.rv_common), "Jasmine Rice 5kg")))
    }

    /**
     * Creates a request by triggering every validation message in turn, then saving. The order
     * checked is name, code, category, prices 1 to 5, description, then preparation time.
     */
    @Test
    fun retailerCreatesProductRequest() {
        login("retailer")
        val list = productList("getRetailProductRequest/")
        row(list.get().findViewById(R.id.rv_common), "Brown Rice 5kg")
        // New requests are started from the action-bar menu, not from a button on the screen.
        shadowOf(list.get()).clickMenuItem(R.id.action_add_new_product)
        val form = launch(E_ProductMaster_AddUpdate_Activity::class.java, waitFor { shadowOf(list.get()).nextStartedActivity })
        val screen = form.get()
        val forApproval = screen.getString(R.string.lo_save_for_approval)
        // The category list must be loaded before the first save, so the category check runs
        // against real entries.
        waitFor("categories") { screen.findViewById<Spinner>(R.id.spn_product_category).count == 3 }

        save(screen, forApproval, screen.getString(R.string.e_product_name))
        type(screen, R.id.edt_product_name, "Red Rice 2kg")
        save(screen, forApproval, screen.getString(R.string.e_product_code))
        type(screen, R.id.edt_product_code, "RR2")
        save(screen, forApproval, screen.getString(R.string.e_select_category))
        screen.findViewById<Spinner>(R.id.spn_product_category).setSelection(1)
        subCategories(screen, null, 3)
        screen.findViewById<Spinner>(R.id.spn_product_sub_category).setSelection(2)
        waitFor("sub-category chosen") { screen.mSubCategoryID == "12" }
        // Each pass expects the error for that price level and then fills it with 20 minus the
        // level. Level 1 gets 19 and level 5 gets 15, as the stored row asserts.
        for (level in 1..5) {
            save(screen, forApproval, screen.getString(resId(screen, "e_level${level}price", "string")))
            // The field ids come from resource names because they differ only by the level number.
            type(screen, resId(screen, "edt_price$level", "id"), ".")
            type(screen, resId(screen, "edt_price$level", "id"), (20 - level).toString())
        }
        save(screen, forApproval, screen.getString(R.string.e_product_desccription))
        type(screen, R.id.edt_product_description, "Red rice")

        // With the default preparation row untouched, saving still reports the preparation-time
        // error.
        save(screen, forApproval, screen.getString(R.string.e_product_preparation_time))
        val times = screen.findViewById<RecyclerView>(R.id.rv_product_prepartion_time)
        // Clearing the first row's starting quantity keeps that same error.
        waitFor { times.getChildAt(0) }.findViewById<EditText>(R.id.edt_quantity_from).setText("")
        save(screen, forApproval, screen.getString(R.string.e_product_preparation_time))
        button(screen.window.decorView, screen.getString(R.string.lo_add_preparation_row)).performClick()
        button(screen.window.decorView, screen.getString(R.string.lo_add_preparation_row)).performClick()
        // The single default row plus two clicks makes three rows. Deleting the first leaves two
        // rows to fill.
        waitFor("three rows") { times.childCount == 3 }
        button(times.getChildAt(0), screen.getString(R.string.lr_delete)).performClick()
        waitFor("two rows") { times.childCount == 2 }
        // chunked(3) gives two rows: from 1 to 10 taking 2 hours, and from 11 to 50 taking 5
        // hours.
        listOf("1", "10", "2", "11", "50", "5").chunked(3).forEachIndexed { i, (from, to, hours) ->
            val line = times.getChildAt(i)
            line.findViewById<EditText>(R.id.edt_quantity_from).setText(from)
            line.findViewById<EditText>(R.id.edt_quantity_to).setText(to)
            line.findViewById<EditText>(R.id.edt_required_time).setText(hours)
        }
        // A row's holder rebound to the other row and back, as scrolling does, writes into neither.
        val line = times.getChildViewHolder(times.getChildAt(0)) as E_PreparationTime_Adapter.ViewHolder
        (times.adapter as E_PreparationTime_Adapter).bindViewHolder(line, 1)
        (times.adapter as E_PreparationTime_Adapter).bindViewHolder(line, 0)
        pickImage(form)
        waitFor("image shown") { screen.findViewById<RecyclerView>(R.id.rv_image_file).childCount == 1 }

        // The approval save of a new request shows a different message from the save of an edit.
        save(screen, forApproval, "Product request saved")
        assertTrue(screen.isFinishing)
        val stored = server.table("retailProductRequests").first { it["ProductName"] == "Red Rice 2kg" }
        // A request saved for approval is stored with Approval "Y" and the prices typed in the
        // loop.
        assertEquals(listOf("RR2", "1", "12", "19", "15", "Y"),
            listOf("Code", "CategoryID", "SubCategoryID", "Level1Price", "Level5Price", "Approval").map { stored[it] })
        assertEquals(listOf("10", "50"), (stored["PreparationTime"] as List<Map<*, *>>).map { it["QuantityTo"] })
        assertEquals(1, (stored["Media"] as List<*>).size)
        // Pausing and resuming reloads the list, so the new request shows as a row.
        list.pause().resume()
        row(list.get().findViewById(R.id.rv_common), "Red Rice 2kg")
    }

    /**
     * Editing request 511 with a newly picked image and a changed level 2 price keeps its existing
     * preparation row, which goes up to 20.
     */
    @Test
    fun retailerEditsProductRequestKeepingUploadedImage() {
        login("retailer")
        val list = productList("getRetailProductRequest/")
        val form = edit(list.get(), "Brown Rice 5kg")
        val screen = form.get()
        val forApproval = screen.getString(R.string.lo_save_for_approval)
        subCategories(screen, null, 3)
        pickImage(form)
        waitFor("image shown") { screen.findViewById<RecyclerView>(R.id.rv_image_file).childCount == 1 }
        // The value is typed without a leading "." this time.
        type(screen, R.id.edt_price2, "35")

        save(screen, forApproval, "Product saved")
        val stored = row("retailProductRequests", "ProductID", "511")
        assertEquals("35", stored["Level2Price"])
        assertEquals(1, (stored["Media"] as List<*>).size)
        assertEquals(listOf("20"), (stored["PreparationTime"] as List<Map<*, *>>).map { it["QuantityTo"] })
    }

    /**
     * Calls the presenter's uploadFile directly and checks the server received the file's exact
     * bytes.
     */
    @Test
    fun productFormUploadsTheFileItIsGiven() {
        login("retailer")
        val screen = edit(productList("getProductList/").get(), "Jasmine Rice 5kg").get()
        val file = File(screen.cacheDir, "price-list.txt").apply { writeText("Jasmine Rice 5kg: 100") }
        // The activity is passed for both constructor parameters.
        E_Product_MR_Detail_Presenter(screen, screen).uploadFile(file)
        assertEquals("Jasmine Rice 5kg: 100", String(waitFor("upload") { server.uploads.values.firstOrNull() }))
    }

    /**
     * Seeds request 511 with two uploaded images, then removes the first one in the form. The save
     * must keep only the second image and leave the preparation rows unchanged.
     */
    @Test
    fun editingKeepsTheListedImagesAndRowsAndDropsARemovedImage() {
        // Each upload holds one byte, 1 or 2, so the two images differ.
        val images = (1..2).map { server.storeUpload(byteArrayOf(it.toByte())) }
        // The row is changed before login, so the form loads both images from the server.
        row("retailProductRequests", "ProductID", "511")["Media"] = images.map { mapOf("MediaID" to it, "FileURL" to server.fileUrl(it)) }
        login("retailer")
        val screen = edit(productList("getRetailProductRequest/").get(), "Brown Rice 5kg").get()
        subCategories(screen, null, 3)
        val shown = screen.findViewById<RecyclerView>(R.id.rv_image_file)
        waitFor("images shown") { shown.childCount == 2 }
        shown.getChildAt(0).findViewById<View>(R.id.txt_remove).performClick()
        waitFor("image removed") { shown.childCount == 1 }

        save(screen, screen.getString(R.string.lo_save_for_approval), "Product saved")
        val stored = row("retailProductRequests", "ProductID", "511")
        assertEquals(listOf(images[1]), (stored["Media"] as List<Map<*, *>>).map { it["MediaID"] })
        assertEquals(listOf("1" to "20"), (stored["PreparationTime"] as List<Map<*, *>>).map { it["QuantityFrom"] to it["QuantityTo"] })
    }

    /**
     * Opens an empty add-request form and checks the two price-help dialogs, their titles and
     * messages, and that the negative button closes the first one.
     */
    @Test
    fun priceHelpDialogsExplainTheCalculations() {
        login("retailer")
        val screen = launch(E_ProductMaster_AddUpdate_Activity::class.java, Intent()
            .putExtra("Flag", "getRetailProductRequest/").putExtra("Type", Constants.flag_ADD)).get()
        button(screen.window.decorView, screen.getString(R.string.lo_retailer_price_info)).performClick()
        val retailer = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.l_reatiler_receivable), shadowOf(retailer).title)
        assertEquals(screen.getString(R.string.l_retailer_price_calculation), shadowOf(retailer).message)
        retailer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor("closed") { !retailer.isShowing }

        button(screen.window.decorView, screen.getString(R.string.lo_customer_price_info)).performClick()
        val customer = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.l_customer_price), shadowOf(customer).title)
        assertEquals(screen.getString(R.string.l_customer_price_calculation), shadowOf(customer).message)
    }

    @Test
    fun customerCreatesEditsAndViewsProductRequests() {
        val main = login("customer")
        waitFor("count") { main.findViewById<TextView>(R.id.txt_product_request_count)?.text?.toString() == "2" }
        main.findViewById<View>(R.id.ll_product_request).performClick()
        val requests = waitFor { main.findViewById<RecyclerView>(R.id.rv_common) }
        assertTrue("Saved" in texts(row(requests, "Black Rice 1kg")))
        assertTrue("Sent for approval" in texts(row(requests, "Rice Noodles 500g")))

        // The plain save stores Approval "N", and sending for approval stores "S". Each pass
        // creates its own request, named after that value.
        for ((button, approval) in listOf(main.getString(R.string.la_save) to "N", main.getString(R.string.l_send_for_approval) to "S")) {
            main.findViewById<View>(R.id.btn_add_new_product).performClick()
            val form = follow(main, F_AddProduct_ByCustomer_Activity::class.java)
            save(form, button, main.getString(R.string.e_product_name))
            type(form, R.id.edt_product_name, "Millet $approval")
            save(form, button, main.getString(R.string.e_product_desccription))
            type(form, R.id.edt_product_description, "Yellow millet")
            save(form, button, "Product request saved")
            assertTrue(form.isFinishing)
            assertEquals(approval, server.table("customerProductRequests").first { it["Title"] == "Millet $approval" }["Approval"])
        }

        // Request 801 is a saved draft, so it can still be edited and sent.
        button(row(requests, "Black Rice 1kg"), main.getString(R.string.lr_view_detail)).performClick()
        val draft = follow(main, F_AddProduct_ByCustomer_Activity::class.java)
        assertEquals("Organic black rice", draft.findViewById<EditText>(R.id.edt_product_description).text.toString())
        type(draft, R.id.edt_product_description, "Organic black rice, 1kg bag")
        save(draft, main.getString(R.string.l_send_for_approval), "Product request saved")
        assertEquals(listOf("Organic black rice, 1kg bag", "S"), listOf("Description", "Approval").map { row("customerProductRequests", "RequestID", "801")[it] })

        button(row(requests, "Rice Noodles 500g"), main.getString(R.string.lr_view_detail)).performClick()
        val sent = follow(main, F_AddProduct_ByCustomer_Activity::class.java)
        assertEquals("Thin rice noodles", sent.findViewById<EditText>(R.id.edt_product_description).text.toString())
        // A request already sent cannot be edited, and the form hides both of its save buttons.
        assertFalse(sent.findViewById<EditText>(R.id.edt_product_name).isFocusable)
        assertEquals(View.GONE, sent.findViewById<View>(R.id.btn_save).visibility)
        assertEquals(View.GONE, sent.findViewById<View>(R.id.btn_save_for_approval).visibility)
    }

    /**
     * Opens the products of the retailer relation 101 as the logged-in customer.
     */
    private fun retailerProducts() = launch(H_ViewRetailerProductActivity::class.java, Intent().putExtra("RetailerRelationID", "101")).get()

    /** Opens the retailer's other products, once they have loaded, and returns the dialog's list. */
    private fun otherProducts(screen: H_ViewRetailerProductActivity, status: String): RecyclerView {
        // Waiting for the expected status on the first product makes the dialog reflect the latest
        // load, not an earlier one.
        waitFor("other products") { screen.mProductList?.firstOrNull()?.status == status }
        shadowOf(screen).clickMenuItem(R.id.action_view_more_product)
        // The list is taken from the most recently shown dialog, which the menu click has just
        // opened.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rv_common)
    }

    /**
     * Sends a retailer's product the customer has not requested for approval. The server marks row
     * 603 S with approver DG, and the reopened dialog no longer offers sending.
     */
    @Test
    fun customerSendsRetailersOtherProductForApproval() {
        login("customer")
        val screen = retailerProducts()
        val approved = screen.findViewById<RecyclerView>(R.id.rv_common)
        row(approved, "Jasmine Rice 5kg")
        row(approved, "Sticky Rice 2kg")

        val other = row(otherProducts(screen, "N"), "Hand-pulled Noodles 1kg")
        assertTrue("Not requested" in texts(other))
        button(other, screen.getString(R.string.l_send_for_approval)).performClick()
        waitFor("sent") { row("customerProducts", "CPRID", "603")["Status"] == "S" }
        assertEquals("DG", row("customerProducts", "CPRID", "603")["ApprovalBy"])

        val again = row(otherProducts(screen, "S"), "Hand-pulled Noodles 1kg")
        assertTrue("Awaiting approval" in texts(again))
        assertFalse(screen.getString(R.string.l_send_for_approval) in texts(again))
    }

    /**
     * Puts row 603 straight into the awaiting-DG state, so the approval tests can skip the
     * customer's own send.
     */
    private fun awaitingApproval() = row("customerProducts", "CPRID", "603").putAll(mapOf("Status" to "S", "ApprovalBy" to "DG"))

    /**
     * Opens the approval list for retailer relation 102.
     */
    private fun approvals() = launch(ProductListBy_C_DG_HQ_Activity::class.java, Intent().putExtra("RetailerRelationID", "102")).get()

    /**
     * The DG user approves the product, after which the customer's approved list includes it.
     */
    @Test
    fun districtGroupApprovesCustomersProduct() {
        awaitingApproval()
        val main = login("customerdg")
        waitFor("pending count") { main.findViewById<TextView>(R.id.txt_pending_product_approval_count)?.text?.toString() == "1" }
        val screen = approvals()
        // The row is found by its Awaiting approval label, because that row is the one with the
        // approve button.
        button(row(screen.findViewById(R.id.rv_common), "Awaiting approval"), screen.getString(R.string.lr_approve)).performClick()
        waitFor("approved") { "Approved" in texts(row(screen.findViewById(R.id.rv_common), "Hand-pulled Noodles 1kg")) }
        // After approving, no row on the screen offers approve any more.
        assertFalse(screen.getString(R.string.lr_approve) in texts(screen))

        login("customer")
        row(retailerProducts().findViewById(R.id.rv_common), "Hand-pulled Noodles 1kg")
    }

    /**
     * HQ sees the awaiting product but cannot approve it, because DG is the approver. After DG
     * rejects it, the customer sees status R and can send it again.
     */
    @Test
    fun onlyTheAwaitedApproverActsAndARejectedProductCanBeSentAgain() {
        awaitingApproval()
        login("customerhq")
        val hq = approvals()
        val seen = row(hq.findViewById(R.id.rv_common), "Hand-pulled Noodles 1kg")
        assertFalse(hq.getString(R.string.lr_approve) in texts(seen))

        login("customerdg")
        val dg = approvals()
        button(row(dg.findViewById(R.id.rv_common), "Awaiting approval"), dg.getString(R.string.lr_reject)).performClick()
        waitFor("rejected") { "Rejected" in texts(row(dg.findViewById(R.id.rv_common), "Hand-pulled Noodles 1kg")) }
        // After rejecting, no reject button is left anywhere on the screen.
        assertFalse(dg.getString(R.string.lr_reject) in texts(dg))

        login("customer")
        val customer = retailerProducts()
        val other = row(otherProducts(customer, "R"), "Hand-pulled Noodles 1kg")
        button(other, customer.getString(R.string.l_send_for_approval)).performClick()
        waitFor("sent again") { row("customerProducts", "CPRID", "603")["Status"] == "S" }
    }

    /**
     * Looks a resource up by name and type. getIdentifier returns 0 when the name is not found.
     */
    private fun resId(screen: Activity, name: String, type: String) = screen.resources.getIdentifier(name, type, screen.packageName)
}
