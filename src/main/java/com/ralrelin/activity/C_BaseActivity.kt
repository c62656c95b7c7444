/*
 * Base activity that, before any subclass's resources load, wraps the context in the locale
 * LocaleManager selects, then after creation stores itself in contextSession and has Utils reset
 * its title.
 */
package com.ralrelin.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.ralrelin.application.Utils
import com.ralrelin.language.LocaleManager
import java.util.Locale

open class C_BaseActivity : AppCompatActivity() {

    internal var contextSession: Context? = null
    private val TAG = C_BaseActivity::class.java.simpleName

    /**
     * The locale has to be applied before super.attachBaseContext, because the context passed to
     * super becomes the base that all later resource lookups for this activity go through.
     */
    override fun attachBaseContext(base: Context) {

        LocaleManager.setPref(base)
        super.attachBaseContext(LocaleManager.setLocale(base))
        Log.d(TAG, "attachBaseContext")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        contextSession = this@C_BaseActivity
        Utils.resetActivityTitle(this)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun showResourcesInfo() {
        val locale = Locale.getDefault()
        locale.language
    }
}
