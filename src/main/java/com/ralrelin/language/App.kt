/*
 * Applies the language saved through LocaleManager to the application context when it is attached
 * and on configuration changes, and installs a StrictMode VM policy at creation.
 */
package com.ralrelin.language

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.StrictMode
import android.util.Log

class App : Application() {
    private val TAG = this.javaClass.simpleName

    override fun onCreate() {
        super.onCreate()
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun attachBaseContext(base: Context) {
        // Must run before setLocale, because getLanguage reads prefs with !! and would throw if
        // prefs were still null.
        LocaleManager.setPref(base)
        super.attachBaseContext(LocaleManager.setLocale(base))
        Log.d(TAG, "attachBaseContext")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleManager.setLocale(this)
    }

}
