package amf

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.start.ActionInvoker
/*
import app.browser.DownloadDao
import app.browser.ServiceHolder
import app.util2.SharedStatementPool
import player.CallbackAdapter
import player.TimelineWindow
import mediautil.RenderConstants
import animation.Keyframe
import app.animation.model.AnimatableValue
*/
import app.dialog3.ViewActionLambda
/*
import app.helper.AppUtils
*/
import app.ads3.AdCacheManager
import app.ads3.AdEventCallback
import app.ads3.AdKey
/*
import app.ads3.AdLoader2
*/
import app.ads3.AdSession
/*
import app.ads3.AdTaskContinuation
*/
import app.ads3.BannerListener
import app.ads3.BidManager
import app.ads3.DefaultPool
import app.ads3.FailureNotifyCoroutine
import app.ads3.FailureReportJob
import app.ads3.ValueCountPair
import app.ads3.adCacheManagerStep
import app.ads3.bidManagerStep
/*
import androidx.datastore.preferences.protobuf.m_2
import events.QueuedEvent
import playerimpl.MediaSegment
import loader.DataFetcher
import loader.FetcherImpl
import loader.ModelFactory
import loader.ModelSource
import loader.Options
*/
import java.util.ArrayDeque
import java.util.ArrayList
/*
import java.util.HashMap
import adinfo.AdPlacementInfo
import app.ads3.OmState
import adconfig.ConfigCallback
import app.callback.StoreCallback
*/
import bidding.BidItem
import com.bumptech.glide.MiscUtils
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One class serves many roles picked by `type`, and `delegate` holds the object for that role.
 * Most methods cast `delegate` to the class their role expects, so calling one on a worker of
 * another type throws ClassCastException.
 */
// Its roles as media3's BasePlayer (player.CallbackAdapter, the seek and window members below),
// Glide's ModelLoaderFactory (loader.ModelFactory, createSession) and Lottie's AnimatableValue
// (getKeyframes, isAnimated) are library internals that the build takes from the real libraries:
// they wait in block comments. So does its role on app.util2.SharedStatementPool (getAdConfig,
// requestAd, cancelLoad, removeEntry), a base that the first commit doesn't hold.
abstract class AdWorkerBase(obj: Any?, val type: Int) : BannerListener /* , CallbackAdapter, ModelFactory, AnimatableValue */ {
    var delegate: Any?

    constructor(i: Int) : this(null, i) {
        // The init block has already run by now with a null `obj`, so this `when` is what sets
        // `delegate`. Types 2, 10, 3 and 4 get an animator, a list, a deque or null, and every
        // other type gets a TimelineWindow.
        delegate = when (i) {
            2 -> ValueAnimator().apply {
                this.duration = 3000L
                this.interpolator = LinearInterpolator()
            }
            10 -> ArrayList<Any?>()
            // The capacity here only sizes the deque. The 20-entry bound is enforced in
            // enqueueEvent.
            3 -> ArrayDeque<Any?>(MAX_QUEUE_SIZE)
            4 -> null
            else -> androidx.media3.common.Timeline.Window()
        }
    }

    init {
        delegate = obj
    }

    override fun setLimit(limit: Int) {
        when (type) {
            else -> {}
        }
    }

    override fun setCredentials(id: String, secret: String) {
        when (type) {
            else -> {}
        }
    }

    override fun setLabel(label: String?) {
        when (type) {
            else -> {}
        }
    }

    override fun setEnabled(enabled: Boolean) {
        when (type) {
            else -> {}
        }
    }

    override fun setFlagOn(flag: Boolean) {
        when (type) {
            else -> {}
        }
    }

    override fun setCount(count: Int) {
        when (type) {
            // Types 7 and 8 ignore this call. For other types a null delegate makes it a no-op.
            7 -> {}
            8 -> {}
            else -> (delegate as AdEventCallback?)?.onStep(count)
        }
    }

    override fun setRatio(ratio: Double) {
        when (type) {
            7 -> {}
            8 -> {}
            else -> (delegate as AdEventCallback?)?.onPrice(ratio)
        }
    }

    override fun setPriceAndCurrency(price: Double, code: Int) {
        when (type) {
            7 -> {}
            8 -> {}
            else -> (delegate as AdEventCallback?)?.onRevenue(price, code)
        }
    }

