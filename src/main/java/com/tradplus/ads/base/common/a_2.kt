package com.tradplus.ads.base.common

import a6.DatabaseUtils
import admob.AdHelper
import app.ads3.AdCacheStore
import app.ads3.AppOpenAdAdapter
import app.ads3.InterstitialAdapter2
import app.ads3.ValueCountPair
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

// Built as the holder (kind, target) that app/banner's page click reads (TabActionListener kind 3) and as the paid-event
// listener of the ad engine's AdMob app-open and interstitial adapters (kinds 23, 24);
// its roles wait, with the library and app classes they name:
/*
import tasks.WebHomeRecycler
import tasks.ImageFrame

import binding.GarbageBaseBinding
import binding.GarbageBinding

import app.file.opener.MediaScanner

import app.launch.AppScope

import X0.E_2
import X0.G_2
import X0.N_2
import X0.a0_2

import Z0.c_2

import a1.p_2

import android.app.usage.UsageStatsManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.media3.decoder.VideoDecoderOutputBuffer
import androidx.media3.decoder.av1.Gav1Decoder

import b1.r_2

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.vungle.ads.internal.platform.AndroidPlatform

import d1.h_2
import d1.i_2

import f1.z

import app.filecategory.GarbageFragment

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.E2_2
import io.appmetrica.analytics.impl.T5_2
import io.appmetrica.analytics.impl.g2_2

import app.garbage.GarbageBaseActivity

import java.io.IOException

import ads.playback.Insets

import m1.m_2
import m1.u_2

import app.ads3.InterstitialAdapter2
import app.ads3.AdCacheStore
import app.ads3.AppOpenAdAdapter
import app.ads3.ValueCountPair

import p1.l_2
import p1.q_2

import t0.WindowInsetsCompat
import t0.OnApplyWindowInsetsListener

import y1.F_2

import app.qrresult.FocusActionHandler
import app.browser.ui2.NewsListFragment

import revenue.AdValueMapper

import data.DatabaseUtils

*/
/**
 * Shared callback implementation; [kind] selects which behaviour a callback runs on [target].
 */
