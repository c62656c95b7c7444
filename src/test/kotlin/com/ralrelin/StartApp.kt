package com.ralrelin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command, `mvn -B test -Dtest=StartApp`: with the stand-in server on 127.0.0.1 (AppTest),
 * it opens the manifest's launcher activity as a phone does, allows the permissions it asks for,
 * lets it route, then prints the visible texts of the screen reached and writes a PNG of it.
 * `-Dlogin=<login id>` (and `-Dpassword=`, default 123456) logs in on the login screen first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        keepAppLanguage()
        var screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(screen).lastRequestedPermission?.let { asked ->
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        screen = open(waitFor("the splash to route") { next(screen) })

        System.getProperty("login")?.let { loginId ->
            screen.findViewById<TextView>(R.id.edt_username).text = loginId
            val password = screen.findViewById<TextView>(R.id.edt_password)
            password.text = System.getProperty("password", "123456")
            password.onEditorAction(EditorInfo.IME_ACTION_SEND)
            val answer = waitFor("the login") { next(screen) ?: toast() }
            if (answer is Intent) screen = open(answer) else println("Login refused: $answer")
        }
        waitFor("the screen to load") { ShadowDialog.getShownDialogs().none { it.isShowing } }

        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen reached: ${screen.javaClass.simpleName}")
        texts(screen).forEach { println("  $it") }
        println("Picture of it: $png")
    }

    /** The next screen [from] started (the system's permission prompt is passed over). */
    private fun next(from: Activity): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.packageName == from.packageName }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
}
