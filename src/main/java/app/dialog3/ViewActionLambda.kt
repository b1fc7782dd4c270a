package app.dialog3

import android.view.View
import app.ads3.AdKey
import app.browser.News
import app.browser.ui.BrowserFragment
import app.browser.ui2.LazyInitializer
// Kinds 3, 12 and 13 act on classes in no file of the code:
/*
import app.collections.CollectionBuilder
import app.database.SqlCursor
import app.filecategory.CategoryFragment
*/
import app.news.NewsListResponse
import app.screenshot.TabManager
import app.shorts.ViewPagerFragment
// kotlinx.serialization's internals under obfuscated names (kinds 7, 8, 11, 21 and the map-entry
// branch); the real library holds them:
/*
import app.serialization.ClickListener
import app.serialization.FallbackSerializer
import app.serialization.FolderExistence
import app.serialization.NativeAdListener2
import app.serialization.SerializerRegistry
import app.serialization.TargetType
import app.util.CommonUtils
import kotlin.collections.L_2
import pd.a_2
import sd.m_2
*/

/**
 * caseIndex picks one branch per callback, and any index outside 0–21 takes the map-entry branch.
 * Each branch casts its argument, so a wrong argument type throws ClassCastException. While the
 * branches in block comments wait, their kinds return null.
 */
class ViewActionLambda(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                value as View
                return Unit
            }
            1 -> {
                value as View
                val tabId = TabManager.nextTabId
                // The page opens only when the current fragment is not already that type, so
                // repeated taps do not stack the same page.
                return if (TabManager.currentFragment is BrowserFragment) {
                    Unit
                } else {
                    TabManager.openPage(BrowserFragment::class.java, null)
                    Unit
                }
            }
            2 -> {
                value as View
                val tabId = TabManager.nextTabId
                return if (TabManager.currentFragment is ViewPagerFragment) {
                    Unit
                } else {
                    TabManager.openPage(ViewPagerFragment::class.java, null)
                    Unit
                }
            }
            // app.filecategory.CategoryFragment is in no file of the code:
            /*
            3 -> {
                value as View
                val tabId = TabManager.nextTabId
                return if (TabManager.currentFragment is CategoryFragment) {
                    Unit
                } else {
                    TabManager.openPage(CategoryFragment::class.java, null)
                    Unit
                }
            }
            */
            4 -> {
                value as Boolean
                return Unit
            }
            5 -> {
                val key = value as AdKey
                val s = key.sdkName
                // Format codes 1–6 have names and anything else prints UNKNOWN. For placementId
                // "p", adUnitId "u", sdkName "s", format 2 and price 1.5, the result is
                // "p-u-s(INTERSTITIAL): 1.5".
                when (key.format) {
                    1 -> "BANNER"
                    2 -> "INTERSTITIAL"
                    3 -> "NATIVE"
                    4 -> "REWARDED"
                    5 -> "APP_OPEN_AD"
                    6 -> "REWARDED_INTERSTITIAL"
                    else -> "UNKNOWN"
                }.let { format ->
                    return "${key.placementId}-${key.adUnitId}-$s($format): ${key.price}"
                }
            }
            // True only for non-blank text that is not the word "null" in any case, so "NULL" and
            // "  " both give false.
            6 -> return !(value as String).isBlank() && !"null".equals(value.toString(), true)
            // kotlinx.serialization's serializer lookup (library internals):
            /*
            7 -> {
                val type = value as TargetType
                val serializer = SerializerRegistry.lookup(type)
                // Falls back to a wrapping serializer when no registered one exists
                return serializer ?: if (NativeAdListener2.isPolymorphic(type)) FallbackSerializer(type) else null
            }
            8 -> {
                val type = value as TargetType
                val serializer = SerializerRegistry.lookup(type)
                    ?: if (NativeAdListener2.isPolymorphic(type)) FallbackSerializer(type) else null
                // This uses the same lookup as case 7, but a found serializer is passed through
                // CommonUtils.asNullable. It returns null when no serializer is registered and the
                // type is not polymorphic.
                return serializer?.let { CommonUtils.asNullable(it) }
            }
            */
            9 -> {
                value as View
                // This throws on every call, so the bound click never returns normally.
                throw RuntimeException("Test Crash")
            }
            10 -> {
                value as View
                return Unit
            }
            // Kind 11 takes kotlinx.serialization's descriptor builder, 12 and 13 a cursor type
            // (app.database.SqlCursor) in no file of the code:
            /*
            11 -> {
                value as a_2
                return Unit
            }
            // This advances the cursor one row and returns false once it is past the last row.
            12 -> return (value as SqlCursor).moveToNext()
            13 -> {
                value as SqlCursor
                val ids = CollectionBuilder<Int>()
                // Only column 0 is read. Its long is narrowed to Int, so values outside the Int
                // range wrap.
                val col = 0
                while (value.moveToNext()) {
                    ids.add(value.getLong(col).toInt())
                }
                return L_2.a(ids)
            }
            */
            14 -> {
                value as NewsListResponse
                return Unit
            }
            15 -> {
                value as News
                return Unit
            }
            16 -> {
                value as News
                return Unit
            }
            17 -> {
                value as Boolean
                return Unit
            }
            18 -> {
                value as List<*>
                return Unit
            }
            19 -> {
                value as List<*>
                val empty = ""
                // The items are joined with no separator, prefix or postfix. Limit -1 means no
                // truncation, so "..." never appears; for example, ["a", "b"] gives "ab".
                return value.joinToString(empty, "", "", -1, "...", null)
            }
            20 -> {
                value as Boolean
                return Unit
            }
            // Kind 21 and the map-entry branch are kotlinx.serialization's JSON internals:
            /*
            21 -> {
                value as a_2
                // Five JSON type names are registered on value, each with its own LazyInitializer
                // index from 3 to 7.
                a_2.a(value, "JsonPrimitive", ClickListener(LazyInitializer(3)))
                a_2.a(value, "JsonNull", ClickListener(LazyInitializer(4)))
                a_2.a(value, "JsonLiteral", ClickListener(LazyInitializer(5)))
                a_2.a(value, "JsonObject", ClickListener(LazyInitializer(6)))
                a_2.a(value, "JsonArray", ClickListener(LazyInitializer(7)))
                return Unit
            }
            else -> {
                // The entry key must be a String and the value an m_2. The output is the quoted
                // key, then a colon, then the element's text.
                val entry = value as Map.Entry<*, *>
                val key2 = entry.key as String
                val element = entry.value as m_2
                val sb = StringBuilder()
                FolderExistence.appendQuoted(sb, key2)
                sb.append(':')
                sb.append(element)
                return sb.toString()
            }
            */
        }
        return null
    }
}
