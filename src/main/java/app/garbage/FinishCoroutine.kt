/*
 * Ends the garbage activity: any nonzero delay, negative included, goes to finishAfterDelay, while
 * zero sets RESULT_OK and finishes at once.
 */
package app.garbage

import android.app.Activity
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity

suspend fun finishCoroutine(
    delay: Long,
    garbageActivity: GarbageActivity
) {
    if (delay != 0L) {
        GarbageActivity.finishAfterDelay(garbageActivity, delay)
    } else {
        garbageActivity.setResult(Activity.RESULT_OK)
        garbageActivity.finishWith(GarbageActivityAction(garbageActivity, 5))
    }
}
