/*
 * Keeps the signed-in user's data in one private SharedPreferences file. Each setter writes a
 * single key with apply(), and each getter reads that key back, giving null if it was never set.
 * The profile is stored as a Gson JSON string and rebuilt on read. After clearSession every getter
 * returns null until the setters run again.
 */
package com.ralrelin.application

import android.content.Context
import android.content.SharedPreferences

import com.ralrelin.pojo.Profile
import com.google.gson.Gson

object Session {
    private var APP_PREF = "ralrelin_prefs"
    private const val APP_PREF_CART = "ralrelin_prefs_cart"
    private const val APP_PREF_BOOk_CHAPTER = "ralrelin_prefs_book_chapter"
    private const val APP_PREF_VISITOR = "ralrelin_prefs_visitor"
    private var USER_PROFILE = "s_user_profile"
    private const val NIGHT_MODE = "s_night_mode"
    private const val MODE = "s_mode"
    private const val LINE_SPECING = "s_line_specing"
    private const val FONT_SIZE = "s_font_size"
    private const val LOGIN_FLAG = "s_login_flag"
    private const val BOOKMARK = "s_bookmark"
    private const val KEYWORDS = "s_keywords"
    val CART = "s_cart"
    private const val CART_Login = "s_cart_login"
    private const val CONTENT_DATA = "s_content_data"
    private const val VISITOR_FLAG = "s_visitor_flag"
    /**
     * Every method goes through here, so all keys live in the file named by APP_PREF; the cart,
     * chapter and visitor file names are never opened.
     */
    fun getSession(context: Context): SharedPreferences {
        return context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE)
    }
    /* Profile */
    fun setUserProfile(context: Context, mProfile: Profile) {
        val json = Gson().toJson(mProfile)
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the value.
        getSession(context).edit().putString(USER_PROFILE, json).apply()
    }
    fun getUserProfile(context: Context): Profile? {
        val json = getSession(context).getString(USER_PROFILE, null)
        // With no profile stored, json is null and Gson returns null rather than throwing.
        return Gson().fromJson(json, Profile::class.java)
    }
    fun setTokenID(context: Context, mTokenID: String) {
        // Setter and getter use the same literal key, so changing one side alone breaks the
        // lookup.
        getSession(context).edit().putString("TokenID", mTokenID).apply()
    }
    fun getTokenID(context: Context): String? {
        return getSession(context).getString("TokenID", null)
    }
    fun setDocumentApproval(context: Context, mDocumentApproval: String) {
        getSession(context).edit().putString("DocumentApproval", mDocumentApproval).apply()
    }
    fun getDocumentApproval(context: Context): String? {
        return getSession(context).getString("DocumentApproval", null)
    }
    fun setUserID(context: Context, mUserID: String) {
        getSession(context).edit().putString("USERID", mUserID).apply()
    }
    fun getUserID(context: Context): String? {
        return getSession(context).getString("USERID", null)
    }
    fun setRoleID(context: Context, mRoleID: String) {
        getSession(context).edit().putString("ROLEID", mRoleID).apply()
    }
    fun getRoleID(context: Context): String? {
        return getSession(context).getString("ROLEID", null)
    }
    /* Logout */
    fun clearSession(context: Context) {
        // Removes every key in the APP_PREF file, including profile, token and IDs.
        with(getSession(context).edit()) {
            clear()
            apply()
        }
    }
}