    override fun setAlias(alias: String?) {
        when (type) {
            // Type 7 removes the notify entry, so it fires at most once per alias. Type 8 only
            // reads it, so the same entry can fire again. A null alias does nothing.
            7 -> alias?.let { ((delegate as BidManager).toponNotifies.remove(it) as ToponStrategy1Notify?)?.onToponCustomUnReady() }
            8 -> alias?.let { ((delegate as AdCacheManager).toponNotifies.get(it) as ToponStrategy1Notify?)?.onToponCustomUnReady() }
            else -> (delegate as AdEventCallback?)?.onMessage(alias)
        }
    }

    override fun setKey(key: String?) {
        when (type) {
            // Only type 7 removes the entry. Every other type casts `delegate` to AdCacheManager
            // and leaves the entry in place.
            7 -> key?.let { ((delegate as BidManager).tradplusNotifies.remove(it) as TradplusBidNotify?)?.onCustomUnReady() }
            else -> key?.let { ((delegate as AdCacheManager).tradplusNotifies.get(it) as TradplusBidNotify?)?.onCustomUnReady() }
        }
    }

    private fun updateFlag(flag: Boolean) {
        when (type) {
            1 -> {}
            else -> {}
        }
    }

    private fun updatePrice(price: Double) {
        when (type) {
            1 -> {}
            else -> {}
        }
    }

    private fun updatePriceLevel(price: Double, priceLevel: Int) {
        when (type) {
            1 -> {}
            else -> {}
        }
    }

    private fun updatePriceSource(price: Double, currency: String) {
        when (type) {
            1 -> {}
            else -> {}
        }
    }

    private fun updateCode(code: Int) {
        when (type) {
            else -> {}
        }
    }

    private fun updateRequest(data: BidItem) {
        when (type) {
            else -> {}
        }
    }

    private fun updateEnabled(enabled: Boolean) {
        when (type) {
            2 -> {}
            else -> {}
        }
    }

    private fun updateStrings(key: String, value: String) {
        when (type) {
            else -> {}
        }
    }

    private fun updateRequestInfo(data: BidItem) {
        when (type) {
            2 -> {}
            else -> {}
        }
    }

    private fun updateBoolState(state: Boolean) {
        when (type) {
            2 -> {}
            else -> {}
        }
    }

    private fun updateNamePair(key: String, value: String) {
        when (type) {
            else -> {}
        }
    }

    private fun updateResponse(data: BidItem) {
        when (type) {
            else -> {}
        }
    }

    private fun updateReadyState(state: Boolean) {
        when (type) {
            else -> {}
        }
    }

    private fun updateCount(count: Int) {
        when (type) {
            else -> {}
        }
    }

    private fun updateIndex(index: Int) {
        when (type) {
            10 -> {}
            else -> {}
        }
    }

    private fun updateTag(tag: String) {
        when (type) {
            3 -> {}
            else -> {}
        }
    }

    private fun updateMessage(message: String) {
        when (type) {
            3 -> {}
            else -> {}
        }
    }

    private fun updateValue(value: Double) {
        when (type) {
            3 -> {}
            else -> {}
        }
    }

    private fun updateValueLevel(value: Double, level: Int) {
        when (type) {
            6 -> {}
            else -> {}
        }
    }

    private fun updateValueSource(value: Double, source: String) {
        when (type) {
            3 -> {}
            else -> {}
        }
    }

    private fun updateNumber(number: Int) {
        when (type) {
            7 -> {}
            else -> {}
        }
    }

    private fun updateInfo(data: BidItem) {
        when (type) {
            4 -> {}
            else -> {}
        }
    }

    companion object {
        private const val MAX_QUEUE_SIZE = 20

        @JvmStatic
        fun notifyZeroPrice(worker: AdWorkerBase) {
            worker.notifyPrice(0.0)
        }
    }

    /*
    abstract fun bindPlayer(player: ServiceHolder)
    */

    open fun onAdClosedEvent() {
        (delegate as AdEventCallback?)?.onAdClosed()
    }

    open fun notifyPrice(price: Double) {
        (delegate as AdEventCallback?)?.onValue(price)
    }

    open fun notifyCodeAndMessage(code: Int, message: String) {
        (delegate as AdEventCallback?)?.onFailure(code, message)
    }

    open fun notifyEnd() {
        (delegate as AdEventCallback?)?.onEnd()
    }

    open fun notifyShown() {
        (delegate as AdEventCallback?)?.onStart()
    }

