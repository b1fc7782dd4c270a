/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String), looked
 * up once when the object initializes. getSystemProperty returns the property's value with
 * surrounding blanks trimmed, or an empty string whenever the lookup or the call fails. isMiui is
 * built on it and tests a single property.
 */
package app.adid

import android.text.TextUtils
import java.lang.reflect.Method

object SystemPropertyReader {
    @JvmField
    val systemPropertyGetter: Method? = run {
        val cls: Class<*>? = try {
            Class.forName("android.os.SystemProperties")
        } catch (e: ClassNotFoundException) {
            try {
                ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties")
            } catch (e1: ClassNotFoundException) {
                null
            }
        }
        var method: Method? = null
        if (cls != null) {
            try {
                method = cls.getMethod("get", String::class.java)
            } catch (e2: Exception) {
                // The getter stays unavailable.
            }
        }
        method
    }

    @JvmStatic
    val isMiui: Boolean
        get() = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))

    @JvmStatic
    fun getSystemProperty(key: String?): String {
        if (systemPropertyGetter == null) {
            return ""
        }
        return try {
            // get is static, so the receiver passed is null. A null result or any thrown exception
            // gives an empty string.
            val result = systemPropertyGetter.invoke(null, key)
            if (result == null) {
                return ""
            }
            var value = result.toString()
            if (value != null) {
                // Trims characters up to ' ' from both ends.
                var start = 0
                var end = value.length - 1
                var startedNonWhitespace = false
                // Example: " 12 " moves start from 0 to 1, then end from 3 to 2, giving "12". An
                // all-blank value ends with start past end, so subSequence returns an empty
                // string.
                while (start <= end) {
                    val valueToCheck = if (!startedNonWhitespace) start else end
                    val isWhitespace = value[valueToCheck] <= ' '
                    if (!startedNonWhitespace) {
                        if (!isWhitespace) {
                            startedNonWhitespace = true
                        } else {
                            start++
                        }
                    } else if (!isWhitespace) {
                        break
                    } else {
                        end--
                    }
                }
                val trimmed = value.subSequence(start, end + 1)
                trimmed.toString()
            } else ""
        } catch (e: Exception) {
            ""
        }
    }
}
