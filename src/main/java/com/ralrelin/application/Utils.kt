/*
 * Provides shared Android helpers: two app-wide progress HUDs, checks on Retrofit replies, date
 * and time string conversion, locale switching with a screen relaunch, network address lookup,
 * Base64 text coding, pickers and dialogs, and reads of the logged-in user from Session. The two
 * HUD fields are shared state: a show call creates a HUD only while its field is null, and the
 * matching hide call dismisses it and clears the field, so shows and hides must pair. Each
 * response checker hides progressDialog (some only on a successful 200), so a caller shows the HUD
 * before a request and lets the checker close it. Most helpers catch their own exceptions, print
 * them, and return "" or null.
 */
package com.ralrelin.application

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import com.ralrelin.R
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.language.LocaleManager
import com.github.chrisbanes.photoview.PhotoView
import com.kaopiz.kprogresshud.KProgressHUD
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

import retrofit2.Response

object Utils {

    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    /**
     * HUD owned by showProgressDialog/hideProgressDialog; non-null means one is on screen. The
     * response checkers also hide it. It keeps a reference to the Context it was created with
     * until it is hidden.
     */
    var progressDialog: KProgressHUD? = null
    /**
     * Separate HUD with its own lifecycle; only hideProgressDialogLong clears it, and no response
     * checker touches it.
     */
    var progressDialogLong: KProgressHUD? = null

    /**
     * These are compared with the body's responseCode string, not with the HTTP status code.
     */
    val RESPONSE_SUCCESS = "200"
    val RESPONSE_FAIL = "400"

