/*
 * Callback for a test screen. The action number, fixed at construction, picks one debug step, and
 * the argument is only read by action 28. Most steps do one of three things: start
 * FocusResultActivity with a FOCUS_TYPE and sample extras, flip a Boolean flag in KeyValueStore
 * and echo the new value on a binding label, or seed KeyValueStore and then show the deep-link
 * dialog. Action 28 is not tied to a view. Case 18 builds a second handler with it as the score
 * dialog's callback, so its argument is that dialog's String result.
 */
package app.settings

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.binding.TestActivityBinding
import app.launch.DefaultBrowserHelper
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.launch.pendingDialog
import app.launch.showScoreDialog
import app.launch.ActionRunner
import app.browser.News
import app.start.LazyValueFactory
import com.ixvoro.quick.browser.ui.focus.FocusResultActivity
import com.ixvoro.quick.browser.ui.mine.TestActivity
import com.ixvoro.quick.browser.ui.mine.TestLottieActivity
import app.ads4.AdManager
import app.json.JsonHelper
import app.permission.PermissionHelper
import kotlinx.coroutines.launch

class TestActionHandler(private val activity: TestActivity, private val action: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? {
        when (action) {
            0 -> {
                val i = TestActivity.DEFAULT_INDEX
                // Each FocusResultActivity launch sets FOCUS_TYPE and then the extras for that
                // type: 0 with FOCUS_PHONE, 2 with the three Wi-Fi extras, 4 with FOCUS_URL and 1
                // with FOCUS_TEXT.
                val intent = Intent(activity, FocusResultActivity::class.java)
                intent.putExtra("FOCUS_TYPE", 0)
                intent.putExtra("FOCUS_PHONE", "11111111111")
                activity.startActivity(intent)
            }
            1 -> {
                val i = TestActivity.DEFAULT_INDEX
                val intent = Intent(activity, FocusResultActivity::class.java)
                intent.putExtra("FOCUS_TYPE", 2)
                intent.putExtra("FOCUS_WIFI_SSID", "ssssss")
                intent.putExtra("FOCUS_WIFI_PWD", "14452422")
                intent.putExtra("FOCUS_WIFI_TYPE", 3)
                activity.startActivity(intent)
            }
            2 -> {
                val i = TestActivity.DEFAULT_INDEX
                // This is the toggle pattern many cases share: read with a default, negate, store,
                // then label. KeyValueStore.putValue takes the value first and the key second.
                // With nothing stored, the default false is read, so the first tap stores true and
                // shows "not show front:true", and the next tap stores false.
                val notShowFront = !KeyValueStore.getBoolean("TEST_NOT_SHOW_FRONT", false)
                KeyValueStore.putValue(notShowFront, "TEST_NOT_SHOW_FRONT")
                (activity.binding as TestActivityBinding).tvNotShowFront.setText("not show front:$notShowFront")
            }
            3 -> {
                val i = TestActivity.DEFAULT_INDEX
                val intent = Intent(activity, FocusResultActivity::class.java)
                intent.putExtra("FOCUS_TYPE", 4)
                intent.putExtra("FOCUS_URL", "https://www.yahoo.com")
                activity.startActivity(intent)
            }
            4 -> {
                val i = TestActivity.DEFAULT_INDEX
                val intent = Intent(activity, FocusResultActivity::class.java)
                intent.putExtra("FOCUS_TYPE", 1)
                intent.putExtra(
                    "FOCUS_TEXT",
                    "kdjsfhvjkdfhvlkdefhvkdfbkvdfhbvkdfbkvhbdflkuvkjvhdfkuvnefdkunvkudfnvkudfnkuvndkufnvdf"
                )
                activity.startActivity(intent)
            }
            5 -> {
                val i = TestActivity.DEFAULT_INDEX
                DefaultBrowserHelper.showDialog(activity.supportFragmentManager)
            }
            6 -> {
                val i = TestActivity.DEFAULT_INDEX
                val supportFragmentManager = activity.supportFragmentManager
                // The permission notice dialog is created once and reused
                if (pendingDialog == null) {
                    // Both fields are set before the dialog is stored in pendingDialog, so every
                    // later run of case 6 gets an instance that is already wired.
                    val dialog = PermissionNoticeDialog()
                    dialog.valueFactory = LazyValueFactory(dialog)
                    dialog.actionRunner = ActionRunner(dialog, 0)
                    pendingDialog = dialog
                }
                // The event is logged on every run, whether the dialog was just built or reused.
                EventTracker.logEvent("Kib_Perm_notice_show")
                pendingDialog?.showDialog(supportFragmentManager)
            }
            7 -> {
                val i = TestActivity.DEFAULT_INDEX
                // The store is seeded before the dialog is shown: an int under one key, a long id
                // under another, and the news item's JSON under "news_" followed by that same id.
                // The id and the JSON key must therefore change together.
                KeyValueStore.putValue(1, "lkisdililjdfaaaaagssdf")
                KeyValueStore.putValue(1004810441820827648L, "lkisdililjdfgsdffggsdf")
                val news = News()
                news.headline = "Sheriff Country Trailer Reveals Morena Baccarin Leading The First Fire Country Spinoff"
                news.mediaName = "Screen Rant"
                news.type = 2
                news.read = false
                news.orgImgPath = "https://static1.srcdn.com/wordpress/wp-content/uploads/2025/08/morena-baccarin-as-mickey-fox-in-sheriff-country-s-trailer.jpg"
                news.srcImageWh = "2000*1000"
                news.publishTime = 1754301412000L
                KeyValueStore.putValue(
                    JsonHelper.instance.toJson(news),
                    "news_1004810441820827648"
                )
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            8 -> {
                val i = TestActivity.DEFAULT_INDEX
                // Cases 8, 10, 11, 12 and 14 differ only in the int written to this key before the
                // dialog is shown: 3, 4, 5, 6 and 7 (case 7 writes 1).
                KeyValueStore.putValue(3, "lkisdililjdfaaaaagssdf")
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            9 -> {
                val i = TestActivity.DEFAULT_INDEX
                activity.onBackPressed()
            }
            10 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(4, "lkisdililjdfaaaaagssdf")
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            11 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(5, "lkisdililjdfaaaaagssdf")
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            12 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(6, "lkisdililjdfaaaaagssdf")
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            13 -> {
                val i = TestActivity.DEFAULT_INDEX
                // Here the label re-reads the key after the write, using the same false default,
                // so it shows the stored value. Cases 17 and 21 do the same.
                KeyValueStore.putValue(!KeyValueStore.getBoolean("hNzmbvxguS", false), "hNzmbvxguS")
                (activity.binding as TestActivityBinding).tvXmlHttpRequest.text = "XMLHttpRequest: ${KeyValueStore.getBoolean("hNzmbvxguS", false)}"
            }
            14 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(7, "lkisdililjdfaaaaagssdf")
                DeepLinkManager.showDeepLinkDialog(activity.supportFragmentManager, null)
            }
            15 -> {
                val i = TestActivity.DEFAULT_INDEX
                activity.startActivity(Intent(activity, TestLottieActivity::class.java))
            }
            16 -> {
                val i = TestActivity.DEFAULT_INDEX
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://p1-yx.adkwai.com/udata/pkg/DSP-EFFECT/apk/c5455b6d-645d-437d-a8b4-7845f4cfc3b7.apk")
                // Assigning flags replaces any flags already on the intent with this exact value
                // instead of adding to them.
                intent.flags = 1409318912
                activity.startActivity(intent)
            }
            17 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(!KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false), "TEST_SHOW_SCORE_DIALOG")
                (activity.binding as TestActivityBinding).tvShowScore.text = "Show score every time:${KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false)}"
            }
            18 -> {
                val i = TestActivity.DEFAULT_INDEX
                // The callback is a new handler with action 28, so the score dialog's result is
                // handled by case 28 below.
                showScoreDialog(true, activity.supportFragmentManager, TestActionHandler(activity, 28))
            }
            19 -> {
                val i = TestActivity.DEFAULT_INDEX
                PermissionHelper.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), 1525)
            }
            20 -> {
                val i = TestActivity.DEFAULT_INDEX
                val justOpen = !KeyValueStore.getBoolean("TEST_JUST_OPEN", false)
                KeyValueStore.putValue(justOpen, "TEST_JUST_OPEN")
                (activity.binding as TestActivityBinding).tvJustOpen.text = "just open:$justOpen"
            }
            21 -> {
                val i = TestActivity.DEFAULT_INDEX
                KeyValueStore.putValue(!KeyValueStore.getBoolean("fQmNObYDwn", false), "fQmNObYDwn")
                (activity.binding as TestActivityBinding).tvVConsole.text = "vConsole: ${KeyValueStore.getBoolean("fQmNObYDwn", false)}"
            }
            22 -> {
                val i = TestActivity.DEFAULT_INDEX
                activity.consentInformation.reset()
            }
            23 -> {
                val i = TestActivity.DEFAULT_INDEX
                AdManager.showOpenAd(false, activity, null)
            }
            24 -> {
                val i = TestActivity.DEFAULT_INDEX
                // Cases 24 and 25 run the same steps on TEST_JUST_SHOW_GDPR, so either action
                // flips the same flag.
                val cb_just_show_gdpr = !KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
                KeyValueStore.putValue(cb_just_show_gdpr, "TEST_JUST_SHOW_GDPR")
                (activity.binding as TestActivityBinding).tvJustShowGdpr.text = "The GDPR box is displayed each time:$cb_just_show_gdpr"
            }
            25 -> {
                val i = TestActivity.DEFAULT_INDEX
                val cb_just_show_gdpr = !KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)
                KeyValueStore.putValue(cb_just_show_gdpr, "TEST_JUST_SHOW_GDPR")
                (activity.binding as TestActivityBinding).tvJustShowGdpr.text = "The GDPR box is displayed each time:$cb_just_show_gdpr"
            }
            26 -> {
                val i = TestActivity.DEFAULT_INDEX
                val cb_just_native = !KeyValueStore.getBoolean("TEST_JUST_NATIVE", false)
                KeyValueStore.putValue(cb_just_native, "TEST_JUST_NATIVE")
                (activity.binding as TestActivityBinding).tvJustNative.text = "just native:$cb_just_native"
            }
            27 -> {
                val i = TestActivity.DEFAULT_INDEX
                // This key defaults to true, so with nothing stored the first tap stores false and
                // shows "news mid front show:false".
                val cb_news_start = !KeyValueStore.getBoolean("DLKVHHFSA", true)
                KeyValueStore.putValue(cb_news_start, "DLKVHHFSA")
                (activity.binding as TestActivityBinding).tvNewsMidFront.text = "news mid front show:$cb_news_start"
            }
            28 -> {
                // Callback of the score dialog; receives the entered content
                val content = context as String
                val i = TestActivity.DEFAULT_INDEX
                // The follow-up work runs as a coroutine in the activity's lifecycleScope, so it
                // is cancelled if the activity is destroyed. invoke returns without waiting for
                // it.
                activity.lifecycleScope.launch(ad.Q_2.c, block = ScoreResultTask())
            }
            else -> {
                val i = TestActivity.DEFAULT_INDEX
                // Any action number outside 0 to 28 lands here and toggles TEST_PRELOAD_INSERT.
                val preload_insert = !KeyValueStore.getBoolean("TEST_PRELOAD_INSERT", false)
                KeyValueStore.putValue(preload_insert, "TEST_PRELOAD_INSERT")
                (activity.binding as TestActivityBinding).tvPreloadInsert.text = "preload insert:$preload_insert"
            }
        }
        // Every action returns Unit, whatever it started.
        return Unit
    }
}
