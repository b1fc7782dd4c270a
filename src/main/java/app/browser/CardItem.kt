package app.browser

import app.startup2.StartupManager
import text.StringFormatter

class CardItem(var type: String = "TYPE_DEFAULT") {
    var rowIndex: Int = 0
    var columnIndex: Int = 0
    var path: String = ""
    var priority: Int = 0
    var name: String = StringFormatter.randomId("toString(...)")
    var summary: String = ""
    var subtitle: String = ""
    var timestamp: Long = StartupManager.getEnterRespId()
    var title: String = ""
    /**
     * Uniformly random from 0 to 5, since Math.random() stays below 1.
     */
    var slot: Int = (Math.random() * 6).toInt()
}
