package com.ralrelin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.application.Constants
import com.ralrelin.server.AppServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Base of the app's tests: a fresh stand-in server per test, the app pointed at it, and helpers
 * to drive screens while the real network calls come back on the main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer

    @Before
    fun startServer() {
        // As on a phone: Retrofit answers on the main looper (it looks for the Dalvik VM) and ANDROID_ID is set.
        System.setProperty("java.vm.name", "Dalvik")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2a9b7d4e61")
        // The manifest's content providers (Picasso's among them) are created as the app starts.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        server = AppServer().start()
        Constants.SERVER_URL = server.url
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [condition] gives a non-null value (the network answers on other threads). */
    fun <T> waitFor(what: String = "condition", timeoutMs: Long = 10000, condition: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            condition()?.let { if (it != false) return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent.setClass(
            org.robolectric.RuntimeEnvironment.getApplication(), type))).setup()

    /** Waits until [from] starts a [type] screen (other intents it started are passed over) and launches it. */
    fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val started = waitFor("start of ${type.simpleName}") {
            generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        }
        return launch(type, started).get()
    }

    /** Logs in through the login screen as [loginId] and returns the main screen it opens. */
    fun login(loginId: String, password: String = "123456"): C_MainActivity {
        val screen = launch(B_LoginActivity::class.java).get()
        screen.findViewById<TextView>(R.id.edt_username).text = loginId
        screen.findViewById<TextView>(R.id.edt_password).text = password
        screen.login(screen.findViewById(R.id.edt_password))
        return follow(screen, C_MainActivity::class.java)
    }

    /**
     * Waits until no further list reaches [spinner] (Robolectric reports each selection twice, so a
     * list may be asked for and answered twice), as a user picks from a list that has settled.
     */
    fun settled(spinner: Spinner) {
        var last: Any? = null
        var same = 0
        waitFor("a settled list") { if (spinner.adapter === last) ++same >= 10 else { last = spinner.adapter; same = 0; false } }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Every visible text on screen, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
