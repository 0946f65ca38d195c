// Stand-in for EasyPrefs' com.pixplicity.easyprefs.library.Prefs, written for this app: only the members the app calls.
package com.pixplicity.easyprefs.library

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * App-wide access to one SharedPreferences file, chosen once through [Builder] (normally in
 * Application.onCreate) and then read and written through the functions below.
 */
object Prefs {

    @Volatile
    private var preferences: SharedPreferences? = null

    private fun prefs(): SharedPreferences =
        preferences ?: throw IllegalStateException("Prefs is not set up; call Prefs.Builder()...build() first")

    fun getString(key: String, defValue: String): String = prefs().getString(key, defValue) ?: defValue

    /** Stores [value]; null removes the key. */
    fun putString(key: String, value: String?) {
        val editor = prefs().edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    /**
     * Picks the preferences file: the app's default shared preferences when
     * [setUseDefaultSharedPreference] is true, else the file [setPrefsName] (package name by
     * default) opened with [setMode].
     */
    class Builder {
        private var context: Context? = null
        private var mode = Context.MODE_PRIVATE
        private var prefsName: String? = null
        private var useDefault = false

        fun setContext(context: Context): Builder = apply { this.context = context }

        fun setMode(mode: Int): Builder = apply { this.mode = mode }

        fun setPrefsName(prefsName: String): Builder = apply { this.prefsName = prefsName }

        fun setUseDefaultSharedPreference(useDefault: Boolean): Builder = apply { this.useDefault = useDefault }

        @Suppress("DEPRECATION")
        fun build() {
            val ctx = context ?: throw IllegalStateException("Prefs.Builder needs a context")
            preferences = if (useDefault) {
                PreferenceManager.getDefaultSharedPreferences(ctx)
            } else {
                ctx.getSharedPreferences(prefsName ?: ctx.packageName, mode)
            }
        }
    }
}