    // The adapters' callers tell a finished load under this name, which the class didn't hold.
    open fun notifyLoaded() {
        (delegate as AdEventCallback?)?.onReady()
    }

    /*
    abstract fun getSessionName(): String
    */

    /*
    open fun getWindowStartTimeUs(): Long {
        val player = this as MediaSegment
        val timeline = player.timeline()
        // An empty timeline returns Long.MIN_VALUE + 1 instead of a time. seekToOffset treats the
        // same value as "no known duration".
        return if (timeline.isEmpty) {
            -9223372036854775807L
        } else {
            // The TimelineWindow in `delegate` is reused as the target that getWindow fills, so
            // this needs a worker whose type left a TimelineWindow there.
            RenderConstants.msToUs((delegate as TimelineWindow).let { timeline.getWindow(player.currentWindowIndex(), it, 0L).windowStartTimeMs })
        }
    }
    */

    /*
    open fun checkPlayer() {
        (this as MediaSegment).updateCurrentState()
    }
    */

    /*
    open fun isCommandAvailable(command: Int): Boolean {
        val player = this as MediaSegment
        // Refreshes state before reading the command flags so they match the current player.
        // `command` is a bit index into those flags.
        player.updateCurrentState()
        return player.availableCommands.flags.bits.get(command)
    }
    */

    /*
    open fun isCurrentWindowLive(): Boolean {
        val player = this as MediaSegment
        val timeline = player.timeline()
        return !timeline.isEmpty && (delegate as TimelineWindow).let { timeline.getWindow(player.currentWindowIndex(), it, 0L).isLive }
    }
    */

    /*
    open fun isCurrentWindowSeekable(): Boolean {
        val player = this as MediaSegment
        val timeline = player.timeline()
        return !timeline.isEmpty && (delegate as TimelineWindow).let { timeline.getWindow(player.currentWindowIndex(), it, 0L).isSeekable() }
    }
    */

    /*
    open fun isCurrentWindowDynamic(): Boolean {
        val player = this as MediaSegment
        val timeline = player.timeline()
        return !timeline.isEmpty && (delegate as TimelineWindow).let { timeline.getWindow(player.currentWindowIndex(), it, 0L).isDynamic }
    }
    */

    /*
    open fun isPlayingNow(): Boolean {
        val player = this as MediaSegment
        // Reports playing only in state 3 with playWhenReady set and no suppression reason.
        if (player.playbackState() != 3 || !player.playWhenReady()) {
            return false
        }
        player.updateCurrentState()
        return player.playbackInfo.suppressionReason == 0
    }
    */

    /*
    override fun getKeyframes(): List<Keyframe>? {
        return delegate as List<Keyframe>?
    }
    */

    /*
    open fun getAdConfig(): AdPlacementInfo? {
        val pool = delegate as SharedStatementPool
        // Returns null when the dao has no entry for the pool's key.
        val match = (pool.dao as DownloadDao).findEntry(pool.key as String) ?: return null
        return match.statsInfo
    }
    */

    override fun onOpen(data: BidItem) {
        when (type) {
            0 -> {}
            else -> {}
        }
    }

    /*
    open fun requestAd(shouldNotify: Boolean, listener: StoreCallback) {
        // Without a config cache the listener is failed with OM_FAILED and nothing is loaded.
        if (AdConfigStore.configCache == null) {
            listener.onFailed(ResultCode.OM_FAILED, null)
            return
        }
        val context = AppUtils.getAppContext()
        val configCache = AdConfigStore.configCache
        if (configCache != null) {
            configCache.addAndFlush(context, ConfigCallback(this, shouldNotify, listener))
        } else {
            (delegate as SharedStatementPool).load(shouldNotify, listener)
        }
    }
    */

