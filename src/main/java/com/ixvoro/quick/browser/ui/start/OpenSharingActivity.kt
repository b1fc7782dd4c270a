/*
 * Shows a progress layout while text shared into the app is passed on to MainActivity.
 * onInitialize colors the system bars and starts OpenSharingProgressTask. onAfterInitialize starts
 * OpenSharingCheckTask. Both run as coroutines in the activity's lifecycle scope, and
 * forwardToMainActivity builds the outgoing intent from this activity's own intent.
 */
package com.ixvoro.quick.browser.ui.start

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.binding.ConstraintProgressBinding
import app.dialog2.BaseActivity
import com.ixvoro.quick.browser.ui.main.MainActivity
import kotlinx.coroutines.launch
import app.util.WindowUtils
import app.start.OpenSharingCheckTask
import app.start.OpenSharingProgressTask

class OpenSharingActivity : BaseActivity<ConstraintProgressBinding>() {

    override fun onInitialize(savedInstanceState: Bundle?) {
        WindowUtils.setSystemBarColor(window, 0)
        // The task receives both the activity and the coroutine scope it runs in.
        lifecycleScope.launch { OpenSharingProgressTask(this@OpenSharingActivity)(this) }
    }

    override fun onAfterInitialize() {
        // Once resumed, the share is handed to the main window and this screen closes.
        lifecycleScope.launch { OpenSharingCheckTask(this@OpenSharingActivity)(this) }
    }

    override fun createBinding(): ConstraintProgressBinding = ConstraintProgressBinding.inflate(layoutInflater)

    companion object {
        // Hands the shared content over to the main screen
        fun forwardToMainActivity(activity: OpenSharingActivity) {
            // Only the action, MIME type and EXTRA_TEXT are copied. A missing text extra is put as
            // null, and this method does not finish the calling activity.
            val intent = Intent(activity, MainActivity::class.java)
            intent.action = activity.intent.action
            intent.type = activity.intent.type
            intent.putExtra(
                Intent.EXTRA_TEXT,
                activity.intent.getStringExtra(Intent.EXTRA_TEXT)
            )
            activity.startActivity(intent)
        }
    }
}
