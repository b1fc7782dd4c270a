package app.garbage

import android.content.Intent
import app.cache.CacheManager
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity

/**
 * The junk screen's steps, by kind: 4 once the clean job has run, the clean screen takes the
 * selected files and this screen closes; 5 closes it.
 */
class GarbageActivityAction(private val activity: GarbageActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> {
                if (activity.isDestroyedOrFinishing) return
                val intent = Intent(activity, GarbageNextActivity::class.java)
                intent.putExtra("intent_trash_result_size", CacheManager.selectedSize)
                activity.startActivity(intent)
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}
