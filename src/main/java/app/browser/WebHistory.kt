package app.browser

import app.bookmark.DeleteStatus
import app.bookmark.ItemType

/** A row of table bookmark: a folder or a saved url, keyed by uuid. */
class WebHistory(
    private var uin: Long,
    private var type: ItemType?,
    private var deleteStatus: DeleteStatus?,
    private var name: String?,
    private var url: String?,
    private var iconBgColor: Int,
    private var parentId: String?,
    private var createTime: Long,
    private var uuid: String?,
    private var isHide: Boolean,
    private var isAdd: Boolean,
    private var updateTime: Long
) {
    fun getUin(): Long = uin
    fun getType(): ItemType = type ?: ItemType.URL
    fun getDeleteStatus(): DeleteStatus? = deleteStatus
    fun getName(): String? = name
    fun getUrl(): String? = url
    fun getIconBgColor(): Int = iconBgColor
    fun getParentId(): String? = parentId
    fun getCreateTime(): Long = createTime
    fun getUuid(): String? = uuid
    fun isHide(): Boolean = isHide
    fun isAdd(): Boolean = isAdd
    fun getUpdateTime(): Long = updateTime
}