    override fun onAttach(session: AdSession, info: BidItem) {
        when (type) {
            7 -> {
                val manager = delegate as BidManager
                if (manager.config.type == 2) {
                    val adInfo = session.adInfo
                    // Platform id: session hash for kind 4, price info hash for kind 11, empty otherwise
                    val platformId = adInfo.type.let { platform -> if (platform != 4) if (platform != 11) "" else adInfo.priceInfo?.hashCode().toString() else session.hashCode().toString() }
                    manager.removeReport(adInfo.source.orEmpty(), platformId)
                }
            }
            8 -> {
                val adInfo = session.adInfo
                // This must produce the same id as onDetach, or the key added there is not
                // removed. Kind 4 uses the session's hash, so only the same session matches. Kind
                // 11 with null priceInfo yields the text "null".
                val platformId = adInfo.type.let { platform -> if (platform != 4) if (platform != 11) "" else adInfo.priceInfo?.hashCode().toString() else session.hashCode().toString() }
                val cache = delegate as AdCacheManager
                val pool = DefaultPool.instance
                val mode = cache.config.type
                val placement = cache.placement
                // addOrUpdateBid is @Synchronized on the pool object, so locking the pool here
                // serializes removal with adds.
                synchronized(pool) {
                    (pool.delegate as ArrayList<*>).remove(AdKey(mode, adInfo.source.orEmpty(), placement, 0.0, platformId))
                }
            }
        }
    }

    /*
    open fun enqueueEvent(event: QueuedEvent) {
        val queue = delegate as ArrayDeque<QueuedEvent>
        // Once 20 events are queued, further events are dropped without notice.
        if (queue.size < MAX_QUEUE_SIZE) {
            queue.offer(event)
        }
    }
    */

    /*
    override fun isAnimated(): Boolean {
        val frames = delegate as List<*>
        // Returns true when there are no keyframes or exactly one hold keyframe.
        return frames.isEmpty() || (frames.size == 1 && (frames[0] as Keyframe).isHold())
    }
    */

    /*
    abstract fun seekInternal(windowIndex: Int, positionMs: Long, force: Boolean)
    */

    override fun onDetach(session: AdSession, info: BidItem) {
        when (type) {
            7 -> {
                val manager = delegate as BidManager
                manager.repository.insertEntry(manager.adUnitId, session)
                // Order is store the session, launch the task, mark ready, then flush. The type 7
                // continuation gets 0 as its last argument.
                GlobalScope.launch(Dispatchers.IO) { bidManagerStep(delegate as BidManager, session) }
                (delegate as BidManager).state.reloading = true
                (delegate as BidManager).repository.flush()
                val current = delegate as BidManager
                MiscUtils.runIfTrue(current.config.type == 2) { ActionInvoker(11, session, current).invoke() }
            }
            8 -> {
                val cache = delegate as AdCacheManager
                cache.cacheStore.insertEntry(cache.placement, session)
                // The AdCacheManager continuation gets 2 here, where type 7 passes 0.
                GlobalScope.launch(Dispatchers.IO) { adCacheManagerStep(delegate as AdCacheManager, session) }
                (delegate as AdCacheManager).adRequest.reloading = true
                (delegate as AdCacheManager).cacheStore.flush()
                val adInfo = session.adInfo
                val current = delegate as AdCacheManager
                val platformId = adInfo.type.let { platform -> if (platform != 4) if (platform != 11) "" else adInfo.priceInfo?.hashCode().toString() else session.hashCode().toString() }
                val mode = current.config.type
                if (mode == 2 || mode == 5) {
                    // force is true, so a lower price overwrites the pooled one in modes 2 and 5.
                    DefaultPool.instance.addOrUpdateBid(adInfo.source.orEmpty(), current.placement, platformId, mode, adInfo.price, true)
                }
            }
        }
    }

    /*
    open fun seekToPosition(unused: Int, positionMs: Long) {
        val player = this as MediaSegment
        // The first argument is ignored and the seek always stays in the current window.
        seekInternal(player.currentWindowIndex(), positionMs, false)
    }
    */

    /**
     * The parameter shadows the `type` property. Null matches every format. With prices 1.2 and
     * 3.4 the result is 3.4, and with no match it is 0.0.
     */
    @Synchronized
    open fun getBestBidPrice(type: Int?): Double {
        val filtered = (delegate as ArrayList<*>).filter { type == null || (it as AdKey).format == type }
        return (filtered.maxByOrNull { (it as AdKey).price } as AdKey?)?.price ?: 0.0
    }

