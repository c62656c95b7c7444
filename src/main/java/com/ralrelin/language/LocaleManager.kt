package com.ralrelin.language

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import com.ralrelin.application.Utils
import java.util.Locale

/**
 * Process-wide holder of the chosen language, stored in default shared preferences.
 */
object LocaleManager {

    val LANGUAGE_ENGLISH = "en"
    val LANGUAGE_CHINA = "cn"
    val LANGUAGE_GUJARATI = "gu"

    /**
     * Saved choices are stored under this exact key; renaming it drops them.
     */
    private val LANGUAGE_KEY = "language_keyy"

    private var prefs : SharedPreferences? = null


    fun LocaleManager(context : Context){
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Must run before getLanguage or setLocale, otherwise prefs is still null.
     */
    fun setPref(context : Context){
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Set the saved locale. Causes the creation of the context with the new locale.
     *
     * @return Context with new locale
     */

    fun setLocale(c: Context): Context {
        return updateResources(c, getLanguage())
    }

    /**
     * Save and set the given locale. Causes the creation of the context with the new locale.
     *
     * @return Context with new locale
     */

    fun setNewLocale(c: Context, language: String): Context {
        persistLanguage(language)
        return updateResources(c, language)
    }

    /**
     * Get the selected locale from SharedPreferences.
     *
     * @return Locale (language code)
     */
    fun getLanguage(): String {
        // Falls back to LANGUAGE_CHINA when nothing is saved; throws if setPref never ran.
        return prefs!!.getString(LANGUAGE_KEY, LANGUAGE_CHINA)
    }

    /**
     * Save locale
     *
     * @param language to be saved
     */
    @SuppressLint("ApplySharedPref")
    private fun persistLanguage(language: String) {
        // commit writes synchronously. With prefs null nothing is saved and no error is raised.
        prefs?.edit()?.putString(LANGUAGE_KEY, language)?.commit()
    }

    /**
     * Update resources with new locale settings
     *
     * @param context  Context
     * @param language Locale (language code)
     * @return Context using new resources
     */
    private fun updateResources(context: Context, language: String): Context {
        var context = context
        val locale = Locale(language)
        // Also changes the JVM default, which affects formatting elsewhere in the process.
        Locale.setDefault(locale)

        val res = context.resources
        val config = res.configuration

        // A copy, so the existing configuration is left untouched.
        val newConfig = Configuration(config)

        // From KitKat a new context is returned and callers must use it; below that, resources are
        // updated in place and the same context comes back.
        if (Utils.isAtLeastVersion(Build.VERSION_CODES.KITKAT)) {
            newConfig.setLocale(locale)
            context = context.createConfigurationContext(newConfig)
        } else {
            newConfig.locale = locale
            res.updateConfiguration(newConfig, res.displayMetrics)
        }

        return context
    }

    /**
     * Get current locale
     *
     * @param res Resources
     * @return Locale
     */
    fun getLocale(res: Resources): Locale {
        val config = res.configuration
        return if (Utils.isAtLeastVersion(Build.VERSION_CODES.N)) config.locales.get(0) else config.locale
    }
}
