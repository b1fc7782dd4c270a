/*
 * Shows a bottom-sheet speech-to-text panel with a looping voice animation, the saved language
 * name and a native ad area, and turns numeric state codes from a caller into view changes. The
 * caller assigns the speech recognizer, fills recognizedText and calls setState. Code 1 shows
 * listening visuals, 2 shows a placeholder, 4 shows partial text, 3 dismisses, and 5 either hands
 * the text to resultListener or shows a no-result view. Pausing always dismisses the sheet and
 * destroys the recognizer, and resuming retries the ad.
 */
package app.dialog3

import android.content.Intent
import android.speech.SpeechRecognizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsReporter
import app.ads4.AdManager
import app.binding.SttFragmentBinding
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.isAnyDialogShowing
import app.locale.LocaleManager
import app.click.ClickBinder
import com.google.android.gms.ads.nativead.NativeAd
import com.airbnb.lottie.LottieDrawable
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R

class SttDialogFragment : BaseBindingBottomSheet<SttFragmentBinding>() {

    /**
     * Never assigned in this class; dismissAllowingStateLoss destroys it, and the exception from
     * an unassigned lateinit is swallowed there.
     */
    lateinit var speechRecognizer: SpeechRecognizer
    lateinit var recognizerIntent: Intent

    var resultListener: VoiceResultListener? = null
    var nativeAd: NativeAd? = null
    /**
     * Empty means no speech captured, which makes setState(5, 7) show the no-result view instead
     * of calling the listener.
     */
    var recognizedText: String = ""

    companion object {
        /**
         * Cleared in onDestroyView; isShown is set in showSafely, while isActive is only ever
         * cleared here.
         */
        var isShown = false
        var isActive = false
    }

    override fun dismissAllowingStateLoss() {
        try {
            // Errors are swallowed so the sheet still closes even if the recognizer is unassigned.
            speechRecognizer.destroy()
        } catch (ignored: Throwable) {
            // Ignore
        }
        try {
            super.dismissAllowingStateLoss()
        } catch (ignored: Throwable) {
            // Ignore
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SttFragmentBinding {
        // Uses the fragment's own layoutInflater instead of the inflater parameter, and does not
        // attach to container.
        return SttFragmentBinding.inflate(layoutInflater)
    }

    override fun onContentReady() {
    }

    override fun setupContent() {
        AnalyticsReporter.logEvent("mic_type_show")
        val parent = view?.parent as? View
        parent?.setBackgroundResource(R.drawable.dialog_bg_vertical_up)

        // Gives the background a no-op click handler.
        ClickBinder.bindClick({}, binding.llBg)
        // Falls back to "English" when the saved language has no entry in LANGUAGES.
        binding.tvLanguage.text = LocaleManager.LANGUAGES.get(LocaleManager.getSavedLanguage())?.displayName ?: "English"

        binding.lottieVoice.apply {
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }

        ClickBinder.bindClick({
            // Tapping the icon finishes as if status 7 arrived, so the text is delivered or the
            // no-result view appears.
            setState(5, 7)
        }, binding.flIcon)
    }

    override fun showSafely(manager: FragmentManager) {
        isShown = true
        super.showSafely(manager)
    }

    fun setState(state: Int, connectionStatus: Int) {
        // Returns early once the dialog is gone or hidden, so late recognizer callbacks do not
        // touch views.
        val currentDialog = dialog ?: return
        if (!currentDialog.isShowing) return

        when (state) {
            1 -> {
                binding.lottieVoice.visibility = View.VISIBLE
                binding.tvNoResult.visibility = View.GONE
                binding.tvResult.visibility = View.GONE
                binding.spreadView.visibility = View.VISIBLE
                binding.ivListening.visibility = View.VISIBLE
                binding.ivIdle.visibility = View.GONE
            }
            2 -> {
                binding.lottieVoice.visibility = View.GONE
                binding.tvResult.visibility = View.VISIBLE
                binding.tvResult.text = "..."
            }
            3 -> {
                dismissAllowingStateLoss()
            }
            4 -> {
                try {
                    // For example, recognizedText "hello" shows "hello...".
                    binding.tvResult.text = "${recognizedText}..."
                } catch (ignored: Exception) {}
            }
            5 -> {
                try {
                    // Only status 7 evaluates the text; any other status dismisses without
                    // notifying the listener.
                    if (connectionStatus == 7) {
                        if (recognizedText.isEmpty()) {
                            binding.tvNoResult.visibility = View.VISIBLE
                            binding.spreadView.visibility = View.INVISIBLE
                            binding.ivListening.visibility = View.GONE
                            binding.ivIdle.visibility = View.VISIBLE
                            binding.tvResult.visibility = View.GONE
                            binding.lottieVoice.visibility = View.GONE
                        } else {
                            // The listener is called before dismissal, so it receives the text
                            // while the sheet still exists.
                            resultListener?.onVoiceResult(recognizedText)
                            dismissAllowingStateLoss()
                        }
                    } else {
                        dismissAllowingStateLoss()
                    }
                } catch (ignored: Throwable) {}
            }
        }
    }

    fun loadBannerAd(isImmediate: Boolean) {
        // A stored USER_LEVEL above 0 hides the ad area and both divider lines, whether or not an
        // ad is held.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            binding.rlAd.visibility = View.GONE
            binding.vBannerLine.visibility = View.GONE
            binding.vBannerLine1.visibility = View.GONE
            return
        }

        // In this branch and the following guard branches, no new ad is requested, and the area
        // stays visible only if an earlier load already stored an ad.
        if (!BaseApplication.adsReady) {
            val show = nativeAd != null
            binding.rlAd.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine1.visibility = if (show) View.VISIBLE else View.GONE
            return
        }

        val isDialogShown = isAnyDialogShowing()
        if (isDialogShown) {
            val show = nativeAd != null
            binding.rlAd.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine1.visibility = if (show) View.VISIBLE else View.GONE
            return
        }

        if (!BaseApplication.isForeground) {
            val show = nativeAd != null
            binding.rlAd.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine1.visibility = if (show) View.VISIBLE else View.GONE
            return
        }

        if (AdManager.pendingFlag) {
            val show = nativeAd != null
            binding.rlAd.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine.visibility = if (show) View.VISIBLE else View.GONE
            binding.vBannerLine1.visibility = if (show) View.VISIBLE else View.GONE
            return
        }

        val loadedAd = AdManager.showNativeAd(
            activity,
            binding.rlAd,
            "Stt_native",
            R.layout.ad_unified_large,
            isImmediate,
            null
        )

        // A null result keeps the previously stored ad, so a later call with no new ad still shows
        // the area.
        loadedAd?.let { nativeAd = it }

        val showAd = nativeAd != null
        binding.rlAd.visibility = if (showAd) View.VISIBLE else View.GONE
        binding.vBannerLine.visibility = if (showAd) View.VISIBLE else View.GONE
        binding.vBannerLine1.visibility = if (showAd) View.VISIBLE else View.GONE
    }

    /**
     * Resets both shared flags so a later showing starts from false.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isShown = false
        isActive = false
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always closes the sheet, which also destroys the recognizer.
        dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Retries the ad on every resume, passing false for isImmediate.
        loadBannerAd(false)
    }
}
