/*
 * Wraps one MediaInfo as a list item; its view type equals the layout ShortMediaViewHolder
 * inflates.
 */
package app.shorts

import api.model.MediaInfo

class EntityListItem(
    val entity: MediaInfo
) : BaseAdAdapter {

    override fun getItemViewType(): Int = 2131558944
}
