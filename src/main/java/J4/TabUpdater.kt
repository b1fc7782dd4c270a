/*
 * Passes the wrapped FormState to recordVisit on the given BrowserChromeClient.
 */
package J4

import app.browser.FormState
import kotlin.jvm.internal.Ref

suspend fun updateTab(historyDAO: BrowserChromeClient, finalTabState: Ref.ObjectRef<FormState>) {
        historyDAO.recordVisit(finalTabState.element)
}
