/*
 * Supplies the list adapter with a ShortItemViewHolder for every view type it is asked to create.
 */
package app.shorts

import android.view.ViewGroup
import app.base.ListItemAdapter

class ShortItemDelegate :
    ListItemAdapter<ShortItemViewHolder, ShortItemModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortItemViewHolder {
        return ShortItemViewHolder(parent)
    }
}
