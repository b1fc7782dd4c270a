/*
 * Reacts to observed values for the garbage fragment, with kind deciding what the value means.
 * Kinds 0 and 1 update categoryState, and kind 1 also resets its count and sets the animation
 * flag. Kind 2 replaces the first list item with a media item built from a ConfigHolder. Kind 3
 * copies a SessionRecord timestamp into the matching file's duration. Any other kind starts
 * AnalysisCallbackHolder on the fragment's lifecycle scope with the received list.
 */
package app.filecategory

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.analytics.ConfigHolder
import app.analytics.SessionRecord
import app.binding.CategoryBinding
import app.browser.TypedValue2
import app.dialog2.BaseActivity
import app.file.opener.MediaScanner
import file.type.FileInfo
import kotlinx.coroutines.launch

class StateObserver
    (private val fragment: GarbageFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val state: CategoryState = fragment.categoryState
                state.update(true)
            }

            1 -> {
                fragment.animateNext = true
                // A count of 0 hides the header's "+count" badge on the next bind, and animateNext
                // makes that bind animate the progress.
                this.fragment.categoryState.count = 0
                this.fragment.categoryState.update(true)
            }

            2 -> {
                val event = o as ConfigHolder
                val activity: Activity? = fragment.activity
                // The adapter is touched only while the activity is alive. Casting the binding to
                // CategoryBinding throws if the fragment holds another binding type.
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    val bind: CategoryBinding =
                        this.fragment.binding as CategoryBinding
                    val adapter = bind.recyclerView.adapter as? GarbageAdapter
                    adapter?.setItem(0, MediaScanner.toMediaItem(event.item))
                }
            }

            3 -> {
                val record = o as SessionRecord
                val adapter =
                    (fragment.binding as CategoryBinding).recyclerView.adapter as? GarbageAdapter
                if (adapter != null) {
                    val items = adapter.items as List<TypedValue2>
                    var index = 0
                    for (data in items) {
                        // Only the first FileInfo whose path equals record.name is updated. The
                        // loop then returns, so the adapter redraws just that row.
                        if (data !is FileInfo || data.path != record.name) {
                            index++
                        } else {
                            data.duration = record.timestamp
                            adapter.notifyItemChanged(index)
                            return
                        }
                    }
                }
            }

            else -> {
                // Analysis starts only when the host is a BaseActivity that is not paused;
                // otherwise this list is ignored.
                val items = o as ArrayList<*>
                val activity: Activity? = this.fragment.activity
                if (activity is BaseActivity<*>) {
                    if (!activity.paused) {
                        this.fragment.lifecycleScope.launch(
                            block = AnalysisCallbackHolder(this.fragment, items)
                        )
                    }
                }
            }
        }
    }
}
