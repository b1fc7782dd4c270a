package app.garbage

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.ads4.AdManager
import app.binding.TaskEndBinding
import app.click.ClickBinder
import app.dialog2.BaseActivity
import com.ixvoro.quick.browser.R

/**
 * Base of the result pages (TaskEndActivity, GarbageEndActivity): the page of [origin] with its
 * native ad ([nativeAdKey]); leaving it, by back or the title's back, shows the interstitial
 * [insertAdKey] first.
 */
abstract class GarbageBaseActivity : BaseActivity<ViewBinding>() {
    abstract val origin: EndType
    abstract val nativeAdKey: String
    abstract val insertAdKey: String

    override fun createBinding(): ViewBinding = TaskEndBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        val binding = binding as TaskEndBinding
        ClickBinder.bind({ finishWithAd(this) }, binding.ivBack)
        AdManager.showNativeAd(this, binding.adContainer, nativeAdKey, R.layout.ad_unified_large, true, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithAd(this)
    }

    companion object {
        /** Leaves the result page with its interstitial (when one is loaded and due). */
        @JvmStatic
        fun finishWithAd(activity: GarbageBaseActivity): Any? {
            AdManager.showInsertAd(activity, activity.insertAdKey)
            activity.finish()
            return Unit
        }
    }
}
