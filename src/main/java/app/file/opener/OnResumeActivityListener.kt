package app.file.opener

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Waits for the activity's return from the unknown-sources settings screen (kind 0): once it
 * resumes, the observer removes itself and, if installs are now allowed, the package at path is
 * installed.
 */
class OnResumeActivityListener(val kind: Int, val activity: FragmentActivity, val path: String) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        source.lifecycle.removeObserver(this)
        if (activity.packageManager.canRequestPackageInstalls()) {
            FileOpener.installApk(activity, path)
        }
    }
}
