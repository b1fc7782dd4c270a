package listeners

import app.launch.RemoteConfigDefaults
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Stores the remote config values once a fetch-and-activate (or a reload after a real-time
 * update) has completed.
 */
class FetchCompleteListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        RemoteConfigDefaults.applyRemoteConfig(task)
    }
}
