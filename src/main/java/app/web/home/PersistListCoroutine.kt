/*
 * Saves the bookmark list held by the reference through BrowserDB's bookmarks store.
 */
package app.web.home

import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref

fun persistList(list: Ref.ObjectRef<List<Bookmark>>) {
    BrowserDB.getInstance().bookmarks().save(list.element)
}
