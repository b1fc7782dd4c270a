/*
 * Records a page visit in two steps. If the repository's last history item has a name different
 * from the new title, that item is renamed and recorded again. A new TabState with limit 2 and a
 * name from getDomainName is then inserted through Room's performBlocking, and that state is
 * stored in streamTypes under its name.
 */
package J4

import androidx.room.util.performBlocking
import com.ixvoro.quick.browser.db.BrowserDB
import app.launch.getDomainName
import app.launch.streamTypes
import app.browser.TabState
import kotlin.jvm.internal.Ref

suspend fun writeHistory(repository: BrowserChromeClient, title: Ref.ObjectRef<String?>, url: Ref.ObjectRef<String>) {
    val lastHistoryItem = repository.lastHistoryItem

    // 이전 항목이 있고, 제목이 다르면 제목 업데이트
    if (lastHistoryItem != null && lastHistoryItem.name != title.element) {
        // A null title is stored as an empty name, so an item already named "" is still rewritten
        // when the title is null, because "" != null.
        lastHistoryItem.name = title.element ?: ""
        repository.recordVisit(lastHistoryItem)
    }

    // 새로운 방문 기록 생성
    val finalTabState = TabState().apply {
        this.url = url.element
        limit = 2
        name = getDomainName(title.element) ?: ""
    }

    // 데이터베이스 작업을 수행
    val db = BrowserDB.getInstance() // DB 인스턴스 가져오기
    val dao = db.getBarcodeValueList() // TabStateDao 참조
    performBlocking(dao.database, false, true) { connection -> dao.resultCallback.insert(connection, finalTabState) }
    streamTypes[finalTabState.name] = finalTabState
}
