/*
 * Process-wide key-value storage backed by MMKV, with Gson used for objects that have no native
 * encoding. Readers never throw: each one catches failures and returns null, false or the caller's
 * default. Writers go through putValue, which uses MMKV unless initialize has failed and then
 * falls back to SharedPreferences. initialize sets the flags that choose between the two.
 */
package app.launch

import android.content.Context
import android.util.Base64
import app.start.LazyValueFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

object KeyValueStore {

    private val lazyMMKV = lazy(LazyValueFactory(21))
    private val lazyGson = lazy(LazyValueFactory(22))
    var initialized = false
        private set
    /**
     * Set only by a failed initialize. While it is true, putValue writes to SharedPreferences, but
     * every reader still goes to MMKV.
     */
    private var initFailed = false

    /**
     * Both properties cast lazily built values, so the MMKV instance and Gson are created on first
     * use, not when the object loads.
     */
    val store: MMKV
        get() = lazyMMKV.value as MMKV

    val gson: Gson
        get() = lazyGson.value as Gson

    // Whether the key is present; false when the store can't be read.
    @JvmStatic
    fun hasKey(key: String): Boolean {
        return try {
            store.contains(key)
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns null when the key is absent, when the JSON does not parse into clazz, or when the
     * store throws. TypeToken.get(clazz) gives the raw class, so generic element types are not
     * kept.
     */
    fun getObject(clazz: Class<*>, key: String): Any? {
        return try {
            val json = store.decodeString(key, null) ?: return null
            try {
                gson.fromJson(json, TypeToken.get(clazz))
            } catch (e: Throwable) {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return try {
            store.decodeBool(key, defaultValue)
        } catch (e: Throwable) {
            defaultValue
        }
    }

    @JvmStatic
    fun getObjectByType(key: String, typeToken: TypeToken<*>): Any? {
        return try {
            val json = store.decodeString(key, null) ?: return null
            // Using the token's full Type keeps generic parameters; a token for List<String>
            // yields strings rather than maps.
            gson.fromJson(json, typeToken.type)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * -1000.0 is returned both for a missing key and on failure, so a caller cannot tell the two
     * apart.
     */
    fun getDouble(key: String): Double {
        return try {
            store.decodeDouble(key, -1000.0)
        } catch (e: Throwable) {
            -1000.0
        }
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return try {
            store.decodeInt(key, defaultValue)
        } catch (e: Throwable) {
            defaultValue
        }
    }

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long {
        return try {
            store.decodeLong(key, defaultValue)
        } catch (e: Throwable) {
            defaultValue
        }
    }

    fun getString(key: String, defaultValue: String?): String? {
        return try {
            store.decodeString(key, defaultValue)
        } catch (e: Throwable) {
            defaultValue
        }
    }

    /**
     * Returns early once a call has succeeded. A failed call leaves initialized false and sets
     * initFailed, so a later call tries again and clears that flag on success.
     */
    fun initialize(context: Context) {
        if (initialized) return
        try {
            MMKV.initialize(context)
            initialized = true
            initFailed = false
        } catch (e: Throwable) {
            initFailed = true
        }
    }

    fun put(value: Any?, key: String) = putValue(value, key)

    /** putValue with the key first, as the test screen (TestActivity) writes its flags. */
    fun putBoolean(key: String, value: Boolean) = putValue(value, key)

    fun putString(key: String, value: String?) = putValue(value, key)

    /**
     * Unless initialize has failed, the value goes to MMKV according to its runtime type and any
     * exception is dropped. Types not listed are stored as their Gson JSON.
     */
    @JvmStatic
    fun putValue(value: Any?, key: String) {
        if (!initFailed) {
            try {
                when (value) {
                    is String -> store.encode(key, value)
                    is Int -> store.encode(key, value.toInt())
                    is Boolean -> store.encode(key, value)
                    is Float -> store.encode(key, value.toFloat())
                    is Long -> store.encode(key, value.toLong())
                    is Double -> store.encode(key, value.toDouble())
                    is ByteArray -> store.encode(key, value)
                    is Set<*> -> {
                        // A set whose every element is a String, including an empty set, is stored
                        // natively; a mixed set such as {"a", 1} is stored as the JSON string
                        // ["a",1].
                        val set = value as Set<*>
                        @Suppress("UNCHECKED_CAST")
                        val strSet = if (set.all { it is String }) set as Set<String> else null
                        if (strSet != null) {
                            store.encode(key, strSet)
                        } else {
                            store.encode(key, gson.toJson(value))
                        }
                    }
                    else -> store.encode(key, gson.toJson(value))
                }
            } catch (e: Exception) {
            }
            // Returning here keeps an MMKV write from also reaching the fallback.
            return
        }
        // MMKV could not be initialized, so fall back to SharedPreferences.
        try {
            // Each branch writes only while isNotificationPermissionAsked is false; otherwise the
            // call does nothing.
            val editor = preferences.edit()
            // Unlike the MMKV path, types outside this list are dropped here rather than written
            // as JSON.
            when (value) {
                is String -> {
                    if (!isNotificationPermissionAsked) {
                        editor.putString(key, value)
                        editor.apply()
                        editor.commit()
                    }
                }
                is Int -> {
                    val intVal = value.toInt()
                    if (!isNotificationPermissionAsked) {
                        editor.putInt(key, intVal)
                        editor.apply()
                        editor.commit()
                    }
                }
                is Boolean -> {
                    if (!isNotificationPermissionAsked) {
                        editor.putBoolean(key, value)
                        editor.apply()
                        editor.commit()
                    }
                }
                is Float -> {
                    val floatVal = value.toFloat()
                    if (!isNotificationPermissionAsked) {
                        editor.putFloat(key, floatVal)
                        editor.apply()
                        editor.commit()
                    }
                }
                is Long -> {
                    val longVal = value.toLong()
                    if (!isNotificationPermissionAsked) {
                        editor.putLong(key, longVal)
                        editor.apply()
                        editor.commit()
                    }
                }
                is Double -> {
                    val dblVal = value.toDouble()
                    if (!isNotificationPermissionAsked) {
                        // SharedPreferences has no double type, so the value is narrowed to Float
                        // and keeps only single precision.
                        editor.putFloat(key, dblVal.toFloat())
                        editor.apply()
                        editor.commit()
                    }
                }
                is ByteArray -> {
                    val bytes = value as ByteArray
                    if (!isNotificationPermissionAsked) {
                        // Flag 0 is Base64.DEFAULT, which pads the output and inserts line breaks
                        // in long output.
                        editor.putString(key, Base64.encodeToString(bytes, 0))
                        editor.apply()
                        editor.commit()
                    }
                }
                is Set<*> -> {
                    val set = value as Set<*>
                    @Suppress("UNCHECKED_CAST")
                    val strSet = if (set.all { it is String }) set as Set<String> else null
                    if (strSet != null) {
                        if (!isNotificationPermissionAsked) {
                            editor.putStringSet(key, strSet)
                            editor.apply()
                            editor.commit()
                        }
                    } else {
                        val json = gson.toJson(value)
                        if (!isNotificationPermissionAsked) {
                            editor.putString(key, json)
                            editor.apply()
                            editor.commit()
                        }
                    }
                }
                else -> {}
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Always writes JSON to MMKV, even after a failed initialize, and ignores any failure; read it
     * back with getObject or getObjectByType.
     */
    @JvmStatic
    fun putJson(collection: Any, key: String) {
        try {
            store.encode(key, gson.toJson(collection))
        } catch (e: Throwable) {
        }
    }

    /**
     * Removes the key only from MMKV; values written to the SharedPreferences fallback stay.
     */
    @JvmStatic
    fun remove(key: String) {
        try {
            store.removeValueForKey(key)
        } catch (e: Throwable) {
        }
    }
}