class a_2 private constructor(val kind: Int, val target: Any?) : OnPaidEventListener
/* :
    TPDataCenter.OnTPNetworkTypeListener, OnSuccessListener<Any?>, r_2, h_2, xc.a_2, F2.i_2, u_2, a1.h_2,
    OnCompleteListener<Any?>, FunctionWithThrowable, ActivationBarrierCallback, OnApplyWindowInsetsListener, f.b_2 {
*/ {

    // The first constructor waits for the media3 download classes it names:
    /*
    /**
     * Only loadData is kept, as target with kind 13. The event, info, error and flag are dropped.
     * Kind 13 reaches the else branch of invoke, which copies loadData.a into the holder's w.
     */
    constructor(event: g1.a_2, info: l_2, loadData: q_2, error: IOException, flag: Boolean) : this(13, loadData)
    */

    /**
     * The middle argument is discarded; only kind and target are stored.
     */
    constructor(kind: Int, other: Any?, target: Any?) : this(kind, target)

    /**
     * Takes target before kind, the reverse of the primary constructor.
     */
    constructor(target: Any?, kind: Int) : this(kind, target)
    // Its other roles wait for the classes they name:
    /*

    override fun b(timestamp: Long, byteReader: p_2) {
        val cacheItems: Array<F_2> = (target as X2.v_2).v as Array<F_2>
        y1.b_2.d(timestamp, byteReader, cacheItems)
    }

    override fun get(): Any {
        return target as Cb.h_2
    }

    override fun onComplete(task: Task<Any?>) {
        val imageFrame: WebHomeRecycler? = target as ImageFrame?
        imageFrame?.close()
    }

    override fun onSuccess(o: Any?) {
        // Kind 1 means an AndroidPlatform target; every other kind casts target to
        // FocusActionHandler.
        when (kind) {
            1 -> {
                AndroidPlatform.b(target as AndroidPlatform, o as AppSetIdInfo)
            }

            else -> {
                (target as FocusActionHandler).invoke(o)
            }
        }
    }


    override fun c(o: Any?): Int {
        val downloadAdapter = o as m_2
        val request = target as X0.r_2
        var canUnlimited = false

        val packInfo = request.n
        // Adapter c is consulted only when the adapter's b matches request.n or m1.v_2.b(request).
        // Otherwise the result is 0.
        if (downloadAdapter.b == packInfo || downloadAdapter.b == m1.v_2.b(request)) {
            canUnlimited = true
        }

        if (canUnlimited && downloadAdapter.c(request, false)) {
            // Returns 1 only when both c(request, false) and d(request) succeed.
            return if (downloadAdapter.d(request)) 1 else 0
        } else {
            return 0
        }
    }

    override fun e() {
        when (kind) {
            14 -> {
                val fragment = target as GarbageFragment
                val mediaScanner = MediaScanner.instance
                // Both flags are set before the refresh call so the fragment already reads as
                // refreshing when f(false) runs.
                MediaScanner.isRun = true
                fragment.isRefreshing = true
                fragment.refreshLayout.f(false)
            }

            else -> {
                val fragment = target as NewsListFragment
                // A refresh already in progress suppresses a second network load.
                if (!fragment.refreshing) {
                    fragment.loadFromNetwork()
                }
            }
        }
    }

    override fun apply_2(p0: Any?): Any {
        return E2_2.b(target as g2_2, p0 as UsageStatsManager)
    }

    override fun f(decoderOutputBuffer: i_2) {
        (target as Gav1Decoder).k(decoderOutputBuffer as VideoDecoderOutputBuffer)
    }

    override fun onResult(r: Int) {
        TPDataManager.a(target as TPDataManager, r)
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            11 -> {
                (p1 as g1.h_2).o = target as f1.m_2
            }

            12 -> {
                val holder = p1 as g1.h_2
                // Adds to y and z rather than replacing them, so repeated calls accumulate f_2's g
                // and e.
                holder.y = holder.y + (target as f1.f_2).g
                holder.z += (target as f1.f_2).e
            }

            4 -> {
                (p1 as N_2).onMediaMetadataChanged(target as E_2)
            }

            5 -> {
                (p1 as N_2).onTrackSelectionParametersChanged(target as a0_2)
            }

            6 -> {
                (p1 as N_2).onCues(target as c_2)
            }

            7 -> {
                (p1 as N_2).onMediaMetadataChanged((target as z).n.i0)
            }

            8 -> {
                (p1 as N_2).onMetadata(target as G_2)
            }

            else -> {
                (p1 as g1.h_2).w = (target as q_2).a
            }
        }
    }

    override fun onWaitFinished() {
        T5_2.a(target as T5_2)
    }


    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            20 -> {
                val systemBarInsets = windowInsetsCompat.a.g(7)
                val statusBarHeight = systemBarInsets.b

                // The top inset is left out of the padding and used as the header's top margin
                // instead.
                view.setPadding(systemBarInsets.a, 0, systemBarInsets.c, systemBarInsets.d)

                val binding = (target as GarbageBaseActivity).binding as GarbageBaseBinding
                val header = binding.vTop

                val params = header.layoutParams as ViewGroup.MarginLayoutParams
                // Example: with a top inset of 72 px and dpToPx(1) = 3, the margin becomes 69.
                params.topMargin = statusBarHeight - AppScope.dpToPx(1)
                header.layoutParams = params
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsetsCompat
            }

            else -> {
                val systemBarInsets : Insets = windowInsetsCompat.a.g(7)
                val statusBarHeight = systemBarInsets.b

                view.setPadding(systemBarInsets.a, 0, systemBarInsets.c, systemBarInsets.d)

                val txtHeader = ((target as GarbageActivity).binding as GarbageBinding).vTop
                val params = txtHeader.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = statusBarHeight - AppScope.dpToPx(1)
                txtHeader.layoutParams = params
                return windowInsetsCompat
            }
        }
    }

    override fun a(p0: Any?) {
        // A null Uri leaves every slot unchanged.
        val uri = p0 as Uri?
        if (uri != null) {
            val activity = target as FeedbackActivity
            val e: FeedbackActivity = activity
            // pickIndex indexes imageUris, removeViews and imageViews together.
            e.imageUris[e.pickIndex] = uri
            (e.removeViews.get(e.pickIndex) as View).setVisibility(View.VISIBLE)
            com.bumptech.glide.b_2.b(e).d(e).m(uri).G(e.imageViews[e.pickIndex] as ImageView)
            // The guard keeps pickIndex + 1 at most 2.
            if (e.pickIndex < 2) {
                // Reveal the next slot without moving the current pick index
                (e.slotViews[e.pickIndex + 1] as View).setVisibility(View.VISIBLE)
            }
            e.onImagePicked()
        }
    }
    */

    // Kinds 23 and 24: the paid events of the engine's AdMob app-open and interstitial ads.
    override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            23 -> {
                val e2 = target as AppOpenAdAdapter
                // Filled in on the first paid event. If any link in the response chain is null it
                // stays empty and is looked up again on the next event.
                if (e2.bidToken.isEmpty()) {
                    e2.bidToken = e2.appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
                }
                val value: ValueCountPair = AdHelper.toValuePair(adValue, e2.bidToken)
                // The show is recorded only when a price above 1e-9 is set and the normalized paid
                // value differs from floorPrice. Revenue is reported whether or not the show is
                // recorded.
                if (e2.priceValue > 1.0E-9 && DatabaseUtils.roundPrice(value.value) != e2.floorPrice) {
                    AdCacheStore.recordShow(value.value, e2.placementKey)
                }
                e2.onRewardEarned(value)
            }

            else -> {
                val a3 = target as InterstitialAdapter2
                if (a3.unitId.isEmpty()) {
                    a3.unitId = a3.interstitialAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceId ?: ""
                }
                val value: ValueCountPair = AdHelper.toValuePair(adValue, a3.unitId)
                // Same rule as kind 23: price must exceed 1e-9 and the normalized value must
                // differ from priceFactor.
                if (a3.price > 1.0E-9 && DatabaseUtils.roundPrice(value.value) != a3.priceFactor) {
                    AdCacheStore.recordShow(value.value, a3.adId)
                }
                a3.onRewardEarned(value)
            }
        }
    }
}
