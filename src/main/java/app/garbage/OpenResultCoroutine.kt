/*
 * One second after starting, opens the end screen with the cleaned size and shows the finish
 * interstitial unless one was already shown. It then closes this activity, and does nothing at all
 * if the activity is already closing.
 */
package app.garbage

import android.content.Intent
import app.ads4.AdManager
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageEndActivity
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageNextActivity
import kotlinx.coroutines.delay

suspend fun openResultCoroutine(activity: GarbageNextActivity) {
    delay(1000L)
    if (activity.isDestroyedOrFinishing) return
    val trashResultSize = activity.trashResultSize
    val intent = Intent(activity, GarbageEndActivity::class.java)
    // The receiving screen must read the size under this same key.
    intent.putExtra("intent_trash_result_size", trashResultSize)
    activity.startActivity(intent)
    if (!activity.adShown) {
        AdManager.showInsertAd(activity, "Ad_Clean_Finish_Insert")
    }
    activity.finish()
}
