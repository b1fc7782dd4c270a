/*
 * Click handler for feed rows, where mode picks the action. Mode 1 passes the position to the
 * host's onItemClick, if one is set. Every other mode first stores the current time in
 * KeyValueStore under its own key, then asks the host to close that row.
 */
package app.feed

import android.view.View
import app.launch.KeyValueStore

class ItemClickAction(val host: NewsAdapter, val position: Int, val mode: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                KeyValueStore.putValue(System.currentTimeMillis(),"kiciwdsoajhs")
                host.closeItem(position)
            }
            1 -> {
                host.onItemClick?.invoke(position)
            }
            2 -> {
                KeyValueStore.putValue(System.currentTimeMillis(),"kiciAwdsoaDjhs")
                host.closeItem(position)
            }
            else -> {
                KeyValueStore.putValue(System.currentTimeMillis(),"kixciAwdsoagDjhs")
                host.closeItem(position)
            }
        }
    }
}
