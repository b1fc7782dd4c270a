/*
 * Binds one page of the recent-files query and reads it through FileDataRows.readAll, closing the
 * statement afterwards.
 */
package app.db

import androidx.sqlite.SQLiteConnection
import app.browser.MediaItem2
import app.browser.ServiceHolder

/**
 * One page of RecentFilesLoader's query: the extensions fill the first size placeholders, then
 * LIMIT 50 and OFFSET (50 * page).
 */
class RecentFilesQuery(
    val dao: ServiceHolder,
    val sql: String,
    val extensions: Collection<String>,
    val size: Int,
    val page: Int
) : (SQLiteConnection) -> List<MediaItem2> {

    override fun invoke(connection: SQLiteConnection): List<MediaItem2> {
        val statement = connection.prepare(sql)
        try {
            var index = 1
            for (ext in extensions) {
                statement.bindText(index++, ext)
            }
            // With three extensions, slots 1 to 3 take them, slots 4 and 5 both take 50, and slot
            // 6 takes the page number: page 2 gives 50 times 2, an offset of 100.
            statement.bindLong(size + 1, PAGE_SIZE)
            statement.bindLong(size + 2, PAGE_SIZE)
            statement.bindLong(size + 3, page.toLong())
            return FileDataRows.readAll(statement)
        } finally {
            statement.close()
        }
    }

    companion object {
        const val PAGE_SIZE = 50L
    }
}
