package app.shorts

import api.model.MediaInfo

class EntityListItem(
    val entity: MediaInfo
) : ListItem {

    /**
     * Same layout resource that ShortMediaViewHolder inflates.
     */
    override fun getLayoutId(): Int = 2131558944
}
