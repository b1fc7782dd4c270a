/*
 * Standalone helper functions with no shared state. They cover state checks and state names,
 * string building and formatting, checked list access, and thin wrappers that hand views, log
 * lines, timed events or load failures to other components. Each function takes everything it
 * needs as arguments, so they can be called in any order.
 */
package billing.model

import android.widget.LinearLayout
import android.widget.Space
import app.web.AdPlaceholderEntry
import app.web.SourceStatusListener
import app.web.TimedEvent
import com.tradplus.ads.base.adapter.TPLoadAdapterListener
import com.tradplus.ads.base.common.TPError
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.Intrinsics
import source.DataSource

/**
 * Only states 4 and 5 return true, and 1 to 3 return false. Any other value, including 0, throws
 * NullPointerException rather than returning false.
 */
fun isOpeningOrClosing(state: Int): Boolean {
    return when (state) {
        1 -> false
        2 -> false
        3 -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }
}

/**
 * Adds the given entry to list, then returns a new, separate AdPlaceholderEntry rather than the
 * one that was added.
 */
fun addCallback(list: ArrayList<Any?>, entry: AdPlaceholderEntry): AdPlaceholderEntry {
    list.add(entry)
    return AdPlaceholderEntry()
}

/**
 * Both null checks run before the lookup, and checkNotNullParameter reports name or listName as
 * the failing parameter. An index outside the list throws IndexOutOfBoundsException.
 */
fun listGet(source: DataSource?, name: String, list: List<Any?>?, listName: String, index: Int): Any? {
    Intrinsics.checkNotNullParameter(source, name)
    Intrinsics.checkNotNullParameter(list, listName)
    return list!![index]
}

/**
 * Runs the same checks as listGet on source and list, but the result is taken from list1.
 */
fun pickFromList(source: DataSource?, name: String, list: List<Any?>?, listName: String, list1: List<Any?>): Any? {
    Intrinsics.checkNotNullParameter(source, name)
    Intrinsics.checkNotNullParameter(list, listName)
    return CollectionsKt.G(list1)
}

/**
 * For example, i = 3, s = "a" and s1 = "b" give "a3b".
 */
fun concatWithInt(i: Int, s: String, s1: String): String {
    return StringBuilder(s).append(i).append(s1).toString()
}

fun concatAll(s: String, s1: String, s2: String, s4: String, s5: String): String {
    return StringBuilder(s).append(s1).append(s2).append(s4).append(s5).toString()
}

fun appendThree(
    builder: StringBuilder, s: String, s1: String, s2: String,
): String {
    builder.append(s)
    builder.append(s1)
    builder.append(s2)
    return builder.toString()
}

fun appendFour(
    builder: StringBuilder, s: String, s1: String,
    s2: String, s4: String,
): String {
    builder.append(s)
    builder.append(s1)
    builder.append(s2)
    builder.append(s4)
    return builder.toString()
}

fun appendErrorMessage(e: Throwable, builder: StringBuilder): String {
    builder.append(e.message)
    return builder.toString()
}

fun formatLocalized(
    args: Array<Any?>, count: Int, locale: Locale, format: String, label: String,
): String {
    // Only the first count entries of args are formatted. If count exceeds args.size, copyOf pads
    // with nulls, which format prints as "null".
    val format1 = String.format(locale, format, *Arrays.copyOf(args, count))
    Intrinsics.checkNotNullExpressionValue(format1, label)
    return format1
}

/**
 * The builder's text, after s and s1 are appended, is copied into buffer. A fresh builder starting
 * with s2 is returned for the next step.
 */
fun appendToBuffer(
    builder: StringBuilder, s: String, s1: String,
    buffer: StringBuffer, s2: String,
): StringBuilder {
    builder.append(s)
    builder.append(s1)
    buffer.append(builder.toString())
    return StringBuilder(s2)
}

fun newSynchronizedList(): MutableList<Any?> {
    return Collections.synchronizedList(ArrayList<Any?>())
}

fun addSpacerView(
    width: Int,
    height: Int,
    weight: Float,
    adapter: sg.bigo.ads.ad.interstitial.e.b.a_2,
    space: Space,
) {
    adapter.addView(space, LinearLayout.LayoutParams(width, height, weight))
}

fun logAdEvent(
    code: Int,
    subCode: Int,
    suffix: String,
    prefix: String,
    tag: String,
) {
    sg.bigo.ads.common.t.a_2.a(code, subCode, tag, prefix + suffix)
}

fun logAdEventBuilt(
    code: Int,
    subCode: Int,
    prefix: String,
    tag: String,
    builder: StringBuilder,
) {
    builder.append(prefix)
    sg.bigo.ads.common.t.a_2.a(code, subCode, tag, builder.toString())
}

fun dispatchTimedEvent(
    kind: Int,
    listener: SourceStatusListener,
    delay: Long,
    entry: AdPlaceholderEntry,
) {
    entry.add(TimedEvent(kind, listener, delay))
}

fun reportLoadFailure(message: String, listener: TPLoadAdapterListener) {
    val error = TPError(message)
    listener.loadAdapterLoadFailed(error)
}

/**
 * Maps 1 to 10 to names and throws NullPointerException for any other value. stateNameOrNull uses
 * the same table but returns the text "null" instead.
 */
fun stateNameStrict(state: Int): String {
    val stateName = when (state) {
        1 -> "RELEASED"
        2 -> "RELEASING"
        3 -> "INITIALIZED"
        4 -> "PENDING_OPEN"
        5 -> "CLOSING"
        6 -> "REOPENING_QUIRK"
        7 -> "REOPENING"
        8 -> "OPENING"
        9 -> "OPENED"
        10 -> "CONFIGURED"
        else -> throw NullPointerException()
    }
    return stateName
}

fun stateNameOrNull(state: Int): String {
    val stateName = when (state) {
        1 -> "RELEASED"
        2 -> "RELEASING"
        3 -> "INITIALIZED"
        4 -> "PENDING_OPEN"
        5 -> "CLOSING"
        6 -> "REOPENING_QUIRK"
        7 -> "REOPENING"
        8 -> "OPENING"
        9 -> "OPENED"
        10 -> "CONFIGURED"
        else -> "null"
    }
    return stateName
}

/**
 * Uses a separate eight-entry table in which the same number means a different state. For example,
 * 4 is OPENING here but PENDING_OPEN in stateNameStrict.
 */
fun cameraStateName(state: Int): String {
    val stateName = when (state) {
        1 -> "UNINITIALIZED"
        2 -> "INITIALIZED"
        3 -> "GET_SURFACE"
        4 -> "OPENING"
        5 -> "OPENED"
        6 -> "CLOSED"
        7 -> "RELEASING"
        8 -> "RELEASED"
        else -> "null"
    }
    return stateName
}
