/*
 * Drives the app's screens under Robolectric: the splash's permission request and routing, login
 * checks, the main screen's bottom bar and dashboard for each role, language switching, back and
 * exit, delivery tracking and the search suggestion provider. Each test starts a screen through
 * AppTest's launch or login. It then hands that activity and the expected next activity class to
 * follow, and polls with waitFor until the server's answer is on screen. The private helpers bar,
 * tap, shown and find read the main screen. shown waits until a fragment holds its server data, so
 * tap and the back-press checks depend on it. Tests that expect the splash to route on grant the
 * permission set on the application shadow before launching it.
 */
package com.ralrelin

import android.Manifest
import android.app.Activity
import android.app.SearchManager
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.content.SearchRecentSuggestionsProvider
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.SearchRecentSuggestions
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ralrelin.activity.A_SplashActivity
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.application.MySuggestionProvider
import com.ralrelin.application.Session
import com.ralrelin.application.TrackingServices
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_A_Dashboard
import com.ralrelin.fragment.C_F_MyProfile_Fragment
import com.ralrelin.language.LocaleManager
import com.tencent.map.geolocation.TencentLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

class ShellTest : AppTest() {
    /**
     * The four runtime permissions the splash must request. Every routing test grants this whole
     * set. The first test checks only that the request contains all of them, so an extra requested
     * permission does not fail it.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
    /**
     * This is a getter rather than a stored value, so each use reads the application of the
     * current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun splashAsksForPermissionsThenOpensLogin() {
        val splash = launch(A_SplashActivity::class.java).get()
        // The splash requests on launch. The test reads the last request from the activity's
        // shadow and checks its request code and that it covers every listed permission.
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(Utils.REQUEST_ID_MULTIPLE_PERMISSIONS, asked.requestCode)
        assertTrue(asked.requestedPermissions.toList().containsAll(permissions.toList()))

        // The grant is recorded on the shadow before the result callback runs, so a check of the
        // real permission state inside the callback also sees the permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        follow(splash, B_LoginActivity::class.java)
        // Routing to login also finishes the splash.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashOpensMainWhenAProfileIsSaved() {
        // Logging in first leaves a saved profile, and the splash must then choose the main screen
        // over login. The header name comes from that customer's profile.
        login("customer")
        shadowOf(app).grantPermissions(*permissions)
        val main = follow(launch(A_SplashActivity::class.java).get(), C_MainActivity::class.java)
        assertEquals("Wang Fang", main.findViewById<TextView>(R.id.txt_username_type).text.toString())
    }

    /** A splash whose permission request the user refused, with "don't ask again". */
    private fun refusedSplash(): A_SplashActivity {
        val splash = launch(A_SplashActivity::class.java).get()
        val asked = shadowOf(splash).lastRequestedPermission
        // Every entry is denied, so the splash answers with the explanation dialog that the next
        // two tests use.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        return splash
    }

