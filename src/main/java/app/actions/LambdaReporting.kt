package app.actions

import app.browser.WebHistory
import app.launch.AppScope
import com.ixvoro.quick.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Confirm action of a dialog, chosen by kind: 2 (the menu's remove-bookmark question) deletes the
 * bookmark held in ref.
 */
class LambdaReporting(private val ref: Ref.ObjectRef<WebHistory?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val bookmark = ref.element ?: return
        AppScope.appScope.launch { BrowserDB.getInstance().getBookmarkDao().delete(listOf(bookmark)) }
    }
}
