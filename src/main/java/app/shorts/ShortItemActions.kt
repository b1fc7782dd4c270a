package app.shorts

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.util2.AppContextHolder

/**
 * Callbacks bound to a short item; [kind] selects the action that runs.
 */
class ShortItemActions(
    val owner: ShortVideoItem,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The Int passed to the constructor picks one branch. Kinds 0, 3 and 4 all toggle the like,
     * and any kind above 4 runs the menu-option branch.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> owner.toggleLike()
            1 -> {
                val item = owner
                // Takes the current activity if it is still usable. If that one is not a
                // FragmentActivity, no menu is shown and nothing is logged.
                val activity = (AppContextHolder.current() as? Activity)
                    ?.takeIf { !it.isFinishing && !it.isDestroyed } as? FragmentActivity
                if (activity != null) {
                    AnalyticsReporter.logEvent("short_menu_click")
                    val menuSheet = ShortMenuSheet()
                    // The sheet's callback is a kind-5 instance for the same item, so a selection
                    // runs the else branch below.
                    menuSheet.onOptionSelected = ShortItemActions(item, 5)
                    menuSheet.showIn(activity.supportFragmentManager)
                }
            }
            2 -> {
                val intent = value as Intent
                intent.putExtra("media_id", owner.entity.mediaId)
            }
            3 -> owner.toggleLike()
            4 -> owner.toggleLike()
            else -> {
                // The selected option must arrive as an Int. Any other value throws before the
                // event is emitted.
                value as Int
                owner.parent.pagingState.postValue(Unit)
            }
        }
    }
}
