/*
 * Click callback for more test-screen switches. invoke casts its argument to View, so it must be
 * called with the clicked view. Actions 0 to 2 flip a Boolean in KeyValueStore and show the new
 * value on a binding label. TEST_NEWS_START defaults to true, so its first tap stores false.
 * Action 3 shows billing dialogs in sequence, and any other value starts FocusResultActivity with
 * FOCUS_TYPE 3 and a URL.
 */
package app.settings

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.TestActivityBinding
import app.launch.KeyValueStore
import app.launch.AppScope
import app.billing.BillingDialogs
import com.ixvoro.quick.browser.ui.focus.FocusResultActivity
import com.ixvoro.quick.browser.ui.mine.TestActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TestToggleHandler(private val activity: TestActivity, private val action: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        val view = context as View
        when (action) {
            0 -> {
                val i = TestActivity.DEFAULT_INDEX
                val preload_open = !KeyValueStore.getBoolean("TEST_PRELOAD_OPEN", false)
                KeyValueStore.putValue(preload_open, "TEST_PRELOAD_OPEN")
                (activity.binding as TestActivityBinding).tvPreloadOpen.text = "preload open:$preload_open"
            }
            1 -> {
                val i = TestActivity.DEFAULT_INDEX
                val delay = !KeyValueStore.getBoolean("TEST_DELAY_INSERT", false)
                KeyValueStore.putValue(delay, "TEST_DELAY_INSERT")
                (activity.binding as TestActivityBinding).tvDelayInsert.text = "delay insert:$delay"
            }
            2 -> {
                val i = TestActivity.DEFAULT_INDEX
                val newsStart = !KeyValueStore.getBoolean("TEST_NEWS_START", true)
                KeyValueStore.putValue(newsStart, "TEST_NEWS_START")
                (activity.binding as TestActivityBinding).tvNewsStart.text = "news start show:$newsStart"
            }
            3 -> {
                val i = TestActivity.DEFAULT_INDEX
                // The init dialog is launched in AppScope and not awaited, so it runs apart from
                // this screen's lifecycle. The pay dialog waits 3000 ms in lifecycleScope and is
                // skipped if the activity is destroyed before then.
                activity.lifecycleScope.launch {
                    AppScope.launch { BillingDialogs.showInitDialog() }
                    delay(3000L)
                    BillingDialogs.showPayDialog(true)
                }
            }
            else -> {
                val i = TestActivity.DEFAULT_INDEX
                val intent = Intent(activity, FocusResultActivity::class.java)
                intent.putExtra("FOCUS_TYPE", 3)
                intent.putExtra("FOCUS_URL", "https://www.baidu.com")
                activity.startActivity(intent)
            }
        }
        return Unit
    }
}