    /*
    open fun skipToPrevious() {
        val player = this as MediaSegment
        // With an empty timeline or while an ad plays, only the state check runs.
        if (player.timeline().isEmpty || player.isPlayingAd()) {
            checkPlayer()
            return
        }
        val hasPrevious = run {
            val timeline = player.timeline()
            val index = if (timeline.isEmpty) -1 else {
                val currentIndex = player.currentWindowIndex()
                player.updateCurrentState()
                val repeatMode = player.repeatMode
                // Repeat mode 1 is looked up as mode 0
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.updateCurrentState()
                timeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
            }
            index != -1
        }
        if (!hasPrevious) {
            // At the first window, a live seekable window restarts at its default position. Any
            // other window only gets a state check.
            if (isCurrentWindowSeekable() && isCurrentWindowLive()) {
                seekInternal(player.currentWindowIndex(), -9223372036854775807L, false)
            } else {
                checkPlayer()
            }
        } else {
            val timeline = player.timeline()
            val seekIndex = if (timeline.isEmpty) -1 else {
                val currentIndex = player.currentWindowIndex()
                player.updateCurrentState()
                val repeatMode = player.repeatMode
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.updateCurrentState()
                timeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
            }
            when {
                seekIndex == -1 -> checkPlayer()
                // The previous index can equal the current one, for example when one window
                // repeats. That seek passes force as true.
                seekIndex == player.currentWindowIndex() -> seekInternal(player.currentWindowIndex(), -9223372036854775807L, true)
                else -> seekInternal(seekIndex, -9223372036854775807L, false)
            }
        }
    }
    */

    open fun onAdClickedEvent() {
        (delegate as AdEventCallback?)?.onAdClicked()
    }

    /*
    open fun seekToOffset(index: Int, offsetMs: Long) {
        val player = this as MediaSegment
        // The target is clamped to zero and, when known, to the duration. At 5000 ms, an offset of
        // -8000 gives 0. At 5000 ms, +20000 with a duration of 12000 gives 12000.
        val targetPosition = player.getContentPosition() + offsetMs
        val duration = player.getDuration()
        val finalPosition = if (duration != -9223372036854775807L) minOf(targetPosition, duration) else targetPosition
        seekToPosition(index, maxOf(finalPosition, 0L))
    }
    */

    open fun onAdErrorEvent(code: Int, message: String) {
        (delegate as AdEventCallback?)?.onError(code, message)
    }

    /*
    open fun skipToNext() {
        val player = this as MediaSegment
        if (player.timeline().isEmpty || player.isPlayingAd()) {
            checkPlayer()
            return
        }
        val hasNext = run {
            val timeline = player.timeline()
            val index = if (timeline.isEmpty) -1 else {
                val currentIndex = player.currentWindowIndex()
                player.updateCurrentState()
                val repeatMode = player.repeatMode
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.updateCurrentState()
                timeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
            }
            index != -1
        }
        // For a window that is not seekable or is dynamic, the next window is used only if one
        // exists and the content position is within maxSeekToPreviousPositionMs. Otherwise the
        // current window restarts at 0.
        if (!isCurrentWindowSeekable() || isCurrentWindowDynamic()) {
            var withinLimit = false
            if (hasNext) {
                val contentPosition = player.getContentPosition()
                player.updateCurrentState()
                withinLimit = contentPosition <= player.maxSeekToPreviousPositionMs
            }
            if (!withinLimit) {
                // The first argument is ignored by seekToPosition. This restarts the current
                // window at 0 ms.
                seekToPosition(7, 0L)
            } else {
                val timeline = player.timeline()
                val seekIndex = if (timeline.isEmpty) -1 else {
                    val currentIndex = player.currentWindowIndex()
                    player.updateCurrentState()
                    val repeatMode = player.repeatMode
                    val mode = if (repeatMode == 1) 0 else repeatMode
                    player.updateCurrentState()
                    timeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                }
                when {
                    seekIndex == -1 -> checkPlayer()
                    seekIndex == player.currentWindowIndex() -> seekInternal(player.currentWindowIndex(), -9223372036854775807L, true)
                    else -> seekInternal(seekIndex, -9223372036854775807L, false)
                }
            }
        } else if (!hasNext) {
            checkPlayer()
        } else {
            val timeline = player.timeline()
            val seekIndex = if (timeline.isEmpty) -1 else {
                val currentIndex = player.currentWindowIndex()
                player.updateCurrentState()
                val repeatMode = player.repeatMode
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.updateCurrentState()
                timeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
            }
            when {
                seekIndex == -1 -> checkPlayer()
                seekIndex == player.currentWindowIndex() -> seekInternal(player.currentWindowIndex(), -9223372036854775807L, true)
                else -> seekInternal(seekIndex, -9223372036854775807L, false)
            }
        }
    }
    */

