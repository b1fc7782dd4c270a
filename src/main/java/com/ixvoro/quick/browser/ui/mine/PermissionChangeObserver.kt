/*
 * Treats a pause and the next resume of the observed owner as one permission round trip. On pause
 * it starts a coroutine in the dialog's scope, and on resume it reports the outcome.
 */
package com.ixvoro.quick.browser.ui.mine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.k_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import x7.PermissionChangeCoroutine
import x7.GuideNotifyDialog

class PermissionChangeObserver(val dialog: GuideNotifyDialog) : DefaultLifecycleObserver {
    // Runs while the app is paused, waiting for the permission change
    var job: Job? = null

    override fun onPause(owner: LifecycleOwner) {
        dialog.isWaitingForPermission = true
        job = dialog.lifecycleScope.launch(block = PermissionChangeCoroutine(dialog, owner))
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resumes that follow no pause here return early, since only onPause sets this flag.
        if (dialog.isWaitingForPermission.not()) {
            return
        }
        dialog.isWaitingForPermission = false
        job?.cancel()
        // Removing itself makes the check run once, so later pauses start no new coroutine.
        owner.lifecycle.removeObserver(this)

        if (k_2.o(true, 2)) {
            dialog.onPermissionGranted?.invoke()
            dialog.dismissAllowingStateLoss()
        } else {
            dialog.onPermissionDenied?.invoke()
        }
    }
}
