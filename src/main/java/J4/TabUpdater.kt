package J4

import app.data.WebHistoryEntry2
import kotlin.jvm.internal.Ref

suspend fun updateTab(historyDAO: BrowserChromeClient, finalTabState: Ref.ObjectRef<WebHistoryEntry2>) {
        // Records the held form state as a visit. The Ref itself is not changed.
        historyDAO.recordVisit(finalTabState.element)
}