    @Test
    fun splashRefusedPermissionsExplainAndDoNotRoute() {
        val splash = refusedSplash()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The expected message is read from the splash's own resources, so the check holds in
        // whichever language the activity runs.
        assertEquals(splash.getString(R.string.msg_need_permission), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative button is expected to finish the splash, and the looper is advanced three
        // seconds before that is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        // This drains every started intent. Only intents for the app's own package count as
        // routing.
        assertTrue(generateSequence { shadowOf(splash).nextStartedActivity }.none { it.component?.packageName == app.packageName })
    }

    @Test
    fun splashRoutesOnceThePermissionsAreGrantedInTheSettingsPage() {
        val splash = refusedSplash()
        // The positive button starts the system's application details page for a result. The
        // sequence below skips any other started-for-result intent until it finds that one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = generateSequence { shadowOf(splash).nextStartedActivityForResult }
            .first { it.intent.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS }

        shadowOf(app).grantPermissions(*permissions)
        // The result arrives as RESULT_CANCELED with no data, so routing to login has to come from
        // the permissions granted just before, not from the result code.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        follow(splash, B_LoginActivity::class.java)
    }

    @Test
    fun loginChecksFieldsShowsTheServersRefusalAndLogsInBySend() {
        val screen = launch(B_LoginActivity::class.java).get()
        val username = screen.findViewById<TextView>(R.id.edt_username)
        val password = screen.findViewById<TextView>(R.id.edt_password)
        // The login button is found by its visible text, not by id.
        val button = find(screen.window.decorView, screen.getString(R.string.la_login))!!
        // An empty username and then an empty password each give their own toast. Only the third
        // click, with both filled, reaches the server, and its refusal is awaited as the toast
        // text.
        button.performClick()
        assertEquals(screen.getString(R.string.e_username), toast())
        username.text = "retailer"
        button.performClick()
        assertEquals(screen.getString(R.string.e_password), toast())
        password.text = "654321"
        button.performClick()
        waitFor("refusal") { toast() == "The password is not correct" }

        password.text = "123456"
        // The keyboard's send action must submit just as the button does.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val main = follow(screen, C_MainActivity::class.java)
        // The token kept in Session must equal the one the server stores for its user with id 1.
        assertEquals(server.user("1")!!["TokenID"], Session.getTokenID(main))
        assertEquals("retailer", Session.getUserProfile(main)?.loginID)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mainScreenShowsBarHeaderAndDashboardForEachRole() {
        // A second customer of the retailer: the dashboard counts what the server holds.
        server.table("relations").add(mutableMapOf("Category" to "RTL2CST", "From" to "101", "To" to "103"))
        // This maps each login id to the dashboard counter view and the number it must show. The
        // retailer's count is 2 because of the extra relation added above. customerdg and
        // customerhq read the same counter id.
        val counts = mapOf("retailer" to (R.id.txt_customer_count to "2"), "customer" to (R.id.txt_retailer_count to "1"),
            "customerdg" to (R.id.txt_customer_dg_count to "1"), "customerhq" to (R.id.txt_customer_dg_count to "1"),
            "delivery" to (R.id.txt_delivery_retailer_count to "1"))
        for ((loginId, count) in counts) {
            // The user's row is read from the server's table, so the header is compared with
            // stored data rather than literals.
            val user = server.table("users").first { it["LoginID"] == loginId }
            val main = login(loginId)
            assertEquals(5, bar(main).menu.size())
            // Every item shows its title, not only the selected one.
            assertEquals((0 until 5).map { "${bar(main).menu.getItem(it).title}" }, texts(bar(main)))
            assertEquals(user["Name"], main.findViewById<TextView>(R.id.txt_username_type).text.toString())
            // The company line is filled only for the retailer. Every other role must show empty
            // text.
            assertEquals(if (loginId == "retailer") user["Company"] else "",
                main.findViewById<TextView>(R.id.txt_username_company).text.toString())
            val dashboard = shown(main) as C_A_Dashboard
            // The login id is the assertion message, so a failure names the role.
            assertEquals(loginId, count.second, dashboard.view!!.findViewById<TextView>(count.first).text.toString())

            // Switching tabs both ways checks that the bar replaces the container's fragment each
            // time.
            assertTrue(tap(main, R.id.navigation_profile) is C_F_MyProfile_Fragment)
            assertTrue(tap(main, R.id.navigation_dashboard) is C_A_Dashboard)
        }
    }

    @Test
    fun flagButtonsSwitchLanguageOnLoginAndProfileAndTheChoiceIsKept() {
        // Without this, Robolectric's configuration would override the saved language, and the
        // Chinese login label would not be found.
        keepAppLanguage()
        var screen = launch(B_LoginActivity::class.java).get()
        // The list of visible texts is the failure message, showing what was on screen instead.
        assertNotNull(texts(screen).toString(), find(screen.window.decorView, "登录"))
        screen.findViewById<View>(R.id.btn_america).performClick()
        // The flag restarts the login screen. The new activity follow returns is the one searched
        // for the English label.
        screen = follow(screen, B_LoginActivity::class.java)
        assertNotNull(texts(screen).toString(), find(screen.window.decorView, "Login"))
        screen.findViewById<View>(R.id.btn_china).performClick()
        screen = follow(screen, B_LoginActivity::class.java)
        assertNotNull(texts(screen).toString(), find(screen.window.decorView, "登录"))

        var main = login("retailer")
        // The Chinese choice made last on the login screen still applies after login.
        assertEquals("首页", bar(main).menu.findItem(R.id.navigation_dashboard).title)
        tap(main, R.id.navigation_profile)
        // The flag on the profile tab restarts the main screen, whose bar titles must then be
        // English.
        main.findViewById<View>(R.id.btn_america).performClick()
        main = follow(main, C_MainActivity::class.java)
        assertEquals("Dashboard", bar(main).menu.findItem(R.id.navigation_dashboard).title)

        shadowOf(app).grantPermissions(*permissions)
        // A fresh launch from the splash must still be English, which shows the choice was saved
        // and not only applied to the running screen.
        main = follow(launch(A_SplashActivity::class.java).get(), C_MainActivity::class.java)
        assertEquals("Retailer User", (shown(main) as C_A_Dashboard).txt_roleName!!.text.toString())
    }

    @Test
    fun backReturnsToDashboardThenAsksToExitAndYesLeaves() {
        val main = login("retailer")
        // The dashboard is loaded before switching tabs, so back is pressed on a settled screen.
        shown(main)
        tap(main, R.id.navigation_profile)
        // The first back from another tab returns to the dashboard and reselects its bar item
        // instead of leaving.
        main.onBackPressed()
        assertTrue(shown(main) is C_A_Dashboard)
        assertEquals(R.id.navigation_dashboard, bar(main).selectedItemId)

        main.onBackPressed()
        // The second back on the dashboard shows an AlertDialog. The last shown dialog of that
        // type is taken, because other dialogs may be in the list.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals(main.getString(R.string.dialog_Exit_confirm_content),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        // Yes must finish the activity and start a HOME-category intent.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.hasCategory(Intent.CATEGORY_HOME) })
    }

    @Test
    fun logoutFromProfileTabClearsSessionAndShowsLogin() {
        val main = login("customer")
        tap(main, R.id.navigation_profile)
        // Logout must clear both the saved profile and the token; both are read back through the
        // login screen.
        main.findViewById<View>(R.id.btn_logout).performClick()
        val screen = follow(main, B_LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertNull(Session.getUserProfile(screen))
        assertNull(Session.getTokenID(screen))
    }

    @Test
    fun trackedDeliveryUserSendsEachGoodLocationFixToTheServerUntilTrackingStops() {
        // Permissions are granted before login so that the tracking service can register for
        // location updates.
        shadowOf(app).grantPermissions(*permissions)
        login("delivery")
        // Robolectric records started services without running them. The recorded intent is
        // therefore used to build, create and start the service by hand.
        val started = shadowOf(app).nextStartedService
        assertEquals(TrackingServices::class.java.name, started.component?.className)
        val service = Robolectric.buildService(TrackingServices::class.java, started).create().startCommand(0, 1)
        // Restarted as a sticky service after its process was killed, it is given no intent.
        assertEquals(Service.START_STICKY, (service.get() as Service).onStartCommand(null, 0, 2))
        // A fix the location SDK reports with an error code is not sent.
        service.get().onLocationChanged(TencentLocation::class.java.getConstructor(Location::class.java)
            .newInstance(Location(LocationManager.NETWORK_PROVIDER)), 404, "unknown error")

        // The shadow LocationManager pushes simulated fixes to the listeners the service
        // registered.
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // Fixes 31 s apart: the service asks for one every 30 s.
        for ((i, fix) in listOf(39.9042 to 116.4074, 39.9100 to 116.4200).withIndex()) {
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = fix.first; longitude = fix.second; time = System.currentTimeMillis()
                // i is 0 and then 1, so the second fix's realtime is 31_000_000_000 ns, that is 31
                // s, past the first.
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() + i * 31_000_000_000L })
        }
        val stored = waitFor("two stored positions") { server.table("locations").takeIf { it.size == 2 } }
        // Latitudes are stored as text, so 39.9100 comes back as "39.91".
        assertEquals(listOf("39.9042", "39.91"), stored.map { it["Latitude"] })
        // Both rows carry RelationID 105, and user 5's row keeps the longitude of the last fix.
        assertEquals(listOf("105", "105"), stored.map { it["RelationID"] })
        assertEquals("116.42", server.user("5")!!["Longitude"])
        service.destroy()
        // Destroying the service must remove its GPS request.
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size)
    }

