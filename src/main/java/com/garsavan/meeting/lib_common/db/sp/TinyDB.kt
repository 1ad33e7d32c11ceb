/*
 * Reads and writes strings and booleans in the SharedPreferences file named after the package with
 * "_preferences" appended, which is the file the default preferences use.
 */
package com.garsavan.meeting.lib_common.db.sp

import android.content.Context
import android.content.SharedPreferences

/**
 * Small key-value store over the application's default SharedPreferences file.
 */
class TinyDB(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Both a missing key and a stored null read as an empty string.
     */
    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun putString(key: String, value: String) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
