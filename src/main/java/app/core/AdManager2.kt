/*
 * Adapts one object to many callback interfaces, with `kind` and `delegate` deciding which role a
 * given instance plays. Most callbacks cast `delegate` to the type their role expects and forward
 * to it, so an instance must be built with the delegate its callbacks will cast to. The
 * interstitial callbacks (`onAdShown`, `onAdDismissed`, `onAdClose`, `onAdClicked`) do not depend
 * on `kind`; they update shared static state in `AdManager` and send analytics. The native-ad
 * callbacks branch on `kind` between a plain `RelativeLayout` and a `SearchActivity2`. The same
 * class also blurs bitmaps through RenderScript, reports bid losses, forwards menu and inset
 * events, and checks billing product lists.
 */
package app.core

import adunit.AdPlacementInfo
import adunit.BidItem
import app.analytics.ActionEventSender
import app.analytics.AnalyticsReporter
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import app.ads3.BidLossReason
import bidding.BidResultListener
import billing.BillingProduct
import binder.BaseBinder
import app.binding.CleanerBinding
import com.ixvoro.quick.browser.BaseApplication
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd
import com.google.android.gms.internal.mlkit_vision_barcode.zzrs
import com.google.android.gms.internal.mlkit_vision_barcode.zzwe
import com.google.android.gms.internal.mlkit_vision_barcode.zzwo
import com.google.android.gms.internal.mlkit_vision_barcode.zzws
import com.google.android.gms.internal.play_billing.zzai
import app.ads.CallbackAdapter
import expression.ExpressionResolver
import identity.OaidListener
import insets.OnApplyWindowInsetsListener
import insets.WindowInsetsCompat
import insets.WindowInsetsControllerApi30
import insets.WindowInsetsControllerLegacy
import install.InstallResultCallback
import app.ads4.AdCloseListener
import app.ads4.AdManager
import interstitial.InterstitialAdListener
import app.ads4.VipPlan
import layout.ActionTask
import menu.MenuBuilder
import menu.MenuCallback
import menu.MenuPresenterCallback
import nativead.NativeAdListener
import network.AdNetworks
import oaid.OaidRequest
import quirks.DeviceQuirkStore
import scanner.BarcodeModelHelper
import app.search.SearchActivity2
import style.DividerStyle
import style.Orientation
import toggle.SwitchController
import toggle.ToggleListener
import app.util.CommonUtils
import views.DividerView
import widget.ToolbarMenuBridge
import java.io.Serializable
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AdManager2 : MenuPresenterCallback, BidResultListener, MenuCallback, InstallResultCallback,
    InterstitialAdListener, zzwo, OnApplyWindowInsetsListener, NativeAdListener, ToggleListener {

    // Selects which role this instance plays; each callback casts delegate accordingly.
    @JvmField
    val kind: Int;

    /**
     * The runtime type depends on the constructor; a callback invoked on an instance holding
     * another type fails with ClassCastException at its cast. `setProducts` replaces it after
     * construction.
     */
    @JvmField
    var delegate: Any?;

    /**
     * The caller must pair `kind` with the delegate type that the callbacks it will receive cast
     * to.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind;
        this.delegate = delegate;
    }


    constructor(baseBinder: BaseBinder) {
        kind = 1;
        delegate = baseBinder;
    }

    /**
     * Builds its own delegate from `kind`: 14 gets a CopyOnWriteArrayList, 18 the stored quirk, 10
     * null, and any other value a WeakHashMap (for example, kind 3).
     */
    constructor(kind: Int) {
        this.kind = kind;
        when (kind) {
            14 -> {
                delegate = CopyOnWriteArrayList<Any?>()
            }

            18 -> {
                // The nullable cast lets a missing quirk leave `delegate` null instead of
                // throwing.
                val quirk = DeviceQuirkStore.quirks.get(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?;
                delegate = quirk;
            }

            10 -> {
                delegate = null;
            }

            else -> delegate = WeakHashMap<Any?, Any?>();
        }
    }

    /**
     * Kind 6; `blurBitmap` casts `delegate` back to this RenderScript context.
     */
    constructor(renderScript: RenderScript) {
        kind = 6;
        delegate = renderScript;
    }

    /**
     * Kind 12; wraps `view` in a CallbackAdapter and chooses an insets controller by API level.
     */
    constructor(
        window: Window, view: View
    ) {
        kind = 12;

        val callbackAdapter = CallbackAdapter(view);
        // `Window.insetsController` exists only from API 30 (R), so older devices use the legacy
        // controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val e = WindowInsetsControllerApi30(window.insetsController, callbackAdapter)
            e.window = window;
            delegate = e;
        } else {
            delegate = WindowInsetsControllerLegacy(window, callbackAdapter);
        }


    }


    private fun stubR() {

    }

    private fun stubQ() {

    }


    override fun onMenuClosed(
        menuBuilder: MenuBuilder,
        menu: Boolean
    ) {
        (delegate as CompatDelegate).closeActionMenu(
            menuBuilder
        )
    }

    /**
     * Only the result code reaches the receiver; for codes 6, 7 and 8 the payload is cast to
     * Throwable first.
     */
    override fun setResult(resultCode: Int, intent: Serializable) {
        // error result codes carry the causing Throwable
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            val error = intent as Throwable
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Kind 9 ignores this event; every other kind treats `delegate` as a SearchActivity2.
     */
    override fun onAdReady() {

        when (kind) {
            9 -> {

            }

            else -> {
                val activity = delegate as SearchActivity2

                // Returning early keeps a finishing activity from loading a new native ad.
                if (activity.isClosing()) {
                    return;
                }


                if (BaseApplication.isShowAd) {

                    activity.loadNativeAd(true)

                }


            }
        }

    }

    /**
     * If the menu view's `S` is non-null, it is taken as a ToolbarMenuBridge, and its target
     * Toolbar's `c0` handles the item; otherwise false reports the item as unhandled.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val popup = (delegate as ActionMenuView).S
        if (popup != null) return ((popup as ToolbarMenuBridge).target as Toolbar).c0.onMenuItemSelected(item)
        return false
    }

    /**
     * Reports a win at price 0.0 whatever `bidItem` holds.
     */
    override fun onLoaded(bidItem: BidItem) {
        (delegate as PAGBannerAd).win(0.0)
    }

    override fun enable() {
        (delegate as SwitchController).setEnabled(true)
    }

    /**
     * The argument is ignored; the listener always receives the fixed text "no oaid".
     */
    fun onOaidFailed(oaid: String?) {
        ((delegate as OaidRequest).listener as OaidListener).onFailure("no oaid")
    }

    /**
     * Notifies the optional listener, starts loading the next interstitial, then clears the
     * per-scene flags that `onAdShown` set for this placement.
     */
    override fun onAdDismissed(adInfo: AdPlacementInfo?) {
        (delegate as AdCloseListener?)?.onAdDismissed()

        AdManager.loadInsertAd(VipPlan.DEFAULT)

        // A null `adInfo` becomes "", which matches a scene set only if that set contains an empty
        // id.
        val placementId = adInfo?.placementId ?: ""

        if (AdManager.stopProcessScenes.contains(placementId)) {
            AdManager.stopInsertLoaded = false
        }

        if (AdManager.finishScenes.contains(placementId)) {
            AdManager.finishInsertLoaded = false
        }

        if (AdManager.stopOrFinishScenes.contains(placementId)) {
            AdManager.resultInsertLoaded = false
        }

        AdManager.backOrResultScenes.contains(placementId)

        // Cleared last, so `insertShowing` stays true while the reload and flag updates run.
        AdManager.insertShowing = false;
    }

    fun reportOaid(oaidReason: Boolean, oaid: String?) {
        ((delegate as OaidRequest).listener as OaidListener).onResult(oaidReason, oaid)
    }

    /**
     * Kind 9 hides the banner container; any Throwable is swallowed so a failed ad never escapes
     * this callback.
     */
    override fun onAdFailed() {
        when (kind) {
            9 -> {

                try {
                    (delegate as RelativeLayout).visibility = View.GONE

                } catch (e: Throwable) {
                }
            }

            else -> {
                val activity = delegate as SearchActivity2

                if (activity.isClosing()) {
                    return;
                }


                val binding: CleanerBinding = activity.getBinding() as CleanerBinding

                // If the activity still holds an earlier native ad, the ad area stays visible; it
                // is hidden only when there is nothing to show.
                binding.rlAd.visibility = if (activity.nativeAd != null) {

                    View.VISIBLE

                } else {

                    View.GONE
                }

            }
        }

    }

    /**
     * Records show time and count, sends analytics, notifies the listener, sets the per-scene
     * flags that `onAdDismissed` later clears, then marks an interstitial as showing.
     */
    override fun onAdShown(adInfo: AdPlacementInfo?) {

        // `elapsedRealtime` counts from boot, so wall-clock changes do not shift these timestamps.
        AdManager.lastAdShowTime = SystemClock.elapsedRealtime()
        AdManager.recordAdShow()

        val placementId = adInfo?.placementId ?: ""

        AnalyticsReporter.logEvent("Ad_insert_show")
        ActionEventSender.sendShowEvent(
            AnalyticsReporter.messageConfig.eventSender as ActionEventSender,
            placementId
        )

        AdManager.lastPreviewAdTime = SystemClock.elapsedRealtime()

        (delegate as AdCloseListener?)?.onAdLoaded2()

        if (AdManager.stopProcessScenes.contains(placementId)) {
            AdManager.stopInsertLoaded = true
        }

        if (AdManager.finishScenes.contains(placementId)) {
            AdManager.finishInsertLoaded = true
        }

        if (AdManager.stopOrFinishScenes.contains(placementId)) {
            AdManager.resultInsertLoaded = true
        }

        AdManager.backOrResultScenes.contains(placementId)
        // Preloading is tried before `insertShowing` becomes true.
        AdManager.tryAutoPreload()
        AdManager.insertShowing = true
    }

    override fun dispatchMenuChange(menu: MenuBuilder) {
        val menuState = (delegate as ActionMenuView).N
        if (menuState != null) {
            menuState.onMenuModeChange(menu)
        }
    }

    /**
     * Returns a blurred bitmap; any radius above 25 is also downscaled, so the result can be
     * smaller than `src`.
     */
    fun blurBitmap(src: Bitmap, radius: Int): Bitmap {

        // Radius 0 returns `src` itself, not a copy.
        if (radius == 0) return src

        // the blur script caps the radius at 25, so larger radii downscale the bitmap instead
        var scale = 1f
        var r = radius
        if (r > 25) {
            // For example, radius 50 gives scale 2 and r 25, so a 400×300 source becomes 200×150
            // before blurring at radius 25.
            scale = (1.0f * r) / 25
            r = 25
        }

        val bitmap: Bitmap
        if (scale == 1f)
            // Copying keeps `src` untouched when no scaling is needed.
            bitmap = src.copy(src.config, false)
        else
            bitmap = Bitmap.createScaledBitmap(
                src,
                (src.width / scale).toInt(),
                (src.height / scale).toInt(), false
            )

        val rs = delegate as RenderScript
        // Blur output goes to a second allocation of the same type, is copied back into `bitmap`,
        // and then all three RenderScript objects are destroyed; the shared context in `delegate`
        // is left alive.
        val alloc = Allocation.createFromBitmap(rs, bitmap)
        val out = Allocation.createTyped(rs, alloc.getType())
        // U8_4 matches four 8-bit channels per pixel.
        val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blur.setRadius(r.toFloat())
        blur.setInput(alloc)
        blur.forEach(out)
        out.copyTo(bitmap)
        alloc.destroy()
        out.destroy()
        blur.destroy()
        return bitmap
    }

    /**
     * Reloads first, then notifies the listener, clears `insertShowing` and updates the show
     * count.
     */
    override fun onAdClose() {
        AdManager.loadInsertAd(VipPlan.DEFAULT)
        (delegate as AdCloseListener?)?.onAdClose()
        AdManager.insertShowing = false
        AdManager.handleShowCount()
    }

    /**
     * Only kind 9 reacts, showing the container and swallowing any Throwable.
     */
    override fun onAdShow() {
        when (kind) {
            9 -> {

                try {
                    (delegate as RelativeLayout).visibility = View.VISIBLE

                } catch (e: Throwable) {
                }
            }

            else -> {
            }
        }

    }

    /**
     * Copies the left, top and right insets into the task and applies them; the bottom inset is
     * not copied. The same insets are returned, so they are passed on unconsumed.
     */
    override fun onApplyWindowInsets(view: View, c0: WindowInsetsCompat): WindowInsetsCompat {

        val task = delegate as ActionTask
        task.insetLeft = c0.getInsetLeft()
        task.insetTop = c0.getInsetTop()
        task.insetRight = c0.getInsetRight()
        task.applyInsets()
        return c0

    }

    override fun openMenu(menuBuilder: MenuBuilder): Boolean {
        // 108 is the support action bar feature id
        val callback = (delegate as CompatDelegate).window.callback

        callback?.onMenuOpened(108, menuBuilder)

        return true
    }

    /**
     * Reports a bid loss on the banner: BID_WIN_NOT_SHOW maps to "2", INTERNAL or TIMEOUT to "1",
     * and every other reason to "102".
     */
    override fun onError(
        bidItem: BidItem,
        secondBid: BidItem?,
        reason: BidLossReason
    ) {

        val reasonStr: String =
            if (reason == BidLossReason.BID_WIN_NOT_SHOW) {

                "2"
            } else if (reason == BidLossReason.INTERNAL || reason == BidLossReason.TIMEOUT) {

                "1"

            } else {

                "102"
            }

        val bidding: PAGClientBidding = delegate as PAGBannerAd


        // With a competing bid, its price and network name are reported, with networks 4 and 11
        // overriding the looked-up name; without one, the loss is reported at 0.0 with an empty
        // name.
        if (secondBid != null) {
            val network = secondBid.network
            var networkName = AdNetworks.nameOf(network)
            if (network == 4) {
                networkName = "admob"
            } else if (network == 11) {
                networkName = "fan"
            }
            bidding.loss(
                secondBid.price,
                reasonStr,
                networkName
            )
        } else
            bidding.loss(0.0, reasonStr, "")


    }

    /**
     * Throws on a null or empty list, or when products other than "play_pass_subs" span more than
     * one type. For example, two "subs" plus one "play_pass_subs" passes, while "subs" with
     * "inapp" throws. A valid list replaces `delegate`.
     */
    fun setProducts(viewList: List<*>?) {

        if (viewList.isNullOrEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }

        val typeSet = HashSet<String>()

        // The cast is unchecked, so an element that is not a BillingProduct fails inside the loop.
        val mutableList = viewList as List<BillingProduct>
        for (product in mutableList) {
            if ("play_pass_subs" == product.productType) {
                continue
            }
            typeSet.add(product.productType)
        }

        if (typeSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }

        delegate = zzai.zzj(mutableList)


    }

    /**
     * Revenue is sent only when placement info is present.
     */
    override fun recordImpression(adInfo: AdPlacementInfo?) {

        if (adInfo != null)
            CommonUtils.sendAdRevenueEvent(adInfo)
    }

    /**
     * Counts the click, logs it with the placement id (or "" when absent), sends the click event,
     * and stamps `AdManager.lastLoadTime`.
     */
    override fun onAdClicked(adInfo: AdPlacementInfo?) {

        AdManager.recordAdClick()

        val lock = AnalyticsReporter.lock

        val placementId = adInfo?.placementId ?: ""

        AnalyticsReporter.logEventWithArg(
            "Ad_insert_click", placementId
        )

        val s = AnalyticsReporter.messageConfig.eventSender as ActionEventSender
        ActionEventSender.sendClickEvent(
            s, adInfo?.placementId ?: ""
        )

        AdManager.lastLoadTime = SystemClock.elapsedRealtime()

    }

    /**
     * Sets TYPE_THICK on the zzrd builder when a bundled barcode model is reported, else
     * TYPE_THIN. It nests `delegate` (as zzrb) through zzrs and returns the builder wrapped by
     * `zzws.zzf`.
     */
    override fun zza(): zzwe {

        val clipnailInfoBuilder = zzrd()
        clipnailInfoBuilder.zze(
            if (BarcodeModelHelper.isBundledModel()) zzra.TYPE_THICK else zzra.TYPE_THIN
        );

        val ClipnailBuilder = zzrs();
        ClipnailBuilder.zzb(delegate as zzrb);

        clipnailInfoBuilder.zzh(ClipnailBuilder.zzc())

        return zzws.zzf(clipnailInfoBuilder)

    }


    companion object {

        /**
         * A null style falls back to the fixed default color and a horizontal divider. Otherwise
         * both properties are evaluated against `resolver`: the color must evaluate to a Number,
         * and any orientation other than HORIZONTAL makes the divider non-horizontal.
         */
        @JvmStatic
        fun applyDivider(
            dividerView: DividerView,
            divider: DividerStyle?,
            resolver: ExpressionResolver,
        ) {
            if (divider == null) {
                dividerView.setDividerColor(0x14000000)
                dividerView.setHorizontal(true)


            } else {
                dividerView.setDividerColor((divider.color.evaluate(resolver) as Number).toInt())
                dividerView.setHorizontal(divider.orientation.evaluate(resolver) as Orientation == Orientation.HORIZONTAL)
            }
        }

        /**
         * `preScale(-1, 1)` mirrors across the vertical axis, and `createBitmap` with that matrix
         * returns a new bitmap of the same size; the source is left unchanged.
         */
        @JvmStatic
        fun flipHorizontally(bitmap: Bitmap): Bitmap {
            val matrix = Matrix()
            matrix.preScale(-1.0f, 1.0f)
            val newBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                false
            )
            newBitmap.density = 160;
            return newBitmap
        }


    }


}
