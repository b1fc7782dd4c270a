package com.ixvoro.quick.browser.notify

import android.os.Bundle
import android.widget.Button
import androidx.viewbinding.ViewBinding
import app.binding.NotiTestBinding
import app.dialog2.BaseActivity
import notification.NotiTestClickListener

/**
 * Debug screen that fires each push type: one button per NotiTestClickListener kind (0 toggles
 * the 3-second delay). Nothing in the app opens it.
 */
class NotiTestActivity : BaseActivity<NotiTestBinding>() {
    /** Whether the sends wait 3 seconds first. */
    var delayBomb = false

    override fun createBinding(): ViewBinding = NotiTestBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        val views = binding as NotiTestBinding
        LABELS.forEachIndexed { kind, label ->
            val button = Button(this)
            button.text = label
            button.setOnClickListener { NotiTestClickListener(this, kind).invoke(it) }
            views.llButtons.addView(button)
        }
    }

    companion object {
        private val LABELS = listOf(
            "Delay 3 s", "Clean", "Lucky", "Process", "Download link", "News", "Weather",
            "Junk found", "Install", "Uninstall", "Daily report", "Boost"
        )
    }
}
