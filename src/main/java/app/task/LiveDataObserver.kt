/*
 * Adapts several handler types into one LiveData Observer. Each constructor stores the handler
 * with a kind number, and every override switches on that kind to cast the handler back to its
 * type before delegating. Through FunctionAdapter, equality and hashing depend only on the wrapped
 * handler, so two observers built on the same handler match.
 */
package app.task

import app.start.ClickHandler
import app.bookmark.SearchUiActionListener
import app.filecategory.CategoryClickHandler
import app.qrresult.FocusActionHandler
import app.garbage.GarbageCallback
import app.browser.ui2.NewsDataHandler
import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * kind picks the cast in every method; any value outside 0 to 6 falls through to the
 * NewsDataHandler branch.
 */
class LiveDataObserver private constructor(
    val kind: Int,
    val function: Function1<*, *>
) : Observer<Any?>, FunctionAdapter {

    constructor(function: ClickHandler) : this(1, function)

    /**
     * The byte only selects this overload so kind becomes 2 instead of 1; its value is never read,
     * and kinds 1 and 2 behave the same.
     */
    constructor(function: ClickHandler, marker: Byte) : this(2, function)

    constructor(function: Bookmark) : this(0, function)

    constructor(function: SearchUiActionListener) : this(3, function)

    constructor(function: CategoryClickHandler) : this(4, function)

    constructor(function: FocusActionHandler) : this(5, function)

    constructor(function: GarbageCallback) : this(6, function)

    constructor(function: NewsDataHandler) : this(7, function)

    /**
     * Passes each new value, including null, straight to the handler.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (function as Bookmark).invoke(value)
            1 -> (function as ClickHandler).invoke(value)
            2 -> (function as ClickHandler).invoke(value)
            3 -> (function as SearchUiActionListener).invoke(value)
            4 -> (function as CategoryClickHandler).invoke(value)
            5 -> (function as FocusActionHandler).invoke(value)
            6 -> (function as GarbageCallback).invoke(value)
            else -> (function as NewsDataHandler).invoke(value)
        }
    }

    /**
     * Kinds are not compared: observers of kind 1 and kind 2 that wrap the same ClickHandler are
     * equal, as is any FunctionAdapter Observer whose delegate equals this handler.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as Bookmark) == other.getFunctionDelegate()
            1 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as ClickHandler) == other.getFunctionDelegate()
            2 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as ClickHandler) == other.getFunctionDelegate()
            3 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as SearchUiActionListener) == other.getFunctionDelegate()
            4 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as CategoryClickHandler) == other.getFunctionDelegate()
            5 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as FocusActionHandler) == other.getFunctionDelegate()
            6 -> other is Observer<*> && other is FunctionAdapter &&
                    (function as GarbageCallback) == other.getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter &&
                    (function as NewsDataHandler) == other.getFunctionDelegate()
        }
    }

    /**
     * Returns the wrapped handler; equals on another observer reads this to compare delegates.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> function as Bookmark
            1 -> function as ClickHandler
            2 -> function as ClickHandler
            3 -> function as SearchUiActionListener
            4 -> function as CategoryClickHandler
            5 -> function as FocusActionHandler
            6 -> function as GarbageCallback
            else -> function as NewsDataHandler
        }
    }

    /**
     * Hashes only the handler, which keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> (function as Bookmark).hashCode()
            1 -> (function as ClickHandler).hashCode()
            2 -> (function as ClickHandler).hashCode()
            3 -> (function as SearchUiActionListener).hashCode()
            4 -> (function as CategoryClickHandler).hashCode()
            5 -> (function as FocusActionHandler).hashCode()
            6 -> (function as GarbageCallback).hashCode()
            else -> (function as NewsDataHandler).hashCode()
        }
    }
}
