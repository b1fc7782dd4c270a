/*
 * Handles clicks on header rows by calling GarbageHelper.requestStorage with GarbageOrigin.FILE,
 * using the adapter's context cast to AppCompatActivity. Kind 0 and every other kind make the same
 * call.
 */
package app.filecategory

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.cleaner.GarbageOrigin
import app.garbage.GarbageHelper

class GarbageTypeClickHandler(
    private val adapter: GarbageAdapter,
    private val garbageType: Int
) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (garbageType) {
            0 -> {
                GarbageHelper.requestStorage(adapter.context as AppCompatActivity, GarbageOrigin.FILE)
            }
            else -> {
                GarbageHelper.requestStorage(adapter.context as AppCompatActivity, GarbageOrigin.FILE)
            }
        }
    }
}