    @Test
    fun onlyDeliveryUsersWithTrackingOnAreTracked() {
        // Neither the delivery2 user nor the retailer may start any service when logging in.
        login("delivery2")
        login("retailer")
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun suggestionProviderKeepsQueriesAndAnswersSuggestions() {
        // The authority is read from the package's provider list, so it follows whatever the
        // manifest declares.
        val authority = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!
            .first { it.name == MySuggestionProvider::class.java.name }.authority
        // In queries-only mode each suggestion has one text line.
        val recent = SearchRecentSuggestions(app, authority, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES)
        recent.saveRecentQuery("rice noodles", null)
        recent.saveRecentQuery("green tea", null)

        // SUGGEST_URI_PATH_QUERY is the path the search framework queries. The typed text goes in
        // as the first selection argument.
        val uri = Uri.parse("content://$authority/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        fun suggestions(query: String): List<String> =
            app.contentResolver.query(uri, null, null, arrayOf(query), null)!!.use { c ->
                generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) else null }.toList()
            }
        // An empty query must return both saved queries. The test waits because the saves may
        // finish off the test thread.
        waitFor("saved queries") { suggestions("").size == 2 }
        // "rice" matches only "rice noodles".
        assertEquals(listOf("rice noodles"), suggestions("rice"))
    }

