package app.browser.ui2

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity

/**
 * Coroutine body that finishes the activity without suspending. Each run gets a fresh instance
 * bound to the same activity.
 */
class FinishActivityCoroutine(@JvmField val activity: NewsDetailActivity) {
    suspend operator fun invoke() {
        activity.finish()
    }
}
