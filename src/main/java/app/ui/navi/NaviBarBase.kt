/*
 * Base for a navigation bar view that holds its binding and action and updates the download
 * button's enabled state and tint, the download red point and the tab count text.
 */
package app.ui.navi

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import app.binding.NaviBarBinding
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.R

abstract class NaviBarBase(context: Context?, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context!!, attrs, defStyle) {
    /**
     * lateinit, so subclasses must set it before these methods run, or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NaviBarBinding
    var action: ViewStateListener? = null

    fun setDownloadEnabled(yes: Boolean) {
        binding.ivDownload.isEnabled = yes
        if (yes) {
            binding.ivDownload.setColorFilter(getContext().getColor(R.color.text_dark_color), PorterDuff.Mode.SRC_IN)
        } else {
            binding.ivDownload.setColorFilter(getContext().getColor(R.color.text_hint_color), PorterDuff.Mode.SRC_IN)
        }
    }

    fun updateDownloadRedPoint() {
        val showDownloadRedPoint: Int = KeyValueStore.getInt("SHOW_DOWNLOAD_RED_POINT_KEY", 0)
        // Any stored value other than 0 shows the red point; a stored 0, or the default 0 passed
        // here, hides it.
        if (showDownloadRedPoint == 0) binding.ivDownloadRedPoint.visibility = GONE else binding.ivDownloadRedPoint.visibility = VISIBLE
    }

    fun setTabCount(numStr: String) {
        binding.tvTabCount.text = numStr
    }
}