    /**
     * A second call while a HUD is showing does nothing, so overlapping requests share one HUD and
     * the first hide closes it. With no connected network, no HUD is created and a toast is shown
     * instead.
     */
    fun showProgressDialog(context: Context, mCancelable: Boolean) {
        try {
            if (verifyAvailableNetwork(context)) {
                if (progressDialog == null) {
                    progressDialog = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show()
                }
            } else {
                // Clears any HUD left from an earlier call so it does not stay over the offline
                // message.
                hideProgressDialog()
                showMessage(context, context.getString(R.string.error_internet_connection))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Same flow as showProgressDialog, but it uses the independent progressDialogLong field.
     */
    fun showProgressDialogLong(context: Context, mCancelable: Boolean) {
        try {
            if (verifyAvailableNetwork(context)) {
                if (progressDialogLong == null) {
                    progressDialogLong = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show()
                }
            } else {
                hideProgressDialogLong()
                showMessage(context, context.getString(R.string.error_internet_connection))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun hideProgressDialogLong() {
        try {
            // The field is cleared only after dismiss returns, so the next show builds a fresh
            // HUD.
            if (progressDialogLong != null) {
                progressDialogLong!!.dismiss()
                progressDialogLong = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressDialog() {
        try {
            // Setting null after dismissing is what lets showProgressDialog create a new HUD next
            // time.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showMessage(mContext: Context, msg: String) {
        try {
            // Short toast anchored at the top centre and offset by 10 px on each axis.
            val toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 10, 10)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the HUD first, whatever the result. Returns true only for HTTP 200 with isSuccessful
     * and a body responseCode of "200". Example: HTTP 200 with responseCode "400" and message "X"
     * toasts "X" and returns false. HTTP 500 toasts the generic error. Any other status, or a null
     * body, returns false without a message.
     */
    fun checkResponseWithFailMsg(mContext: Context, response: Response<out Json?>): Boolean {
        hideProgressDialog()
        val code = response.code()
        when (code) {
            //200//IF Success
            200 -> if (response.isSuccessful) {
                if (response.body()?.responseCode == Utils.RESPONSE_SUCCESS) {
                    return true
                } else if (response.body()?.responseCode == Utils.RESPONSE_FAIL) {
                    showMessage(mContext, response.body()?.message.toString())
                }
            }
            500 -> showMessage(mContext, mContext.getString(R.string.error_500))
        }

        return false
    }

    /**
     * Hides the HUD only on a successful 200. On a 500 or any other status, the HUD stays up for
     * the caller to hide. A body responseCode of "400" returns false without a toast.
     */
    fun checkResponse(mContext: Context, response: Response<out Json?>): Boolean {
        val code = response.code()
        when (code) {
            //200//IF Success
            200 -> if (response.isSuccessful) {
                hideProgressDialog()
                if (response.body()?.responseCode == Utils.RESPONSE_SUCCESS) {
                    return true
                } else if (response.body()?.responseCode == Utils.RESPONSE_FAIL) {

                }
            }
            500 -> showMessage(mContext, mContext.getString(R.string.error_500))
        }

        return false
    }

    /**
     * Same rules as checkResponse, applied to replies whose body type is Json2.
     */
    fun checkResponseJson2(mContext: Context, response: Response<out Json2?>): Boolean {
        val code = response.code()
        when (code) {
            //200//IF Success
            200 -> if (response.isSuccessful) {
                hideProgressDialog()
                if (response.body()?.responseCode == Utils.RESPONSE_SUCCESS) {
                    return true
                } else if (response.body()?.responseCode == Utils.RESPONSE_FAIL) {

                }
            }
            500 -> showMessage(mContext, mContext.getString(R.string.error_500))
        }

        return false
    }

    /**
     * Hides the HUD first and toasts the server's message only on success. A "400" body returns
     * false silently, and a 500 shows the generic error.
     */
    fun checkResponseWithSuccess(mContext: Context, response: Response<out Json?>): Boolean {
        hideProgressDialog()

        val code = response.code()
        when (code) {
            //200//IF Success
            200 -> if (response.isSuccessful) {
                if (response.body()?.responseCode == Utils.RESPONSE_SUCCESS) {
                    showMessage(mContext, response.body()?.message.toString())
                    return true
                } else if (response.body()?.responseCode == Utils.RESPONSE_FAIL) {

                }
            }
            500 -> showMessage(mContext, mContext.getString(R.string.error_500))
        }

        return false
    }

    /**
     * Hides the HUD first and toasts the server's message for both "200" and "400" bodies; only
     * "200" returns true.
     */
    fun checkResponseWithMessage(mContext: Context, response: Response<out Json?>): Boolean {
        hideProgressDialog()

        val code = response.code()
        when (code) {
            //200//IF Success
            200 -> if (response.isSuccessful) {
                if (response.body()?.responseCode == Utils.RESPONSE_SUCCESS) {
                    showMessage(mContext, response.body()?.message.toString())
                    return true
                } else if (response.body()?.responseCode == Utils.RESPONSE_FAIL) {
                    showMessage(mContext, response.body()?.message.toString())
                }
            }
            500 -> showMessage(mContext, mContext.getString(R.string.error_500))
        }

        return false
    }

    fun hexString(res: Resources): String {
        val impl = getPrivateField("android.content.res.Resources", "mResourcesImpl", res)
        val target = impl ?: res
        return "@" + Integer.toHexString(target.hashCode())
    }

    /**
     * Opens a declared (possibly private) field by reflection. Any Throwable, such as a missing
     * class or field, is printed and gives null. A field whose value is null also gives null, so
     * the two cases cannot be told apart.
     */
    fun getPrivateField(className: String, fieldName: String, target: Any): Any? {
        try {
            val clazz = Class.forName(className)
            val field = clazz.getDeclaredField(fieldName)
            field.isAccessible = true
            return field.get(target)
        } catch (th: Throwable) {
            th.printStackTrace()
        }

        return null
    }

    fun resetActivityTitle(a: Activity) {
        try {
            // Reads the activity's manifest entry. A labelRes of 0 means the activity has no label
            // of its own, so the current title is kept.
            val info = a.packageManager.getActivityInfo(a.componentName, PackageManager.GET_META_DATA)
            if (info.labelRes != 0) {
                // setTitle with a resource id looks the string up again through the activity's
                // current resources.
                a.setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    fun isAtLeastVersion(version: Int): Boolean {
        // Example: version 26 on a device with SDK_INT 28 gives true; version 29 gives false.
        return version <= Build.VERSION.SDK_INT
    }

    fun setLanguageDefault(language: String, restartProcess: Boolean, activity: Activity): Boolean {
        try {
            // Stores the preference and locale before the next screen starts. Returns true even if
            // a step threw and only the stack trace was printed.
            LocaleManager.setPref(activity)
            LocaleManager.setNewLocale(activity, language)
            activity.startActivity(Intent(activity, B_LoginActivity::class.java))
            activity.finish()
            // Called after startActivity/finish so the slide animation replaces the default
            // transition for this switch.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            if (restartProcess) {
                // Exits the process once the locale is saved and the next screen asked for, so
                // that screen starts in a fresh process; the method then never returns.
                System.exit(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * Same sequence as setLanguageDefault, but it opens C_MainActivity instead of the login
     * screen.
     */
    fun setLanguageDefaultMain(language: String, restartProcess: Boolean, activity: Activity): Boolean {
        try {
            LocaleManager.setPref(activity)
            LocaleManager.setNewLocale(activity, language)
            activity.startActivity(Intent(activity, C_MainActivity::class.java))
            activity.finish()
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            if (restartProcess) {
                System.exit(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * Like setLanguageDefault, but it starts B_LoginActivity for a result under referanceCode
     * before finishing the caller.
     */
    fun setLanguageAtLogin(language: String, restartProcess: Boolean, activity: Activity, referanceCode: Int): Boolean {
        try {
            LocaleManager.setPref(activity)
            LocaleManager.setNewLocale(activity, language)

            val i = Intent(activity, B_LoginActivity::class.java)
            activity.startActivityForResult(Intent(activity, B_LoginActivity::class.java), referanceCode)
            activity.finish()
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            if (restartProcess) {
                System.exit(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    fun setLanguageAtMain(language: String, restartProcess: Boolean, activity: Activity): Boolean {
        try {
            LocaleManager.setPref(activity)
            LocaleManager.setNewLocale(activity, language)

            val intent = Intent(activity, C_MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes every activity in the existing task, leaving
            // C_MainActivity as the only one; that is why the caller is not finished explicitly.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            if (restartProcess) {
                System.exit(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    fun setLanguageAtLanguage(language: String, restartProcess: Boolean, activity: Activity): Boolean {
        try {
            LocaleManager.setPref(activity)
            LocaleManager.setNewLocale(activity, language)

            val intent = Intent(activity, C_MainActivity::class.java)
            // Same as setLanguageAtMain plus CLEAR_TOP. With CLEAR_TASK already set, the whole
            // task is cleared anyway.
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            if (restartProcess) {
                System.exit(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    fun getCurrentLanguage(): String {
        // Returns the language code of the default locale, such as "en", without country or
        // variant.
        return Locale.getDefault().language.toString()
    }


    fun loadImage(path: String, img_book: ImageView) {

        // BitmapTransform caps the bitmap size first. resize then targets a square of
        // Constants.size, and centerInside scales down without cropping, so the aspect ratio is
        // kept. The placeholder shows until the load finishes.
        Picasso.get().load(path)
            .transform(BitmapTransform(Constants.MAX_WIDTH, Constants.MAX_HEIGHT))
            .resize(Constants.size, Constants.size)
            .centerInside()
            .placeholder(R.drawable.ic_launcher_background)
            .into(img_book)
    }


    fun loadImageFit(path: String, img_book: ImageView) {
        // fit() waits until the ImageView is laid out and scales to its measured size. No
        // placeholder is set here.
        Picasso.get().load(path)
            .transform(BitmapTransform(Constants.MAX_WIDTH, Constants.MAX_HEIGHT))
            .fit()
            .into(img_book)
    }


    fun convertDateDMY_To_YMD(dateDMY: String): String {
        var read = ""
        // The isEmpty check already rejects "", so the length test adds nothing.
        if (!TextUtils.isEmpty(dateDMY) && dateDMY.length > 0) {

            var date: Date? = null
            // Parser and formatter both use the default locale and time zone, so the calendar date
            // is not shifted. Empty or unparsable input returns "".
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val convertsdf = SimpleDateFormat("yyyy-MM-dd")
            try {
                // SimpleDateFormat is lenient by default: an out-of-range day such as 32 rolls
                // into the next month instead of failing. parse(String) also ignores text after a
                // match.
                date = sdf.parse(dateDMY)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) read = convertsdf.format(date)
        }

        return read
    }

    /**
     * Reverse of convertDateDMY_To_YMD, with the same lenient parsing. Empty or unparsable input
     * returns "".
     */
    fun convertDateYMD_To_DMY(dateYMD: String): String {
        var read = ""
        if (!TextUtils.isEmpty(dateYMD) && dateYMD.length > 0) {

            var date: Date? = null
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val convertsdf = SimpleDateFormat("dd-MM-yyyy")

            try {
                date = sdf.parse(dateYMD)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) read = convertsdf.format(date)
        }

        return read
    }

    fun openImageFullScreen(mContext: Context, imagePath: String, title: String) {
        try {
            val li = LayoutInflater.from(mContext)
            val promptsView = li.inflate(R.layout.dialog_full_screen_imageview, null)

            // The custom dialog style applies to the whole image viewer; the dialog is shown
            // before the image is requested.
            val alertDialogBuilder = AlertDialog.Builder(mContext, R.style.yourCustomDialog)
                .setView(promptsView)
            val alert = alertDialogBuilder.show()
            val etReqValue1 = promptsView.findViewById<PhotoView>(R.id.iv_photo)

            // PhotoView supports pinch zoom. The placeholder stays until Picasso delivers the
            // image, or stays if the load fails.
            Picasso.get().load(imagePath).placeholder(R.drawable.ic_new_chinese).into(etReqValue1)
            val txt_title_dialog = promptsView.findViewById<TextView>(R.id.txt_title_dialog)
            txt_title_dialog.text = title
            val img_close = promptsView.findViewById<ImageView>(R.id.img_close)
            // The close icon is the only dismiss action wired here.
            img_close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    alert.dismiss()
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Example: a time part of 14:30:59 comes back as 14:30, and the date part is re-emitted in the
     * same yyyy-MM-dd form.
     */
    fun convertDateYMD_Time(dateYMD: String): String {
        var mDate = ""
        if (!TextUtils.isEmpty(dateYMD) && dateYMD.length > 0) {


            var dateNew: Date? = null
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val convertsdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            try {
                dateNew = sdf.parse(dateYMD)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Only the seconds are dropped. Input must carry seconds to parse, else "" is returned.
            if (dateNew != null) mDate = convertsdf.format(dateNew)
        }

        return mDate
    }

    fun convertDateYMD_To_DMYWithTextMonth(dateYMD: String): String {
        var read = ""
        if (!TextUtils.isEmpty(dateYMD) && dateYMD.length > 0) {

            var date: Date? = null
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // MMM gives the short month name in the default locale, such as "Jan" in English. The
            // pattern puts two spaces between the month and the year.
            val convertsdf = SimpleDateFormat("dd MMM  yyyy")

            try {
                date = sdf.parse(dateYMD)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) read = convertsdf.format(date)
        }

        return read
    }

    /**
     * Parses with the 1–12 hour field and no AM/PM marker, then reformats with the locale's marker
     * text. Example: "09:05:00" gives "09:05 AM" in an English locale. Empty or unparsable input
     * gives "".
     */
    fun convertTimeTo12Hrs(time: String): String {
        var mDate1 = ""
        if (!TextUtils.isEmpty(time) && time.length > 0) {

            var date: Date? = null
            val sdf = SimpleDateFormat("hh:mm:ss")
            val convertsdf = SimpleDateFormat("hh:mm aa")

            try {
                date = sdf.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            if (date != null) mDate1 = convertsdf.format(date)
        }
        return mDate1
    }



    /**
     * The getter runs on every read, so each access makes the directory if needed and returns a
     * new millisecond-stamped .jpg path. It does not create the file, and two reads in the same
     * millisecond return the same path.
     */
    val filename: String
        get() {
            val file = File(Environment.getExternalStorageDirectory().path, "MyFolder/Images")
            if (!file.exists()) {
                file.mkdirs()
            }
            return file.absolutePath + "/" + System.currentTimeMillis() + ".jpg"
        }


    fun getLocalIpAddress(context: Context): String {
        try {
            // Reads the address of the current Wi-Fi connection as an int and formats it. Any
            // exception is logged and gives "".
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ip = wifiInfo.ipAddress
            return ipToString(ip)

        } catch (ex: Exception) {
            Log.e("IP Address", ex.toString())
        }

        return ""
    }

    /**
     * Returns the first non-loopback address across all interfaces, in enumeration order, and it
     * may be IPv6. Any exception, including a null interface list, ends in "".
     */
    fun getMobileIPAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        return addr.hostAddress
                    }
                }
            }
        } catch (ex: Exception) {
        }

        return ""
    }

    private fun ipToString(i: Int): String {
        return (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)
    }

    /**
     * True as soon as any network reports CONNECTED. This reflects the link state only, not
     * whether a server can actually be reached.
     */
    fun verifyAvailableNetwork(context: Context): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (connectivityManager != null) {
            val info = connectivityManager.allNetworkInfo
            if (info != null) {
                for (anInfo in info) {
                    if (anInfo.state == NetworkInfo.State.CONNECTED) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun getIPAddress(mContext: Context): String {
        val connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        val isWiFi = activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
        val isMobile = activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_MOBILE
        if (isWiFi) {
            return getLocalIpAddress(mContext)
        } else if (isMobile) {
            return getMobileIPAddress()
        } else {
            return "0.0.0.0"
        }
    }


    /**
     * Scans interfaces for the first non-loopback address of the requested family and returns ""
     * if none matches. Example for IPv6: "fe80::1%wlan0" becomes "FE80::1".
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // A colon appears only in IPv6 text, so its absence marks IPv4.
                        val isIPv4 = sAddr!!.indexOf(':') < 0

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.toUpperCase() else sAddr.substring(0, delim).toUpperCase()
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return ""

    }

    //-------------------SHARING SCREEN

    fun getLocalBitmapUri(mContext: Context, bmp: Bitmap): Uri? {
        // Writes the bitmap as a PNG into the app's external Pictures directory under a
        // timestamped name. PNG is lossless, so the quality value 90 has no effect. Returns a file
        // Uri, or null after an IOException.
        var bmpUri: Uri? = null
        try {
            val file = File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png")
            val out = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
            bmpUri = Uri.fromFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bmpUri
    }

    fun decodeString(encoded: String): String {
        // Base64.decode runs outside the try, so invalid Base64 raises IllegalArgumentException to
        // the caller. Example: "aGk=" decodes to "hi".
        val data = Base64.decode(encoded, Base64.NO_WRAP)
        try {
            return String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (th: Throwable) {
        }

        return ""
    }

    fun encodeString(encoded: String): String {
        // Encodes the UTF-8 bytes with no line breaks. Example: "hi" becomes "aGk=".
        val data = Base64.encode(encoded.toByteArray(charset("UTF-8")), Base64.NO_WRAP)
        try {
            return String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (th: Throwable) {
        }

        return ""
    }

    fun encodeStringBase64(text: String): String {
        var result = ""
        try {
            // The two branches differ for long input. The java.util encoder adds no line breaks,
            // while Android's DEFAULT flag breaks lines every 76 characters and ends with a
            // newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = String(java.util.Base64.getEncoder().encode(text.toByteArray()), Charset.forName("UTF-8"))
            } else {

                result = String(Base64.encode(text.toByteArray(), Base64.DEFAULT), Charset.forName("UTF-8"))
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    fun decodeStringBase64(text: String): String {
        var result = ""
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The MIME decoder skips line breaks and other non-alphabet characters, so text
                // from either encode branch decodes. Invalid input is caught and returns "".
                result = String(java.util.Base64.getMimeDecoder().decode(text))
            } else {

                result = String(Base64.decode(text, Base64.DEFAULT), Charset.forName("UTF-8"))
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * This extension is declared inside Utils, so callers need Utils as a receiver in scope. A
     * times value of -1 equals Animation.INFINITE. repeatCount counts extra passes, so times = 2
     * gives three 1000 ms fades, and REVERSE alternates between minAlpha and maxAlpha.
     */
    fun View.blink(
        times: Int = -1, duration: Long = 1000, offset: Long = 20,
        minAlpha: Float = 0.0f, maxAlpha: Float = 1.0f, repeatMode: Int = Animation.REVERSE
    ) {
        val anim = AlphaAnimation(minAlpha, maxAlpha)
        anim.duration = duration
        anim.startOffset = offset
        anim.repeatMode = repeatMode
        anim.repeatCount = times
        startAnimation(anim)
    }

    fun showDialog(mContext: Context, title: String, msg: String) {
        try {
            var mTypeDialog: AlertDialog? = null
            val mBuilder = AlertDialog.Builder(mContext)
            mBuilder.setTitle(title)
            mBuilder.setMessage(msg)
            mBuilder.setNegativeButton(mContext.getString(R.string.l_close), null)
            // The dialog cannot be cancelled with Back or an outside tap; only the button
            // dismisses it.
            mBuilder.setCancelable(false)
            mTypeDialog = mBuilder.show()
            // getButton returns a button only after the dialog is shown, so the listener is
            // attached after show().
            mTypeDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener { mTypeDialog?.dismiss() }


        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getDeviceUniqId(context: Context): String {
        // Returns the ANDROID_ID value from Settings.Secure for this device.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun isLogin(mContext: Context): Boolean {
        // Logged in means Session currently holds a user profile.
        if (Session.getUserProfile(mContext) != null) {
            return true
        }
        return false
    }

    fun getUserID(mContext: Context): String {
        if (Session.getUserProfile(mContext) != null) {
            // Returns the userID text, or "0" when Session has no profile.
            return Session.getUserProfile(mContext)?.userID.toString()
        } else {
            return "0"
        }
    }

    fun getRoleID(mContext: Context): String {
        // Session is read again for each check. Returns "" when there is no profile or the roleID
        // is empty.
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            return Session.getUserProfile(mContext)?.roleID.toString()
        }
        return ""
    }

    fun getTokenID(mContext: Context): String {
        // Returns "" when the token is null or empty; otherwise its text.
        if (Session.getTokenID(mContext) != null && Session.getTokenID(mContext).toString().length > 0) {
            return Session.getTokenID(mContext).toString()
        }
        return ""
    }

    fun getRelationID(mContext: Context): String {
        // Returns "" when there is no profile or the relationID is empty.
        if (Session.getUserProfile(mContext) != null && Session.getUserProfile(mContext)?.relationID!!.length > 0) {
            return Session.getUserProfile(mContext)?.relationID.toString()
        }
        return ""
    }

    fun isRetailer(mContext: Context): Boolean {
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            // Exact string match against the retailer role constant; no profile or an empty roleID
            // gives false.
            if (Session.getUserProfile(mContext)?.roleID == Constants.roleID_Retailer) {
                return true
            }
        }
        return false
    }

    fun isCustomer(mContext: Context): Boolean {
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            // Same check against the customer role constant. Other customer variants are tested
            // separately below.
            if (Session.getUserProfile(mContext)?.roleID == Constants.roleID_Customer) {
                return true
            }
        }
        return false
    }


    fun isCustomer_DG(mContext: Context): Boolean {
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            // Same check against the roleID_Customer_DG constant.
            if (Session.getUserProfile(mContext)?.roleID == Constants.roleID_Customer_DG) {
                return true
            }
        }
        return false
    }

    fun isCustomer_HQ(mContext: Context): Boolean {
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            // Same check against the roleID_Customer_HQ constant.
            if (Session.getUserProfile(mContext)?.roleID == Constants.roleID_Customer_HQ) {
                return true
            }
        }
        return false
    }

    fun isDelivery(mContext: Context): Boolean {
        if (Session.getUserProfile(mContext) != null
            && Session.getUserProfile(mContext)?.roleID!!.length > 0
        ) {
            // Same check against the delivery role constant.
            if (Session.getUserProfile(mContext)?.roleID == Constants.roleID_Delivery) {
                return true
            }
        }
        return false
    }

    //------------------------Common Dialog Time Picker

    fun openTimePicker(context: Context, editText: EditText) {
        // Opens a 12-hour picker (the last argument is false) seeded with the current time.
        // Example: choosing 14:05 writes "2:05 PM", with the minute zero-padded but the hour not.
        var AM_PM = ""
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {
                AM_PM = if (selectedHour < 12) {
                    "AM"
                } else {
                    "PM"
                }
                var hour = selectedHour
                if (hour > 12) {
                    hour = selectedHour - 12
                } else if (hour == 0) {
                    // On the 12-hour clock both noon and midnight are 12, so 12:05 shows as
                    // "12:05 PM" and 00:05 as "12:05 AM".
                    hour = 12
                }
                editText.setText("$hour:${"%02d".format(selectedMinute)} $AM_PM")
            }
        }, hour, minute, false)
        mTimePicker.show()
    }

    /**
     * Writes the raw 24-hour values with no padding and no marker. Example: 9:30 becomes "9:30"
     * and 14:30 becomes "14:30".
     */
    fun openTimePickerWithoutAMPM(context: Context, editText: EditText) {
        var AM_PM = ""
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {
                AM_PM = if (selectedHour < 12) {
                    "AM"
                } else {
                    "PM"
                }
                editText.setText("$selectedHour:$selectedMinute")
            }
        }, hour, minute, false)
        mTimePicker.show()

    }

    /**
     * Opens a Holo-styled date picker seeded with today's date.
     */
    fun openDatePicker(context: Context, editText: EditText) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(context, android.R.style.Theme_Holo_Dialog, object : DatePickerDialog.OnDateSetListener {

            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // The picker's month is zero-based, so 1 is added. Nothing is padded: month index
                // 2 and day 5 end as "-3-5".
                editText.setText("$year-${monthOfYear + 1}-$dayOfMonth")
            }
        }, year, month, day)

        datePickerDialog.show()

    }

    fun currentDate(): String {

        // Gives today's date as yyyy-MM-dd in the default time zone.
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy-MM-dd")
        return df.format(c)
    }


    fun getCurrentTime24Hrs(): String {
        // java.time is used here, which is available on Android from API 26.
        return LocalDateTime
            .now()
            .format(
                DateTimeFormatter
                    .ofPattern("HH:mm")
            )
    }


    /**
     * Returns the current time plus the given minutes as "yyyy:MM:dd/HH:mm". A negative value
     * subtracts, and non-numeric text throws NumberFormatException. Example: "90" at 10:15 gives
     * 11:45, and Calendar rolls the date over past midnight.
     */
    fun addMinutes(minutes: String): String {
        val dateFormat = SimpleDateFormat("yyyy:MM:dd/HH:mm")

        /*Get current date and time*/
        val parsedDate = dateFormat.parse(dateFormat.format(Date()))
        val c = Calendar.getInstance()
        c.time = parsedDate
        c.add(Calendar.MINUTE,  Integer.parseInt(minutes))//Add minutes to current time
        System.out.println("Time here " + c.time)
        val newTime = dateFormat.format(c.time)

        /*New updated Time*/
        println("********* :::: New Time : " + newTime)

        return newTime
    }

    /**
     * Must run before show(). requestWindowFeature has to come before setContentView, so this
     * order must be kept.
     */
    fun initializationDialog(dialog: Dialog, layout: Int) {
        // A transparent window background lets the layout's own background shape show.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window!!.attributes.windowAnimations = R.style.DialogCenter

        val lp = dialog.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The attributes are assigned back so the window applies the new width and height.
        dialog.window!!.attributes = lp

        dialog.setContentView(layout)
        // Back and outside touches are both disabled, so the layout must provide its own way to
        // close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }


    /**
     * Confirms exit with Yes/No buttons. Yes starts the launcher home intent and finishes mView,
     * which only leaves the screen; it does not end the process. No just closes the dialog.
     */
    fun exitDialog(mContext: Context, mView: C_MainActivity) {

        val dialogClickListener = DialogInterface.OnClickListener { di, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    di.dismiss()
                    val a = Intent(Intent.ACTION_MAIN)
                    a.addCategory(Intent.CATEGORY_HOME)
                    a.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mView.startActivity(a)
                    mView.finish()
                }

                DialogInterface.BUTTON_NEGATIVE -> di.dismiss()
            }
        }

        val builder = android.support.v7.app.AlertDialog.Builder(mContext)
        builder.setTitle(mContext.getString(R.string.app_name))
        builder.setMessage(mContext.getString(R.string.dialog_Exit_confirm_content)).setPositiveButton(
            mContext.getString(
                R.string.l_yes
            ), dialogClickListener
        )
            .setNegativeButton(
                mContext.getString(R.string.l_no), dialogClickListener
            ).show()
    }


}
