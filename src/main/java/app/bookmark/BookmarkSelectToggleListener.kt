/*
 * Flips the selected state of the add-to-navigation icon on each click, the same for every kind.
 * saveBookmarkCoroutine reads that state when it saves.
 */
package app.bookmark

import android.view.View
import app.binding.BookmarkCreateBinding

// Click listener that toggles the select/checkbox view
class BookmarkSelectToggleListener(val binding: BookmarkCreateBinding, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> binding.ivAddToNavigation.isSelected = !binding.ivAddToNavigation.isSelected
            else -> binding.ivAddToNavigation.isSelected = !binding.ivAddToNavigation.isSelected
        }
    }
}
