/*
 * Shows the result page after tasks are stopped. It fills the texts and icon, reports the stopped
 * count taken from the launching intent, and sends the Next button on to the recommended websites
 * screen.
 */
package com.ixvoro.quick.browser.ui.task

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.binding.TaskEndBinding
import app.click.ClickBinder
import app.util.WindowUtils
import com.ixvoro.quick.browser.R
import app.garbage.EndType
import app.garbage.GarbageBaseActivity
import com.ixvoro.quick.browser.ui.recommend.RecommendWebsitesActivity

class TaskEndActivity: GarbageBaseActivity() {

    override val origin: EndType = EndType.TASK
    override val nativeAdKey: String = "Ad_Process_Result_Native"
    override val insertAdKey: String = "Ad_Process_Result_Insert"

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        WindowUtils.setStatusBarColor(window, ContextCompat.getColor(applicationContext, R.color.blue_E2DDF9))
        val binding = binding as TaskEndBinding

        binding.titleText.setText(R.string.cpu_cooling_down)
        // A missing INTENT_STOP_COUNT extra falls back to 0, so the text then shows a count of 0.
        binding.countText.text = getString(R.string.end_reduced_stopped_task, intent.getIntExtra("INTENT_STOP_COUNT", 0).toString())
        binding.iconImage.setImageResource(R.drawable.ic_end_page_icon_3)
        binding.subtitleText.setText(R.string.usage_high)
        binding.descText.setText(R.string.tap_show_up_time_2)
        binding.btnHotNext.setText(R.string.next)

        ClickBinder.onClick({
            // Calling finish() after starting the next screen removes this page from the back
            // stack, so Back from the recommendations does not come back here.
            startActivity(android.content.Intent(this, RecommendWebsitesActivity::class.java))
            finish()
        }, binding.btnHotNext)

    }
}
