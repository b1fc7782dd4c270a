/*
 * Mutable card model whose defaults give each instance a random UUID name, a
 * NavigationDao.currentUin() timestamp and a random slot.
 */
package app.browser

import java.util.UUID

class CardItem(var type: String = "TYPE_DEFAULT") {
    var rowIndex: Int = 0
    var columnIndex: Int = 0
    var path: String = ""
    var priority: Int = 0
    var name: String = UUID.randomUUID().toString()
    var summary: String = ""
    var subtitle: String = ""
    var timestamp: Long = NavigationDao.currentUin()
    var title: String = ""
    /**
     * The cast truncates Math.random() * 6 to 0 through 5.
     */
    var slot: Int = (Math.random() * 6).toInt()
}
