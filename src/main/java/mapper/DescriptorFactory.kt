package mapper

import api.model.SetInfo
import app.browser.CardItem

object DescriptorFactory {
    /** A speed-dial site that the sync fetched, as a navidata row (the fields the upload fills, read back). */
    fun toCardItem(info: SetInfo): CardItem = CardItem().apply {
        name = info.id ?: name
        subtitle = info.name ?: ""
        summary = info.url ?: ""
        title = info.desc ?: ""
        path = info.iconUrl ?: ""
        columnIndex = info.index ?: 0
    }
}
