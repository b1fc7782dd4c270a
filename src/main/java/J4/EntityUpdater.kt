package J4

import androidx.room.util.performBlocking
import app.browser.FormState
import com.ixvoro.quick.browser.db.BrowserDB
import app.browser.TabState
import kotlin.jvm.internal.Ref

suspend fun updateEntity(entity: Ref.ObjectRef<FormState>, title: Ref.ObjectRef<String?>, originalUrl: String, historyDAO: BrowserChromeClient) {
        // Title and URL are filled only for an entry without a URL. Here a null title becomes an
        // empty name.
        if (entity.element.url.isEmpty()) {
            entity.element.name = title.element ?: ""
            entity.element.url = originalUrl
        }

        // 새로운 방문 상태 생성
        val finalTabState = TabState().apply {
            url = originalUrl
            limit = 1
            // As with the entity title above, a null title becomes an empty name here.
            name = title.element ?: ""  // title이 null일 경우 빈 문자열로 처리
        }

        // 데이터베이스 작업을 수행
        val db = BrowserDB.getInstance() // DB 인스턴스 가져오기
        val dao = db.getBarcodeValueList() // TabStateDao 참조
        performBlocking(dao.database, false, true) { connection -> dao.resultCallback.insert(connection, finalTabState) }

        // 방문 상태 업데이트
        historyDAO.recordVisit(entity.element)
}
