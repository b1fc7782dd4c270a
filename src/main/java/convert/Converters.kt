package convert

import app.bookmark.DeleteStatus
import app.bookmark.ItemType

/** Room type converters of BrowserDB: enums are stored as their names. */
class Converters {
    companion object {
        @JvmStatic
        fun fromDeleteStatus(status: DeleteStatus?): String? = status?.name

        @JvmStatic
        fun toText(status: DeleteStatus?): String? = status?.name

        @JvmStatic
        fun toDeleteStatus(text: String?): DeleteStatus? = text?.let { DeleteStatus.valueOf(it) }

        @JvmStatic
        fun toItemType(text: String?): ItemType? = text?.let { ItemType.valueOf(it) }
    }
}
