/*
 * Stores and reads primitive values and objects in one private SharedPreferences file named by a
 * string resource. Keys may be given as a String or as an Int string resource id, which is
 * resolved to its text. The typed getters all go through getItem and pass a sample value whose
 * type selects the matching SharedPreferences getter. getObject reads a string and parses it with
 * Gson.
 */
package co.zalvovia.utils

import android.content.Context
import android.content.SharedPreferences

import co.zalvovia.utils.bases.BasePOJO

import com.google.gson.Gson

object StorageUtils {

    private fun getPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(context.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE)

    fun storeItem(key: Any, value: Any?, context: Context, async: Boolean = true): Boolean {
        val editor = getPrefs(context).edit()

        var errors = false
        var keyString: String
        try {
            // A key that is not a String is cast to Int as a resource id; a key of any other type
            // throws ClassCastException here.
            keyString = key as String
        } catch (e: ClassCastException) {
            keyString = context.getString(key as Int)
        }

        if (value == null) {
            // SharedPreferences treats putting a null string as removing the key.
            editor.putString(keyString, null)
        } else if (value is String) {
            editor.putString(keyString, value)
        } else if (value is Int) {
            editor.putInt(keyString, value)
        } else if (value is Boolean) {
            editor.putBoolean(keyString, value)
        } else if (value is Float) {
            editor.putFloat(keyString, value)
        } else if (value is Long) {
            editor.putLong(keyString, value)
        } else if (value is BasePOJO) {
            editor.putString(keyString, GenericUtils.jsonToString(value))
        } else {
            // Thrown before apply or commit, so nothing is written for an unsupported value.
            throw UnsupportedOperationException("Type of " + value + " not supported")
        }

        // apply() reports no outcome, so the async path always returns true; only commit() reports
        // whether the write succeeded.
        if (async) {
            editor.apply()
            errors = true
        } else {
            errors = editor.commit()
        }

        return errors
    }

    private fun getItem(key: Any?, defaultVal: Any?, context: Context, type: Any?): Any? {
        var keyString: String
        try {
            keyString = key as String
        } catch (e: ClassCastException) {
            keyString = context.getString(key as Int)
        }

        val prefs = getPrefs(context)

        // Only the class of type matters: "string", 1, true, 1f and 1L from the getters select
        // String, Int, Boolean, Float and Long. defaultVal must match that type or its cast fails,
        // and a stored value of another type makes the SharedPreferences getter throw.
        val result: Any? = when(type) {
            is String  -> prefs.getString(keyString, defaultVal as String?)
            is Int -> prefs.getInt(keyString, defaultVal as Int)
            is Boolean -> prefs.getBoolean(keyString, defaultVal as Boolean)
            is Float -> prefs.getFloat(keyString, defaultVal as Float)
            is Long -> prefs.getLong(keyString, defaultVal as Long)
            else -> prefs.getString(keyString, defaultVal as String?)
        }

        return result
    }

    fun getString(key: Any, defaultVal: String?, context: Context) : String? {
        return getItem(key, defaultVal, context, "string") as String?
    }

    fun getInt(key: Any, defaultVal: Int = 0, context: Context) : Int {
        return getItem(key, defaultVal, context, 1) as Int
    }

    fun getBoolean(key: Any, defaultVal: Boolean, context: Context) : Boolean {
        return getItem(key, defaultVal, context, true) as Boolean
    }

    fun getFloat(key: Any, defaultVal: Float, context: Context) : Float {
        return getItem(key, defaultVal, context, 1f) as Float
    }

    fun getLong(key: Any, defaultVal: Long, context: Context) : Long {
        return getItem(key, defaultVal, context, 1L) as Long
    }
    inline fun <reified T> getObject(key: Any, defaultVal: Any?, context: Context):  T? {
        // The default goes through GenericUtils.jsonToString, so a missing key is parsed from that
        // text instead.
        val json = getString(key, GenericUtils.jsonToString(defaultVal), context)
        var objectVal: Any?
        try {
            // Any parse failure returns null rather than the default.
            objectVal = Gson().fromJson(json, T::class.java)
        } catch (e: Exception) {
            objectVal = null
        }
        return objectVal as T?
    }
}
