/*
 * Shows the result page after a clean. It sets the base class's result type and ad keys, fills the
 * shared end layout with the clean's texts and the freed size, and makes the next button open the
 * recommended task.
 */
package com.ixvoro.quick.browser.ui.garbage.ui

import app.click.ClickBinder
import app.start.ClickHandler
import android.os.Bundle
import app.binding.TaskEndBinding
import app.cache.CacheManager
import app.garbage.EndType
import app.garbage.GarbageBaseActivity
import com.ixvoro.quick.browser.R

/** The clean's result page: the size freed ("intent_trash_result_size"). */
class GarbageEndActivity : GarbageBaseActivity() {
    override val origin: EndType = EndType.CLEAN
    override val nativeAdKey: String = "Ad_Clean_Result_Native"
    override val insertAdKey: String = "Ad_Clean_Result_Insert"

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The cast fails at run time unless the base class inflated a TaskEndBinding.
        val binding = binding as TaskEndBinding
        binding.titleText.setText(R.string.garbage_end_title)
        // The freed size comes from the intent extra and is 0 when that extra is absent;
        // CacheManager formats it for the text.
        binding.countText.text = getString(
            R.string.garbage_end_size,
            CacheManager.formatSize(intent.getLongExtra("intent_trash_result_size", 0L))
        )
        binding.iconImage.setImageResource(R.drawable.ic_end_page_icon_3)
        binding.subtitleText.setText(R.string.garbage_end_desc)
        binding.descText.setText(R.string.garbage_end_rec)
        binding.btnHotNext.setText(R.string.garbage_end_next)
        // The recommendation: the process boost.
        ClickBinder.onClick(ClickHandler(this, 24), binding.btnHotNext)
    }
}