    private fun bar(main: C_MainActivity) = main.findViewById<BottomNavigationView>(R.id.nav_view)

    /** Taps a bar item as a user would and returns the screen it shows once loaded. */
    private fun tap(main: C_MainActivity, item: Int): Fragment {
        // The item's view is clicked rather than selected by id, so the bar's listener runs as on
        // a real tap. Idling the main looper then runs pending work such as the fragment
        // transaction.
        bar(main).findViewById<View>(item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shown(main)
    }

    /** The screen in the main container, once its data from the server is shown. */
    private fun shown(main: C_MainActivity): Fragment = waitFor("screen loaded") {
        // A dashboard counts as loaded once any role panel is visible, and a profile once mItem is
        // set. Any other fragment is accepted at once. The result is null while the container is
        // empty or the screen is not yet loaded.
        main.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { f ->
            when (f) {
                is C_A_Dashboard -> listOf(f.ll_retailer_dashboard, f.ll_customer_dashboard, f.ll_customer_dg_dashboard,
                    f.ll_delivery_dashboard).any { it?.visibility == View.VISIBLE }
                is C_F_MyProfile_Fragment -> f.mItem != null
                else -> true
            }
        }
    }

    /**
     * This searches the view tree depth-first for the first TextView whose text equals the string
     * exactly. It gives null when none matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}

/**
 * Robolectric sets its device configuration on the app's resources after App.attachBaseContext gave
 * them the saved language (Chinese by default); this puts the app's language back, as a phone keeps it.
 */
fun keepAppLanguage() {
    val resources = RuntimeEnvironment.getApplication().resources
    // Only the locale of a copy of the current configuration changes, so Robolectric's other
    // qualifiers are kept.
    resources.updateConfiguration(Configuration(resources.configuration)
        .apply { setLocale(Locale(LocaleManager.getLanguage())) }, resources.displayMetrics)
}
