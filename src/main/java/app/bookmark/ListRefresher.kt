package app.bookmark

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.binding.BookmarkCreateBinding
import app.browser.ui.TabActionHandler
import app.location.ErrorCode
import app.start.ClickHandler
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity

/**
 * Result listeners; [kind] picks the owner. Kind 11: the folder picker's answer on the bookmark
 * edit screen, the bookmark goes to the chosen folder. Kind 3: the location settings check passed,
 * the fused tracker's request starts (ClickHandler kind 14). Kind 2: the location settings check
 * ended; the TabActionHandler gets whether location is usable.
 */
class ListRefresher(private val owner: Any, private val kind: Int) : ActivityResultCallback<ActivityResult>,
    OnSuccessListener<LocationSettingsResponse>, OnCompleteListener<LocationSettingsResponse> {
    override fun onActivityResult(result: ActivityResult) {
        val activity = owner as BookmarkCreateActivity
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return
        activity.bookmark?.parentId = data.getStringExtra("KEY_BOOKMARK_ID") ?: return
        (activity.binding as BookmarkCreateBinding).tvFolderValue.text = data.getStringExtra("KEY_BOOKMARK_NAME")
    }

    override fun onSuccess(response: LocationSettingsResponse) {
        (owner as ClickHandler).invoke(response)
    }

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        val usable = task.isSuccessful && task.result.locationSettingsStates?.isLocationUsable == true
        (owner as TabActionHandler).invoke(usable, if (task.isSuccessful) ErrorCode.NONE else ErrorCode.LOCATION_SERVICES_DISABLED)
    }
}
