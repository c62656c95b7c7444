/*
 * Robolectric tests that drive the dashboard and profile screens against the shared `server`
 * fixture, then check both what each screen shows and what the server stored. Each test logs in as
 * one seeded role and taps views found by id or by their visible label. It polls with `waitFor`
 * until the asynchronous loads show up on screen. `certify` and `pending` change the seed retailer
 * (user "1") on the server, so they have to run before the screen that fetches that data. Screens
 * started from the main activity are picked up with `follow`, and `backTo` replays pause and
 * resume so the profile tab shows the edits.
 */
package com.ralrelin

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralrelin.activity.AddEditCertificateActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.activity.G_ViewRetailerProfileActivity
import com.ralrelin.activity.J_A_Profile_Edit_Activity
import com.ralrelin.activity.J_B_Address_Edit_Activity
import com.ralrelin.application.Session
import com.ralrelin.fragment.C_A_Dashboard
import com.ralrelin.fragment.C_F_MyProfile_Fragment
import com.ralrelin.server.Row
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

class ProfileTest : AppTest() {

    /**
     * Returns null while nothing is attached to the container. Tests use it to tell which tab or
     * fragment screen a tap put there.
     */
    private fun shown(main: C_MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Keeps the given ids in order and drops those whose views are not shown. `isShown` also
     * checks every ancestor, so a row inside a hidden panel counts as hidden. Every id must exist
     * under `root`, or the call fails.
     */
    private fun visible(root: View, vararg ids: Int): List<Int> = ids.filter { root.findViewById<View>(it).isShown }

    /**
     * The id must name a `TextView` under `root`.
     */
    private fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The view under [root] showing [label] (buttons without an id). */
    private fun labelled(root: View, label: String): View? = when {
        root is TextView && root.text.toString() == label -> root
        // Searches depth-first through the children in order and returns the first match. The
        // sequence is lazy, so the search stops at the first hit.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { labelled(root.getChildAt(it), label) }
            .firstOrNull()
        else -> null
    }

    /**
     * The `!!` makes the test fail at the tap itself when no view shows the label.
     */
    private fun tap(screen: Activity, label: String) = labelled(screen.window.decorView, label)!!.performClick()

    /** Opens the profile tab from the bottom bar; its view once the server's profile is shown. */
    private fun profile(main: C_MainActivity): View {
        // The `ready` check is always true here, so the wait ends as soon as the login id is
        // filled in, which marks the fetched profile as shown.
        main.findViewById<View>(R.id.navigation_profile).performClick()
        return profileView(main) { true }
    }

    /** The profile tab's view once the profile it shows meets [ready]. */
    private fun profileView(main: C_MainActivity, ready: (View) -> Boolean): View = waitFor("profile") {
        (shown(main) as? C_F_MyProfile_Fragment)?.view
            ?.takeIf { text(it, R.id.txt_login_id_pro).isNotEmpty() && ready(it) }
    }

    /** The user comes back to the main screen from one it started. */
    private fun backTo(main: C_MainActivity) = InstrumentationRegistry.getInstrumentation().run {
        // Pausing and then resuming the main activity replays what happens when a screen it
        // started finishes. Tests then wait for the profile tab to show their edits, which depends
        // on this resume.
        callActivityOnPause(main)
        callActivityOnResume(main)
    }

    /** The certificate names the list [root] shows (empty while hidden). */
    private fun certificateRows(root: View): List<View> = root.findViewById<RecyclerView>(R.id.rv_certificate)
        .takeIf { it.isShown }?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } } ?: emptyList()

    /**
     * Gives names in row order, read only from rows currently laid out as children.
     */
    private fun certificates(root: View): List<String> =
        certificateRows(root).map { text(it, R.id.txt_certificate_name) }

    /**
     * Throws `NoSuchElementException` when no shown row carries `name`.
     */
    private fun certificate(root: View, name: String): View =
        certificateRows(root).first { text(it, R.id.txt_certificate_name) == name }

    /**
     * Writes a real 8×8 RGB image, black by default, as PNG bytes through ImageIO. Because the
     * bytes are a real image, screens that decode them can end up with a `BitmapDrawable`.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /** Answers the image picker [screen] opened with a PNG file, as the CropImage stand-in's activity does. */
    private fun pickImage(screen: Activity) {
        // Consumes the start request that `screen` recorded. If the screen started nothing, the
        // next line fails.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, request.intent.component?.className)
        // Each call overwrites the same cache file.
        val file = File(screen.cacheDir, "picked.png").apply { writeBytes(png()) }
        // Delivers `RESULT_OK` with the file's URI to `screen`'s result handler, just as if the
        // picker had returned.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /** Gives the seed retailer a certificate whose image the server holds. */
    @Suppress("UNCHECKED_CAST")
    private fun certify(name: String) {
        // The upload id becomes both the `MediaID` and the key of the file URL. The cast assumes
        // the user's `Certificate` field is a mutable list of rows.
        val id = server.storeUpload(png())
        (server.user("1")!!["Certificate"] as MutableList<Row>).add(linkedMapOf("RCID" to "9",
            "RelationID" to "101", "Name" to name, "MediaID" to id, "FileURL" to server.fileUrl(id)))
    }

    /** The seed retailer's documents wait for approval. */
    @Suppress("UNCHECKED_CAST")
    private fun pending() {
        val retailer = server.user("1")!!
        // Approval is set to "N" both on the user and on its address row. The address row's text
        // is what the dashboard notice shows later (see the last test).
        retailer["DocumentApproval"] = "N"
        (retailer["Address"] as Row).putAll(mapOf("DocumentApproval" to "N",
            "DocumentApprovalText" to "Your documents are waiting for approval"))
    }

    /** The loaded dashboard: its view once the role's count panel is shown. */
    private fun dashboard(main: C_MainActivity, panel: Int): View = waitFor("dashboard") {
        (shown(main) as? C_A_Dashboard)?.view?.takeIf { it.findViewById<View>(panel).isShown }
    }

    /** Opens the dashboard afresh, taps [tile] once the role's [panel] is loaded; names the screen it opened. */
    private fun opens(panel: Int, tile: Int): String {
        // Each call launches a fresh main activity, so every tile is tapped on a newly loaded
        // dashboard with no leftover started activities.
        val main = launch(C_MainActivity::class.java).get()
        dashboard(main, panel).findViewById<View>(tile).performClick()
        // The result is either the started activity's short class name followed by its "Flag"
        // extra (for example "D_Order_NASD_RetailerActivity Submitted", or "… null" when there is
        // no flag), or the class name of a non-dashboard fragment placed in the container.
        // `waitFor` keeps polling while both are null.
        return waitFor("screen") {
            shadowOf(main).nextStartedActivity
                ?.let { "${it.component!!.shortClassName.substringAfterLast('.')} ${it.getStringExtra("Flag")}" }
                ?: shown(main)?.takeIf { it !is C_A_Dashboard }?.javaClass?.simpleName
        }
    }

    /**
     * These are all the menu panels a dashboard may show. `visible` keeps this order, so the
     * expected lists below follow it.
     */
    private val menus = intArrayOf(R.id.ll_customer_menu, R.id.ll_distributor_menu, R.id.ll_delivery_user_menu,
        R.id.ll_order_menu, R.id.ll_product_master_menu, R.id.ll_wholesaler_menu, R.id.ll_product_request_menu,
        R.id.ll_wholesaler_menu2)

    /**
     * The same three menus are expected for the customer, district-group and head-quarter roles.
     */
    private val customerMenus = listOf(R.id.ll_order_menu, R.id.ll_product_request_menu, R.id.ll_wholesaler_menu2)

    @Test
    fun dashboardShowsEachRoleItsCountsMenusAndTiles() {
        // Each role gets its own login, then its count panel, menus and tiles are checked. Each
        // tile goes through `opens` on a fresh main activity.
        var main = login("retailer")
        var view = dashboard(main, R.id.ll_retailer_dashboard)
        assertEquals(main.getString(R.string.l_retailer_user), text(view, R.id.txt_roleName))
        // The product, customer and delivery-user counts all come to "1" for the seeded retailer.
        assertEquals(listOf("1", "1", "1"),
            listOf(R.id.txt_product_count, R.id.txt_customer_count, R.id.txt_delivery_user_count).map { text(view, it) })
        assertEquals(listOf(R.id.ll_customer_menu, R.id.ll_distributor_menu, R.id.ll_delivery_user_menu,
            R.id.ll_order_menu, R.id.ll_product_master_menu), visible(view, *menus))
        assertEquals(listOf("C_C_Distributor", "C_B_Customer", "C_I_DeliveryUserList_Fragment",
            "D_Order_NASD_RetailerActivity Submitted"),
            listOf(R.id.ll_product, R.id.ll_customer, R.id.ll_delivery_user, R.id.ll_new_order)
                .map { opens(R.id.ll_retailer_dashboard, it) })

        main = login("customer")
        view = dashboard(main, R.id.ll_customer_dashboard)
        assertEquals(main.getString(R.string.l_customer_user), text(view, R.id.txt_roleName))
        assertEquals("1", text(view, R.id.txt_retailer_count))
        assertEquals(customerMenus, visible(view, *menus))
        assertEquals(main.getString(R.string.l_my_wholesaler), text(view, R.id.txt_wholesaler_title2))
        assertEquals(listOf("C_G_Retailer_Fragment", "D_Order_NASD_RetailerActivity Active",
            "D_Order_NASD_RetailerActivity Delivered", "C_H_ProductRequest_Fragment"),
            listOf(R.id.ll_retailer, R.id.ll_active_order, R.id.ll_delivered_order, R.id.ll_product_request)
                .map { opens(R.id.ll_customer_dashboard, it) })

        // Both logins share the `ll_customer_dg_dashboard` panel and differ only in the role name
        // shown.
        for ((login, role) in listOf("customerdg" to R.string.l_customer_district_group,
                "customerhq" to R.string.l_customer_head_quarter)) {
            main = login(login)
            view = dashboard(main, R.id.ll_customer_dg_dashboard)
            assertEquals(main.getString(role), text(view, R.id.txt_roleName))
            assertEquals("1", text(view, R.id.txt_customer_dg_count))
            assertEquals(customerMenus, visible(view, *menus))
        }

        main = login("delivery")
        view = dashboard(main, R.id.ll_delivery_dashboard)
        assertEquals(main.getString(R.string.l_delivery_user), text(view, R.id.txt_roleName))
        assertEquals("1", text(view, R.id.txt_delivery_retailer_count))
        // The delivery user sees only the order menu and the first wholesaler menu, with the title
        // under `txt_wholesaler_title`.
        assertEquals(listOf(R.id.ll_order_menu, R.id.ll_wholesaler_menu), visible(view, *menus))
        assertEquals(main.getString(R.string.l_my_wholesaler), text(view, R.id.txt_wholesaler_title))
        assertEquals(listOf("C_G_Retailer_Fragment", "D_Order_NASD_RetailerActivity New",
            "D_Order_NASD_RetailerActivity Accepted", "D_Order_NASD_RetailerActivity Active"),
            listOf(R.id.ll_delivery_retailer, R.id.ll_delivery_new_order, R.id.ll_delivery_accepted_order,
                R.id.ll_delivery_active_order).map { opens(R.id.ll_delivery_dashboard, it) })
    }

    @Test
    fun ownProfileTabShowsTheRefreshedProfileAndTheFieldsOfEachRole() {
        val main = login("retailer")
        // The mobile number is changed after login, so a match at the assertion below proves the
        // tab shows a fresh fetch. The `Session` check after it proves the fetch is also stored
        // locally.
        server.user("1")!!["MobileNumber"] = "13900000009"
        certify("Business licence")
        var view = profile(main)
        // The address line is built as street, district, city, province, which gives "12 Grain
        // Street, Dongcheng, Beijing, Beijing".
        assertEquals(listOf("Central HQ", "North Group", "Li Wei", "Li Rice Shop", "13900000009", "retailer", "10",
            "li@example.com", "010-1234567", "010-1234568", "12 Grain Street, Dongcheng, Beijing, Beijing",
            "Your documents are approved"),
            listOf(R.id.txt_head_quarter_pro, R.id.txt_district_pro, R.id.txt_contact_name_pro, R.id.txt_company_pro,
                R.id.txt_mobile_number_pro2, R.id.txt_login_id_pro, R.id.txt_delivery_range_pro, R.id.txt_email_id_pro,
                R.id.txt_phone_number_pro, R.id.txt_fax_number, R.id.txt_address_pro, R.id.txt_certificate_text)
                .map { text(view, it) })
        assertEquals("13900000009", Session.getUserProfile(main)!!.mobileNumber)
        assertEquals(main.getString(R.string.l_retailer), text(view, R.id.company_title))
        // The certificate list can fill after the text fields. `ifEmpty { null }` keeps `waitFor`
        // polling until a row appears.
        assertEquals(listOf("Business licence"), waitFor("certificates") { certificates(view).ifEmpty { null } })
        val rows = intArrayOf(R.id.ll_hq, R.id.ll_dg, R.id.ll_company, R.id.ll_delivery_range, R.id.ll_certificate,
            R.id.btn_certificate_add)
        // For an approved retailer, every row except the add-certificate button is shown.
        assertEquals(listOf(R.id.ll_hq, R.id.ll_dg, R.id.ll_company, R.id.ll_delivery_range, R.id.ll_certificate),
            visible(view, *rows))

        // A customer sees only head quarter, district group and company, and the company title
        // switches to the customer-name label.
        view = profile(login("customer"))
        assertEquals(listOf(R.id.ll_hq, R.id.ll_dg, R.id.ll_company), visible(view, *rows))
        assertEquals(listOf(main.getString(R.string.l_customer_name), "Wang Restaurant"),
            listOf(R.id.company_title, R.id.txt_company_pro).map { text(view, it) })

        view = profile(login("delivery"))
        // A delivery user sees none of these rows, and the contact title switches to the
        // delivery-user-name label.
        assertEquals(emptyList<Int>(), visible(view, *rows))
        assertEquals(listOf(main.getString(R.string.l_delivery_user_name), "Sun Hao"),
            listOf(R.id.txt_contact_name_title, R.id.txt_contact_name_pro).map { text(view, it) })
    }

    @Test
    fun changePasswordChecksInOrderThenKeepsTheNewPassword() {
        val main = login("retailer")
        val view = profile(main)
        view.findViewById<View>(R.id.btn_change_password).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        fun submit(current: String, new: String, confirm: String): String {
            // The toast is reset first, so `waitFor` returns this submit's message and not an
            // earlier one.
            ShadowToast.reset()
            dialog.findViewById<TextView>(R.id.edt_oldPassword).text = current
            dialog.findViewById<TextView>(R.id.edt_NewPassword).text = new
            dialog.findViewById<TextView>(R.id.edt_ConfirmPassword).text = confirm
            dialog.findViewById<View>(R.id.btn_submit).performClick()
            return waitFor("message") { toast() }
        }
        // The checks run in this order: empty current password, empty new password, new password
        // under six characters, empty confirm, then a confirm that differs. The comparison is
        // case-sensitive, so "ABC123" is also refused. Only after all these does the server reject
        // a wrong current password.
        assertEquals(listOf(R.string.empty_old_password, R.string.empty_new_password,
            R.string.invalid_new_password_min_six, R.string.empty_confirm_password,
            R.string.not_match_new_confirm_password, R.string.not_match_new_confirm_password).map { main.getString(it) } +
                "The current password is not correct",
            listOf(submit("", "", ""), submit("123456", "", ""), submit("123456", "abc12", ""),
                submit("123456", "abc123", ""), submit("123456", "abc123", "abc124"), submit("123456", "abc123", "ABC123"),
                submit("654321", "abc123", "abc123")))
        // Every refused submit leaves the stored password unchanged and the dialog open.
        assertEquals("123456", server.user("1")!!["Password"])
        assertTrue(dialog.isShowing)

        assertEquals("Password changed", submit("123456", "abc123", "abc123"))
        assertFalse(dialog.isShowing)
        assertEquals("abc123", server.user("1")!!["Password"])
        // The new password goes out trimmed, as it was checked.
        view.findViewById<View>(R.id.btn_change_password).performClick()
        // The padded " abc456 " passes the confirm check and is stored as "abc456".
        assertEquals("Password changed", submit("abc123", " abc456 ", "abc456"))
        assertEquals("abc456", server.user("1")!!["Password"])
        // Logging in with the new password must succeed.
        login("retailer", "abc456")
    }

    @Test
    fun editProfileSavesNameAndCompanyAndUploadsTheNewPhoto() {
        val main = login("retailer")
        profile(main).findViewById<View>(R.id.btn_profile_edit).performClick()
        var edit = follow(main, J_A_Profile_Edit_Activity::class.java)
        edit.findViewById<TextView>(R.id.edt_contact_name_edit).text = "Li Na"
        edit.findViewById<TextView>(R.id.edt_nick_name_edit).text = "Li Grain Store"
        // The Save control has no id, so it is found by its label.
        tap(edit, edit.getString(R.string.la_save))
        waitFor("saved") { edit.isFinishing }
        backTo(main)
        // Waiting for the new name confirms that the resume reloaded the profile.
        var view = profileView(main) { text(it, R.id.txt_contact_name_pro) == "Li Na" }
        assertEquals("Li Grain Store", text(view, R.id.txt_company_pro))
        // Both edited fields reach the server as "Name" and "Company".
        assertEquals(listOf("Li Na", "Li Grain Store"), listOf("Name", "Company").map { server.user("1")!![it] })

        view.findViewById<View>(R.id.btn_profile_edit).performClick()
        edit = follow(main, J_A_Profile_Edit_Activity::class.java)
        // Uploading a picked image finishes the edit screen on its own, with no Save tap.
        tap(edit, edit.getString(R.string.la_upload_image))
        pickImage(edit)
        waitFor("uploaded") { edit.isFinishing }
        // The stored profile URL ends in the upload's key, and that upload must hold bytes.
        val photo = server.user("1")!!["Profile"].toString()
        assertTrue(server.uploads[photo.substringAfterLast('/')]!!.isNotEmpty())
        backTo(main)
        profileView(main) { it.findViewById<ImageView>(R.id.img_profile).drawable is BitmapDrawable }
        // The session keeps the same photo URL the server stored.
        assertEquals(photo, Session.getUserProfile(main)!!.profile)
    }

    @Test
    fun editAddressLoadsPlacesInTurnPreselectsThemAndSaves() {
        val main = login("retailer")
        profile(main).findViewById<View>(R.id.btn_address_edit).performClick()
        val edit = follow(main, J_B_Address_Edit_Activity::class.java)
        val (province, city, district) =
            listOf(R.id.spn_province, R.id.spn_city, R.id.spn_district).map { edit.findViewById<Spinner>(it) }
        fun chosen() = listOf(province, city, district).map { it.selectedItem?.toString() }
        // The province, city and district spinners fill one after another. This waits until all
        // three show the saved address.
        waitFor("saved places") { chosen() == listOf("Beijing", "Beijing", "Dongcheng") }
        val fields = listOf(R.id.edt_phone_number, R.id.edt_email_id, R.id.edt_fax_number, R.id.edt_address,
            R.id.edt_zip_code)
        assertEquals(listOf("010-1234567", "li@example.com", "010-1234568", "12 Grain Street", "100000"),
            fields.map { text(edit.window.decorView, it) })

        // Province position 2 reloads the cities to three entries with "Shenzhen" at position 2.
        province.setSelection(2)
        waitFor("cities") { city.adapter.count == 3 && city.adapter.getItem(2) == "Shenzhen" }
        settled(city)
        // Saving right after the province change, before a new city and district are picked, is
        // refused: the screen stays open.
        tap(edit, edit.getString(R.string.la_save))
        assertFalse(edit.isFinishing)
        city.setSelection(2)
        // Picking city position 2 reloads the districts to two entries with "Futian" at position
        // 1.
        waitFor("districts") { district.adapter.count == 2 && district.adapter.getItem(1) == "Futian" }
        settled(district)
        district.setSelection(1)
        fields.zip(listOf("0755-7654321", "shop@example.com", "0755-7654322", "88 Harbour Road", "518000"))
            .forEach { (id, value) -> edit.findViewById<TextView>(id).text = value }
        tap(edit, edit.getString(R.string.la_save))
        waitFor("saved") { edit.isFinishing }

        backTo(main)
        // The new address line is built from the new street plus the chosen district, city and
        // province.
        val view = profileView(main) { text(it, R.id.txt_address_pro) == "88 Harbour Road, Futian, Shenzhen, Guangdong" }
        assertEquals(listOf("shop@example.com", "0755-7654321", "0755-7654322"),
            listOf(R.id.txt_email_id_pro, R.id.txt_phone_number_pro, R.id.txt_fax_number).map { text(view, it) })
        // The server stores the places as serial numbers ("2", "22", "221") together with the ZIP
        // code.
        assertEquals(listOf("2", "22", "221", "518000"),
            listOf("StateSrNo", "CitySrNo", "DistrictSrNo", "ZIPCode").map { (server.user("1")!!["Address"] as Row)[it] })
    }

    @Test
    fun retailerAddsEditsAndDeletesCertificates() {
        // Documents are set pending before login, because the add button is shown only then (see
        // the last test).
        pending()
        val main = login("retailer")
        var view = profile(main)
        view.findViewById<View>(R.id.btn_certificate_add).performClick()
        var form = follow(main, AddEditCertificateActivity::class.java)
        // Saving checks the document name first, then the presence of a file.
        ShadowToast.reset()
        form.findViewById<View>(R.id.btn_save_certificate).performClick()
        assertEquals(form.getString(R.string.e_document_name), toast())
        form.findViewById<TextView>(R.id.edt_DocumentName).text = "Business licence"
        form.findViewById<View>(R.id.btn_save_certificate).performClick()
        assertEquals(form.getString(R.string.l_invalid_document), toast())
        form.findViewById<View>(R.id.btn_upload_file).performClick()
        pickImage(form)
        // The picked image shows as a bitmap preview before saving.
        waitFor("preview") { form.findViewById<ImageView>(R.id.img_preview).drawable is BitmapDrawable }
        form.findViewById<View>(R.id.btn_save_certificate).performClick()
        waitFor("saved") { form.isFinishing }
        // The form's `MediaID` is the key under which the server kept the uploaded bytes.
        assertTrue(server.uploads[form.MediaID]!!.isNotEmpty())

        backTo(main)
        view = profileView(main) { certificates(it) == listOf("Business licence") }
        // Tapping a certificate's name opens the same form, prefilled for editing.
        certificate(view, "Business licence").findViewById<View>(R.id.txt_certificate_name).performClick()
        form = follow(main, AddEditCertificateActivity::class.java)
        assertEquals("Business licence", text(form.window.decorView, R.id.edt_DocumentName))
        form.findViewById<TextView>(R.id.edt_DocumentName).text = "Food licence"
        form.findViewById<View>(R.id.btn_save_certificate).performClick()
        waitFor("edited") { form.isFinishing }

        backTo(main)
        view = profileView(main) { certificates(it) == listOf("Food licence") }
        certificate(view, "Food licence").findViewById<View>(R.id.txt_certificate_name).performClick()
        form = follow(main, AddEditCertificateActivity::class.java)
        // Delete finishes the form. The profile then hides the certificate section and the
        // server's list is empty.
        form.findViewById<View>(R.id.btn_delete_certificate).performClick()
        waitFor("deleted") { form.isFinishing }

        backTo(main)
        profileView(main) { !it.findViewById<View>(R.id.ll_certificate).isShown }
        assertEquals(emptyList<Any>(), server.user("1")!!["Certificate"])
    }

    @Test
    fun customerSeesAWholesalersProfileAndOpensACertificateFullScreen() {
        certify("Business licence")
        login("customer")
        // What the wholesaler list's "view detail" button starts for the retailer's row.
        val screen = launch(G_ViewRetailerProfileActivity::class.java, Intent().putExtra("UserID", "101")).get()
        // The view is taken once the certificates have loaded, since they arrive after the profile
        // fields.
        val view = waitFor("wholesaler") { screen.window.decorView.takeIf { certificates(it).isNotEmpty() } }
        // Unlike the own-profile tab, this screen appends the meter unit to the delivery range. It
        // also shows the seeded mobile number under a different id.
        assertEquals(listOf("Central HQ", "North Group", "Li Wei", "Li Rice Shop", "13800000001", "retailer",
            "10 " + screen.getString(R.string.l_meter), "li@example.com", "010-1234567", "010-1234568",
            "12 Grain Street, Dongcheng, Beijing, Beijing"),
            listOf(R.id.txt_head_quarter_pro, R.id.txt_district_pro, R.id.txt_contact_name_pro, R.id.txt_company_pro,
                R.id.txt_mobile_number_pro, R.id.txt_login_id_pro, R.id.txt_delivery_range_pro, R.id.txt_email_id_pro,
                R.id.txt_phone_number_pro, R.id.txt_fax_number, R.id.txt_address_pro).map { text(view, it) })
        assertEquals(listOf("Business licence"), certificates(view))

        // Tapping the whole row opens a dialog titled with the certificate name, which then loads
        // its image.
        certificate(view, "Business licence").performClick()
        val full = ShadowDialog.getLatestDialog()
        assertTrue(full.isShowing)
        assertEquals("Business licence", full.findViewById<TextView>(R.id.txt_title_dialog).text.toString())
        waitFor("image") { full.findViewById<ImageView>(R.id.iv_photo).drawable is BitmapDrawable }
    }

    @Test
    fun pendingDocumentsShowTheNoticeAndLetTheRetailerChangeCertificates() {
        certify("Business licence")
        var main = login("retailer")
        // With documents approved, the dashboard notice stays empty.
        assertEquals("", text(dashboard(main, R.id.ll_retailer_dashboard), R.id.txt_notification))
        var view = profile(main)
        waitFor("certificates") { certificates(view).ifEmpty { null } }
        // With documents approved, there is no add button, and tapping a certificate starts no
        // screen.
        assertFalse(view.findViewById<View>(R.id.btn_certificate_add).isShown)
        certificate(view, "Business licence").findViewById<View>(R.id.txt_certificate_name).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        // Once documents are pending, a fresh login shows the approval text as the notice.
        // Certificates become addable and editable.
        pending()
        main = login("retailer")
        assertEquals("Your documents are waiting for approval",
            text(dashboard(main, R.id.ll_retailer_dashboard), R.id.txt_notification))
        view = profile(main)
        waitFor("certificates") { certificates(view).ifEmpty { null } }
        assertTrue(view.findViewById<View>(R.id.btn_certificate_add).isShown)
        certificate(view, "Business licence").findViewById<View>(R.id.txt_certificate_name).performClick()
        follow(main, AddEditCertificateActivity::class.java)
    }
}
