/*
 * Wraps one SharedPreferences file, chosen by a subclass through getSharedPreferences(), with
 * typed getters and setters and JSON storage of objects through the shared Gson instance. Every
 * method fetches the preferences anew. Each write goes through an editor committed with apply(),
 * which updates memory at once and writes to disk in the background. saveObject stores an object
 * as its JSON text, and getObject deserializes that text into the requested class.
 */
package com.fenteza.biorhythms.presentation.tools

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import timber.log.Timber

abstract class PreferencesUtil() {

    val gson = Gson()

    abstract fun getSharedPreferences(): SharedPreferences

    /**
     * Subclasses can use this to open a named file in MODE_PRIVATE when implementing the abstract
     * getSharedPreferences().
     */
    protected fun getSharedPreferences(context: Context, preferencesName: String): SharedPreferences {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    /**
     * Any exception while reading all entries yields an empty map.
     */
    fun getAll(): Map<String, *> {
        val preferences = getSharedPreferences()
        return try {
            preferences.all
        } catch (e: Throwable) {
            Timber.e(e)
            emptyMap<String, Any>()
        }
    }

    /**
     * As with the other typed getters, a key stored under another type makes SharedPreferences
     * throw ClassCastException.
     */
    fun getLongValue(key: String, defaultValue: Long): Long {
        return getSharedPreferences().getLong(key, defaultValue)
    }

    fun setLongValue(key: String, value: Long) {
        val editor = getSharedPreferences().edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun setIntValue(key: String, value: Int) {
        val editor = getSharedPreferences().edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun setBooleanValue(key: String, value: Boolean) {
        val editor = getSharedPreferences().edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    private fun setStringValue(preferences: SharedPreferences, key: String?, value: String?) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }


    fun setStringValue(key: String, value: String?) {
        setStringValue(getSharedPreferences(), key, value)
    }

    private fun getStringValue(preferences: SharedPreferences, key: String?, defValue: String? = null): String? {
        return preferences.getString(key, defValue)
    }

    fun getStringValue(key: String?, defValue: String? = null): String? {
        return getStringValue(getSharedPreferences(), key, defValue)
    }

    /**
     * A null key returns without opening an editor.
     */
    fun removeValue(key: String?) {
        if (key == null) return
        val editor = getSharedPreferences().edit()
        editor.remove(key)
        editor.apply()
    }

    fun removeAll() {
        val preferences = getSharedPreferences()
        val editor = preferences.edit()
        val entrySet: Set<String?> = preferences.all.keys
        for (key in entrySet) {
            editor.remove(key)
            editor.apply()
        }
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        return getSharedPreferences().getInt(key, defaultValue)
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        return getSharedPreferences().getBoolean(key, defaultValue)
    }

    fun setFloatValue(key: String, value: Float) {
        getSharedPreferences().edit()?.putFloat(key, value)?.apply()
    }

    fun getFloatValue(key: String, defValue: Float = 0f): Float {
        return getSharedPreferences().getFloat(key, defValue)
    }

    /**
     * A null item is stored as "" rather than removing the key.
     */
    fun saveObject(key: String, item: Any?) {
        val s = if (item != null) gson.toJson(item) else ""
        setStringValue(key, s)
    }

    fun <T> getObject(key: String, className: Class<T>): T {
        val stringValue = getStringValue(key)
        return gson.fromJson(stringValue, className)
    }

    /**
     * Lets callers write key in prefs.
     */
    operator fun contains(key: String): Boolean {
        return getSharedPreferences().contains(key)
    }
}
