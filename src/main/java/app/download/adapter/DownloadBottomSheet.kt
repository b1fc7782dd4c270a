/*
 * A bottom sheet that shows a download's title and labels it video or image, with a native ad row
 * below. setupContent fills the views and registers statusListener on the event channel keyed by
 * StringHolder's class name. onDismiss unregisters it, destroys the held ad and clears
 * storageDialogShown. refreshAd decides whether the ad row shows and which background the overlay
 * gets. onResume calls it with false, and DelayedRefresh calls it with true after its one-second
 * delay.
 */
package app.download.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ads4.AdManager
import app.analytics.StringHolder
import app.binding.LoadingOverlayBinding
import app.dialog2.BaseBindingBottomSheet
import app.download.AdLoadCallback
import app.launch.getFileExtension
import app.download.EventHandler
import app.event.EventBus
import app.launch.KeyValueStore
import app.launch.isAnyDialogShowing
import app.launch.stopLottieAnimation
import app.launch.storageDialogShown
import app.start.ClickHandler
import app.click.ClickBinder
import com.google.android.gms.ads.nativead.NativeAd
import com.ixvoro.quick.browser.BaseApplication
import com.ixvoro.quick.browser.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import file.type.VideoExtensions

class DownloadBottomSheet : BaseBindingBottomSheet<LoadingOverlayBinding>() {
    var fileName: String? = null
    var title: String? = null
    var nativeAd: NativeAd? = null
    /**
     * Kept as a field so the instance registered in setupContent is the same one unregistered in
     * onDismiss.
     */
    val statusListener = EventHandler(this, 4)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LoadingOverlayBinding =
        LoadingOverlayBinding.inflate(inflater, container)

    override fun onContentReady() {
    }

    override fun setupContent() {
        binding.progressBar.visibility = View.GONE
        binding.animationView.visibility = View.VISIBLE
        stopLottieAnimation(binding.animationView)
        binding.headlineText.text = title
        // A null title leaves the label as laid out. An extension outside VideoExtensions.videos
        // gets the image text.
        title?.let {
            val extension = getFileExtension(it)
            if (extension in VideoExtensions.videos) {
                binding.labelText.setText(R.string.video)
            } else {
                binding.labelText.setText(R.string.image)
            }
        }
        ClickBinder.bind(ClickHandler(this, 16), binding.labelText)
        // Each setupContent registration must be matched by the unregister in onDismiss, or the
        // listener keeps a reference to this sheet.
        EventBus.channel(StringHolder::class.java.name)
            .register(statusListener)
    }

    override fun onStart() {
        super.onStart()
        // The fragment view's parent is the sheet container. Making it transparent leaves only the
        // content's own background drawn, and forcing STATE_EXPANDED opens the sheet fully.
        val bottomSheet = view?.parent as? View
        bottomSheet?.setBackgroundResource(R.color.transparent)
        BottomSheetBehavior.from(bottomSheet!!).apply {
            state =
                BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * landscapeToNative is passed both as showNativeAd's immediate flag and to AdLoadCallback.
     */
    fun refreshAd(landscapeToNative: Boolean) {
        // A USER_LEVEL above 0 (default 0) hides the ad row and applies the plain background,
        // whatever nativeAd holds. The held ad is left in place and destroyed only on dismiss.
        val userLevel = KeyValueStore.getInt("USER_LEVEL", 0)
        if (userLevel > 0) {
            binding.actionsRow.visibility = View.GONE
            binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
            return
        }
        when {
            !BaseApplication.adsReady -> {
                binding.actionsRow.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
                if (nativeAd != null) {
                    // If the fragment has no context, the method returns here: the row's
                    // visibility is already set, but the background is left unchanged.
                    binding.dimOverlay.setBackgroundColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.native_dialog_background_color
                        )
                    )
                } else {
                    binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
                }
            }

            isAnyDialogShowing() -> {
                binding.actionsRow.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
                if (nativeAd != null) {
                    binding.dimOverlay.setBackgroundColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.native_dialog_background_color
                        )
                    )
                } else {
                    binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
                }
            }

            AdManager.isVip() -> {
                binding.actionsRow.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
                if (nativeAd != null) {
                    binding.dimOverlay.setBackgroundColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.native_dialog_background_color
                        )
                    )
                } else {
                    binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
                }
            }

            AdManager.pendingFlag -> {
                binding.actionsRow.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
                if (nativeAd != null) {
                    binding.dimOverlay.setBackgroundColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.native_dialog_background_color
                        )
                    )
                } else {
                    binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
                }
            }

            else -> {
                // A null result keeps the earlier ad, so a refresh that returns nothing leaves an
                // ad already shown in place.
                nativeAd = AdManager.showNativeAd(
                    activity = activity,
                    container = binding.actionsRow,
                    placement = "Ad_Download_Native",
                    layoutId = R.layout.layout_native_ad_bottom,
                    immediate = landscapeToNative,
                    listener = AdLoadCallback(3, this, landscapeToNative)
                ) ?: nativeAd
                binding.actionsRow.visibility = if (nativeAd != null) View.VISIBLE else View.GONE
                if (nativeAd != null) {
                    binding.dimOverlay.setBackgroundColor(
                        ContextCompat.getColor(
                            context ?: return,
                            R.color.native_dialog_background_color
                        )
                    )
                } else {
                    binding.dimOverlay.setBackgroundResource(R.drawable.dialog_background)
                }
            }
        }
    }

    /**
     * Destroys the ad, resets the shared storageDialogShown flag and unregisters the listener.
     * This balances setupContent.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        nativeAd?.destroy()
        storageDialogShown = false
        EventBus.channel(StringHolder::class.java.name)
            .unregister(statusListener)
    }

    /**
     * Each return to the foreground re-evaluates the ad without immediate display.
     */
    override fun onResume() {
        super.onResume()
        refreshAd(false)
    }
}