    /**
     * Records the session only. Unlike onDetach, it launches no task, sets no ready flag and does
     * not flush.
     */
    override fun onRelease(session: AdSession) {
        when (type) {
            7 -> {
                val manager = delegate as BidManager
                manager.repository.insertEntry(manager.adUnitId, session)
            }
            8 -> {
                val cache = delegate as AdCacheManager
                cache.cacheStore.insertEntry(cache.placement, session)
            }
        }
    }

    /*
    open fun cancelLoad(key: String) {
        (delegate as SharedStatementPool).cancel(key)
    }
    */

    /*
    open fun removeEntry() {
        val pool = delegate as SharedStatementPool
        // Returns without effect if no loader is stored under the pool's key. keepAlive is cleared
        // before resume() is called.
        val entry = ((pool.store as m_2).b as HashMap<*, *>)[pool.key as String] as AdLoader2? ?: return
        entry.keepAlive = false
        entry.resume()
    }
    */

    override fun onFinish(data: BidItem) {
    }

    open fun onRangeChanged(trigger: Int, enabled: Int) {}

    /**
     * The options are not used.
     */
    /*
    override fun createSession(options: Options): DataFetcher {
        return FetcherImpl(delegate as ModelSource, 2)
    }
    */

    /**
     * A matching entry keeps its price unless the new bid is higher or force is set. With 1.5
     * stored, a bid of 1.0 leaves 1.5 unless force is true. Otherwise the key is appended.
     */
    @Synchronized
    open fun addOrUpdateBid(adId: String, placementId: String, platformId: String, mode: Int, bidPrice: Double, force: Boolean) {
        val key = AdKey(mode, adId, placementId, bidPrice, platformId)
        val list = delegate as ArrayList<AdKey>
        val existingIndex = list.indexOf(key)
        if (existingIndex >= 0) {
            val existingKey = list[existingIndex]
            if (bidPrice > existingKey.price || force) {
                existingKey.price = bidPrice
            }
        } else {
            list.add(key)
        }
    }

    open fun onRewardEarned(reward: ValueCountPair) {
        (delegate as AdEventCallback?)?.onResult(reward)
    }

    override fun onFail(session: AdSession, info: BidItem, errorCode: Int, errorMessage: String) {
        when (type) {
            7 -> {
                // The failure report is launched before the flush. Type 7 drops its report only in
                // mode 2.
                GlobalScope.launch(Dispatchers.IO, block = FailureReportJob(delegate as BidManager, session, errorCode, errorMessage, null) as suspend CoroutineScope.() -> Unit)
                val manager = delegate as BidManager
                manager.repository.flush()
                if (manager.config.type == 2) {
                    val adInfo = session.adInfo
                    val platformId = adInfo.type.let { platform -> if (platform != 4) if (platform != 11) "" else adInfo.priceInfo?.hashCode().toString() else session.hashCode().toString() }
                    manager.removeReport(adInfo.source.orEmpty(), platformId)
                }
            }
            8 -> {
                GlobalScope.launch(Dispatchers.IO, block = FailureNotifyCoroutine(delegate as AdCacheManager, session, errorCode, errorMessage, null) as suspend CoroutineScope.() -> Unit)
                val cache = delegate as AdCacheManager
                cache.cacheStore.flush()
                val adInfo = session.adInfo
                val platformId = adInfo.type.let { platform -> if (platform != 4) if (platform != 11) "" else adInfo.priceInfo?.hashCode().toString() else session.hashCode().toString() }
                val placementId = adInfo.source.orEmpty()
                val pool = DefaultPool.instance
                val mode = cache.config.type
                val placement = cache.placement
                // Locks the pool object, the same lock addOrUpdateBid holds, before removing the
                // key.
                synchronized(pool) {
                    (pool.delegate as ArrayList<*>).remove(AdKey(mode, placementId, placement, 0.0, platformId))
                }
            }
        }
    }

    override fun onTick(value: Double, rate: String) {
        when (type) {
            3 -> {}
            else -> {}
        }
    }

    override fun toString(): String {
        return when (type) {
            // Type 10 joins its entries with ", ".
            10 -> (delegate as ArrayList<*>).joinToString(", ", transform = ViewActionLambda(5) as (Any?) -> CharSequence)
            6 -> buildString {
                (delegate as List<*>).let {
                    // Type 6 prints "values=[...]". An empty list gives an empty string.
                    if (it.isNotEmpty()) {
                        append("values=")
                        append(it.toTypedArray().contentToString())
                    }
                }
            }
            else -> super.toString()
        }
    }
}
