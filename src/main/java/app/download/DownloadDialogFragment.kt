/*
 * Shows a bottom sheet with a spinning progress ring, a message taken from title and a cancel
 * button, and manages an optional native ad below it. setupContent logs a page event, starts the
 * ring, wires the button and registers a block under FileNameEvent's class name that closes the
 * sheet. Each onResume calls loadAd(false). That call either hides the ad area or reflects whether
 * adHandle is set, and it asks AdManager for a new ad on one branch only. onDismiss releases the
 * ad handle and clears the shared isShowing flag.
 */
package app.download

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads3.AdSourceLoader
import app.ads4.AdManager
import app.analytics.EventTracker
import app.analytics.FileNameEvent
import app.binding.LoadingOverlayBinding
import app.dialog2.BaseBindingBottomSheet
import app.launch.KeyValueStore
import app.launch.isAnyDialogShowing
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import util.ClickBinder

class DownloadDialogFragment : BaseBindingBottomSheet<LoadingOverlayBinding>() {
    var title: String? = null
    /**
     * Ad held by this sheet. loadAd replaces it only with a non-null result and releases the
     * previous one, and onDismiss releases it.
     */
    var adHandle: AdSourceLoader? = null

    companion object {
        /**
         * Shared by every instance through the companion object; onDismiss sets it back to false.
         */
        var isShowing = false
    }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoadingOverlayBinding {
        return LoadingOverlayBinding.inflate(inflater, container)
    }

    override fun setupContent() {
        val event = "Kib_Browser_add_download_page"
        EventTracker.logEvent(event)


        val spinner = binding.progressRing
        spinner.visibility = View.VISIBLE
        val loadingAnimation = binding.lottieCheck
        loadingAnimation.visibility = View.GONE

        // Turns the ring a full 360 degrees every 2000 ms and repeats without end.
        val animator = ObjectAnimator.ofFloat(binding.progressRing, "rotation", 0f, 360f)
        animator.duration = 2000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()


        binding.messageText.setText(R.string.recording_audio_source)
        binding.btnPlay.setText(R.string.cancel)
        binding.messageText.text = title


        val textView = binding.btnPlay
        // The button labelled cancel just closes the sheet.
        ClickBinder.bind(this::onCancelClicked, textView)


        // The block given here closes the sheet with dismissAllowingStateLoss, which does not
        // throw if the fragment state has already been saved.
        Z5.d_2
            .l(FileNameEvent::class.java.name)
            .a(this) {
                dismissAllowingStateLoss()
            }


    }

    override fun onContentReady() {

    }


    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * showDisplayAd is only forwarded to AdManager.showNativeAd and its AdLoadCallback; every
     * other branch ignores it.
     */
    fun loadAd(showDisplayAd: Boolean) {
        // A missing USER_LEVEL counts as 0, so only a stored level above 0, such as 2, hides the
        // ad area outright.
        val userLevel = KeyValueStore.getInt("USER_LEVEL", 0)
        if (userLevel > 0) {
            binding.rlAd.visibility = View.GONE
            binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

        } else {
            if (BaseApplication.deferred) {
                // While another dialog is showing, no new ad is requested; the area only shows or
                // hides depending on an ad already held.
                if (isAnyDialogShowing()) {
                    val shouldShowAd = adHandle != null
                    binding.rlAd.visibility = if (shouldShowAd) View.VISIBLE else View.GONE
                    if (shouldShowAd) {
                        // A null context returns from loadAd here, after the visibility is set but
                        // before any background is applied.
                        val color = h0.b_2.a(
                            context ?: return,
                            R.attr.colorFrameAdBackground
                        )
                        binding.backgroundView.setBackgroundColor(color)

                    } else {
                        binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

                    }
                } else {

                    // Once the locale is processed, the area again only mirrors the ad already
                    // held.
                    if (BaseApplication.isLocaleProcessed) {
                        val shouldShowAd = adHandle != null
                        binding.rlAd.visibility =
                            if (shouldShowAd) View.VISIBLE else View.GONE
                        if (shouldShowAd) {
                            val color = h0.b_2.a(
                                context ?: return,
                                R.attr.colorFrameAdBackground
                            )
                            binding.backgroundView.setBackgroundColor(color)

                        } else {
                            binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

                        }
                    } else {
                        // The only branch that requests a new ad: deferred start, no other dialog
                        // showing, locale not yet processed and AdManager.pendingFlag false.
                        if (!AdManager.pendingFlag) {
                            val newAdHandle = AdManager.showNativeAd(
                                activity, binding.rlAd, "Kib_Ad_Task_Native",
                                R.layout.large_ad_layout, showDisplayAd,
                                AdLoadCallback(0, this, showDisplayAd)
                            )

                            // A null result keeps the earlier handle, so a previous ad stays
                            // visible when no new one arrives. A new handle replaces the old one
                            // and releases it unless it is the same object.
                            if (newAdHandle != null) {
                                if (adHandle !== newAdHandle) adHandle?.release()
                                adHandle = newAdHandle
                            }

                            val shouldShowAd = adHandle != null
                            binding.rlAd.visibility =
                                if (shouldShowAd) View.VISIBLE else View.GONE
                            if (shouldShowAd) {
                                val color = h0.b_2.a(
                                    context ?: return,
                                    R.attr.colorFrameAdBackground
                                )
                                binding.backgroundView.setBackgroundColor(color)

                            } else {
                                binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

                            }
                        } else {
                            val shouldShowAd = adHandle != null
                            binding.rlAd.visibility =
                                if (shouldShowAd) View.VISIBLE else View.GONE
                            if (shouldShowAd) {
                                val color = h0.b_2.a(
                                    context ?: return,
                                    R.attr.colorFrameAdBackground
                                )
                                binding.backgroundView.setBackgroundColor(color)

                            } else {
                                binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

                            }
                        }
                    }

                }
            } else {
                // Without a deferred start no ad is requested, and the area only mirrors adHandle.
                val shouldShowAd = adHandle != null
                binding.rlAd.visibility = if (shouldShowAd) View.VISIBLE else View.GONE
                if (shouldShowAd) {
                    val color = h0.b_2.a(
                        context ?: return,
                        R.attr.colorFrameAdBackground
                    )
                    binding.backgroundView.setBackgroundColor(color)

                } else {
                    binding.backgroundView.setBackgroundResource(R.drawable.ad_frame_bottom_background)

                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The ad is released whenever the sheet closes, by any path.
        adHandle?.release()
        isShowing = false
    }

    override fun onResume() {
        super.onResume()
        // Runs the ad check each time the sheet returns to the foreground, never asking for the
        // display variant.
        loadAd(false)
    }
}
