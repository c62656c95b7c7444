/*
 * Shows a splash screen in immersive full-screen mode and then opens either the main screen or the
 * login screen, depending on Utils.isLogin. On API 23 and above, routing waits until camera,
 * external-storage write, fine-location and phone-state permissions are all granted. Missing
 * permissions are requested, and the answer comes back through onRequestPermissionsResult. When
 * all four are granted it calls loadMain again. A denial leads to a dialog that either asks again
 * or sends the user to the app's settings page, and returning from there re-runs loadMain through
 * onActivityResult. The delayed routing runnable is posted on mDelayHandler, which onDestroy
 * clears.
 */
package com.ralrelin.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.ralrelin.R
import com.ralrelin.application.Utils

class A_SplashActivity : AppCompatActivity() {

    private val TAG = "tag"

    /**
     * Delay in milliseconds before routing. It is counted from the moment load() posts its
     * runnable, not from onCreate.
     */
    private val SPLASH_DELAY = 2000L

    /**
     * Stays null until load() runs, which is why onDestroy uses a safe call.
     */
    private var mDelayHandler: Handler? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Routing starts with the permission check, so if any permission is missing, the splash
        // waits for the user's answer before the delay begins.
        loadMain()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are reapplied each time the window regains focus, because the system clears
        // this non-sticky immersive mode once the user reveals the system bars.
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }

    fun load() {
        // Handler() binds to the calling thread's Looper, which is the main thread here, so the
        // runnable runs there. Each call replaces the field, so onDestroy cancels only the latest
        // handler's callbacks.
        mDelayHandler = Handler()
        mDelayHandler?.postDelayed({ //Here you can decide to go to Login or Menu Activity
            // True opens C_MainActivity and false opens B_LoginActivity.
            if (Utils.isLogin(this)) {
                startActivity(Intent(applicationContext, C_MainActivity::class.java))
            } else {
                startActivity(Intent(applicationContext, B_LoginActivity::class.java))
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here. The transition override right after it sets the slide animations
            // for this switch.
            finish()
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        }, SPLASH_DELAY)
    }

    /** A splash closed before SPLASH_DELAY has passed routes nowhere. */
    override fun onDestroy() {
        mDelayHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun loadMain() {

        // Below API 23, permissions are granted at install time, so routing goes straight to load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            var cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
            var writePermission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            var locationPermission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            var phoneStatePermission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
            var contactPermission =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)

            // Collects each of the four checked permissions that is not yet granted. For example,
            // with camera granted and the other three denied, the list holds three entries.
            var listPermissionsNeeded = ArrayList<String>()

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(
                android.Manifest.permission.CAMERA
            )

            if (writePermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            if (locationPermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )

            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(
                android.Manifest.permission.READ_PHONE_STATE
            )


            if (!listPermissionsNeeded.isEmpty()) {
                // The request is asynchronous. Its answer arrives in onRequestPermissionsResult
                // with the same request code, and that handler calls loadMain again, so load runs
                // only once nothing is missing.
                ActivityCompat.requestPermissions(
                    this, listPermissionsNeeded.toTypedArray(),
                    Utils.REQUEST_ID_MULTIPLE_PERMISSIONS
                )
                return
            } else
                load()
        } else {
            load()
        }


    }

    /**
     * Repeats the request half of loadMain without routing. It returns true without requesting
     * anything when all four permissions are granted. False means a request was sent, and its
     * answer will reach onRequestPermissionsResult.
     */
    fun checkPermission(): Boolean {
        var cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
        var writePermission =
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var locationPermission =
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
        var phoneStatePermission =
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
        var contactPermission =
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)

        var listPermissionsNeeded = ArrayList<String>()

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(android.Manifest.permission.CAMERA)

        if (writePermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (locationPermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION)

        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE)

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                this, listPermissionsNeeded.toTypedArray(),
                Utils.REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            return false
        }

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Results with any other request code are ignored.
        if (requestCode == Utils.REQUEST_ID_MULTIPLE_PERMISSIONS) {

            // Every key starts as granted, so a permission left out of the request because it was
            // already granted still counts as granted below. Example: only CAMERA is requested and
            // denied, so CAMERA maps to denied, the other three stay granted, and the denial
            // branch runs.
            val perms = HashMap<String, Int>()
            perms[android.Manifest.permission.CAMERA] = PackageManager.PERMISSION_GRANTED
            perms[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED
            perms[android.Manifest.permission.ACCESS_FINE_LOCATION] = PackageManager.PERMISSION_GRANTED
            perms[android.Manifest.permission.READ_PHONE_STATE] = PackageManager.PERMISSION_GRANTED

            // An empty grantResults, which Android delivers when the request was interrupted,
            // leaves the splash on screen with no routing and no dialog.
            if (grantResults.size > 0) {
                // Pairs each requested permission name with the result at the same index,
                // overwriting its default.
                for (i in permissions.indices)
                    perms[permissions[i]] = grantResults[i]
                if (perms[android.Manifest.permission.CAMERA] == PackageManager.PERMISSION_GRANTED
                    && perms[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED
                    && perms[android.Manifest.permission.ACCESS_FINE_LOCATION] == PackageManager.PERMISSION_GRANTED
                    && perms[android.Manifest.permission.READ_PHONE_STATE] == PackageManager.PERMISSION_GRANTED
                ) {

                    // Re-runs the full check instead of calling load directly, so routing always
                    // passes through the same path.
                    loadMain()
                } else {

                    // shouldShowRequestPermissionRationale is true after a plain denial and false
                    // once the user has chosen not to be asked again. So the first branch can ask
                    // again, while the second has to send the user to system settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.READ_PHONE_STATE
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.READ_CONTACTS
                        ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            android.Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        var message = getString(R.string.msg_permission_required)

                        // OK re-requests through checkPermission, and Cancel closes the splash.
                        showDialogOK(message)

                    } else {
                        var message = getString(R.string.msg_need_permission)
                        // OK opens this package's settings page for a result, and Cancel closes
                        // the splash.
                        showDialogExplain(message)
                    }
                }
            }
        }
    }

    // Back from the app's settings page, the permissions are checked again, and the splash routes
    // once all of them are granted.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Utils.REQUEST_ID_MULTIPLE_PERMISSIONS) loadMain()
    }

    private fun showDialogOK(message: String) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("App background color")
        builder.setMessage(message)
        builder.setPositiveButton(
            getString(R.string.l_Ok),
            DialogInterface.OnClickListener { di, i -> checkPermission() })
        builder.setNegativeButton(
            getString(R.string.l_Cancel),
            DialogInterface.OnClickListener { di, i -> finish() })
        val dialog = builder.create()
        dialog.show()
    }

    private fun showDialogExplain(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("App background color")
        builder.setMessage(message)

        builder.setPositiveButton(
            getString(R.string.l_Ok),
            DialogInterface.OnClickListener { di, i ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.ralrelin"))
                // This request code matches the one onActivityResult checks, so returning from
                // settings reruns loadMain whatever the result code is.
                startActivityForResult(intent, Utils.REQUEST_ID_MULTIPLE_PERMISSIONS)
            })
        builder.setNegativeButton(
            getString(R.string.l_Cancel),
            DialogInterface.OnClickListener { di, i -> finish() })
        val dialog = builder.create()
        dialog.show()
    }


}
