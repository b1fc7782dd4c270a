package app.cache.util

import androidx.fragment.app.Fragment

/**
 * The fragment switcher of the tab container: TabManager finds a tab's fragment through it and
 * switches from the shown one to another.
 */
interface FileStore {
    fun findFragment(clazz: Class<*>): Fragment?

    fun switchFragment(from: Fragment?, to: Fragment)
}
