/*
 * Bundles many unrelated callback and adapter roles into one class, and the constructor used picks
 * the role. Each constructor stores a different object in the shared target field, and each method
 * casts target back to the type its role needs. The roles are work-database batch lookups, a
 * transactional statement runner, tagged log formatting, image loading through an executor,
 * ad-event forwarding, bottom-sheet inset handling, sync continuation, install-referrer handling
 * and option setup for a callback target. The cast happens at call time, so a method called on an
 * instance built for another role fails with ClassCastException. The companion holds stateless
 * helpers for message formatting and JSON variable parsing.
 */
package app.cache.util

import app.tasks.CallbackAdapter

import app.web.CaptureKind
import app.web.ConfigBuilder
import app.web.DownloadRegistry
import app.web.MutableOptions
import app.web.OptionsBundle
import app.web.ReadableConfig
import app.web.UseCaseSettings

import app.flow.ActionHandlerLambda

import app.context.ContextComponent

import app.jobs.CancellableJob

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.work.impl.WorkDatabase_Impl

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.ixvoro.quick.browser.ui.main.MainActivity
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.facebook.y_2
import com.google.ads.mediation.pangle.renderer.PangleNativeAd
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter

import app.streams.CallStream

import app.images.ImageLoadCallback

import app.loaders.Loader
import app.loaders.LoaderFactory
import app.loaders.MultiLoaderFactory
import app.loaders.ResourceLoader
import app.loaders.UnitLoaderFactory

import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.net.MalformedURLException
import java.net.URL
import java.util.IllegalFormatException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

import app.views.AnalysisOwner
import app.util2.StringUtils
import app.util2.WorkData

import app.batch.MapBatcher
import app.calls.CallProducer
import app.colors.ColorParser
import app.db.SqlQuery
import app.dbquery.DbQueries
import app.dbutil.CursorHelper
import app.dberrors.ErrorAction
import app.dberrors.StatementError
import app.dbstatements.DbHandle
import app.dbstatements.ExecutionResult
import app.dbstatements.Statement
import app.dbstatements.StatementExecutor
import app.dbtx.Transactions
import app.errors.ErrorCollector
import app.frames.FrameMetricsListener
import app.http.HttpCall
import app.http.ResponseAdapter
import app.inject.InstanceHolder
import app.inject.InstanceProvider
import app.insets.InsetsCompat
import app.insets.InsetsListener
import app.shorts.ShortsRunnable
import app.media.SessionFactory
import app.media.core.MediaIds
import app.media.crypto.CryptoHandle
import app.media.session.SessionEvents
import app.media.session.SessionHandle
import app.metrics.FrameMetricsTracker
import app.model.Variable
import app.options.TargetOptions
import app.safety.CrashShield
import app.sheet.EdgeToEdgeCallback
import app.sheet.SheetDialog
import app.storage.ComponentProvider
import app.sync.SyncManager
import app.sync.SyncStarter
import app.sync.model.SyncResult
import app.templates.CachedTemplateProvider
import app.templates.TemplateProvider
import app.templates.fallback.TemplateFallback
import app.templates.model.TemplateEntry
import app.variables.ArrayVariable
import app.variables.BooleanVariable
import app.variables.ColorVariable
import app.variables.DictVariable
import app.variables.DoubleVariable
import app.variables.IntegerVariable
import app.variables.StringVariable
import app.variables.UrlVariable
import app.variables.VariableType
import app.widgets.LoadableImageView

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements every listener and provider interface at once; which interface methods do anything
 * useful depends on what target holds.
 */
open class CacheEntryHolder : ConfigBuilder, SessionFactory, PAGNativeAdInteractionListener, InterstitialAdListener,
    ResponseAdapter, InstanceProvider, TemplateProvider, SuccessContinuation<SyncResult?, Void?>, InsetsListener,
    InstallReferrerStateListener, LoaderFactory {

    @JvmField
    var target: Any? = null

    constructor()

    constructor(target: Any?) {
        this.target = target
    }

    constructor(target: Any?, other: Any?) {
        this.target = target
    }

    /**
     * Builds the tag that logInfo and logWarning prefix to messages. For example, uid 10123, pid
     * 456 and s "Core" give "UID: [10123]  PID: [456] Core", with two spaces before PID.
     */
    constructor(s: String) {
        target = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] " + s
    }

    /**
     * Only the cached provider is stored; get(templateId) reads its templates map.
     */
    constructor(cacheProvider: CachedTemplateProvider, fallbackProvider: TemplateFallback) {
        target = cacheProvider
    }

    /**
     * Keeps the factory rather than a handle, and executeStatements invokes it once per call.
     */
    constructor(dbProvider: () -> DbHandle) {
        target = dbProvider
    }

    /**
     * Used by loadImageInto when a load runs asynchronously.
     */
    constructor(executorService: ExecutorService) {
        target = executorService
    }

    /**
     * Wraps the provider in a Kotlin lazy, so its get() runs only when the value is first read
     * and, in the default synchronized mode, at most once.
     */
    constructor(divStorageComponentLazy: ComponentProvider) {
        target = lazy { divStorageComponentLazy.get() }
    }

    /**
     * Delegates to initByCode, which picks the target by a numeric code.
     */
    constructor(i: Int) {
        initByCode(i)
    }

    /**
     * Checks and fills the given options in place and keeps them as target; see initFromFactory.
     */
    constructor(options: MutableOptions) {
        initFromFactory(options)
    }

    /**
     * Looks up the template by id in the cached provider's templates map; an unknown id yields
     * null.
     */
    override fun get(templateId: String): TemplateEntry? {
        val provider = target as CachedTemplateProvider
        var template = provider.templates.get(templateId) as TemplateEntry?
        if (template == null) {
            template = null
        }
        return template
    }

    /**
     * Creates a new ContextComponent on each call, around the Context held by the InstanceHolder.
     */
    override fun get(): Any {
        val context = (target as InstanceHolder).value as Context
        return ContextComponent(context)
    }

    /**
     * Builds a loader over the held Resources with the shared UnitLoaderFactory instance.
     */
    override fun createResourceLoader(factory: MultiLoaderFactory): Loader =
        ResourceLoader(target as Resources, UnitLoaderFactory.INSTANCE)

    /**
     * Wraps the options held in target, as filled by initFromFactory, into a DownloadRegistry.
     */
    override fun getUseCaseConfig(): UseCaseSettings = DownloadRegistry(OptionsBundle.from(target as MutableOptions))

    /**
     * Returns the held options object itself, since a cast does not copy it.
     */
    override fun getMutableConfig(): ReadableConfig = target as MutableOptions

    fun getCallbackOrNull(): CryptoHandle? = null

    /**
     * Adds each tag to the list keyed by its work spec id. For example, keys a and b with rows
     * (t1,a) and (t2,c) leave a=[t1] and b=[], and c is ignored because it is not a key.
     */
    fun loadWorkTags(map: HashMap<String, ArrayList<String>>) {
        val set = map.keys
        if (set.isEmpty()) return

        // Maps with more than 999 keys go to MapBatcher with PhotoActions mode 0 instead of one
        // query; 999 is SQLite's default maximum number of bound parameters.
        if (map.size > 999) {
            MapBatcher.recursiveFetch(map, PhotoActions(this, 0))
            return
        }

        // The IN list is finished by the next call and the ')' append. SqlQuery.acquire gets
        // inputSize, so the bind count matches the keys bound below.
        val builder = StringUtils.newStringBuilder("SELECT `tag`,`work_spec_id` FROM `WorkTag` WHERE `work_spec_id` IN (")
        val inputSize = set.size
        com.bumptech.glide.d_2.g(inputSize, builder)
        builder.append(")")
        val sql = builder.toString()
        val statement = SqlQuery.acquire(inputSize, sql)

        // SQL bind indices are 1-based, so the first key goes to index 1.
        var index = 1
        for (workId in set) {
            statement.bindString(index, workId)
            index++
        }

        val cursor = DbQueries.query(target as WorkDatabase_Impl, statement, false)
        // If the work_spec_id column is missing, the method returns early, and finally still
        // closes the cursor.
        try {
            val columnIndex = CursorHelper.getColumnIndex(cursor, "work_spec_id")
            if (columnIndex == -1) return

            while (cursor.moveToNext()) {
                val id = cursor.getString(columnIndex)
                val mutable = map[id]

                if (mutable != null) {
                    // Column 0 is tag, the first column in the SELECT list.
                    mutable.add(cursor.getString(0))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Same flow as loadWorkTags but reads WorkProgress, passes PhotoActions mode 1 for large maps,
     * and appends a value converted from the progress blob for each matching row.
     */
    fun loadWorkProgress(map: HashMap<String, ArrayList<Any>>) {
        val set = map.keys
        if (set.isEmpty()) return

        if (map.size > 999) {
            MapBatcher.recursiveFetch(map, PhotoActions(this, 1))
            return
        }

        val builder = StringUtils.newStringBuilder("SELECT `progress`,`work_spec_id` FROM `WorkProgress` WHERE `work_spec_id` IN (")
        val inputSize = set.size
        com.bumptech.glide.d_2.g(inputSize, builder)
        builder.append(")")
        val sql = builder.toString()
        val statement = SqlQuery.acquire(inputSize, sql)

        var index = 1
        for (workId in set) {
            statement.bindString(index, workId)
            index++
        }

        val cursor = DbQueries.query(target as WorkDatabase_Impl, statement, false)
        try {
            val columnIndex = CursorHelper.getColumnIndex(cursor, "work_spec_id")
            if (columnIndex == -1) return

            while (cursor.moveToNext()) {
                val id = cursor.getString(columnIndex)
                val mutable = map[id]

                if (mutable != null) {
                    // Column 0 is progress, stored as a blob and converted by the call below
                    // before it is added.
                    val blob = cursor.getBlob(0)
                    WorkData.DEFAULT
                    mutable.add(com.bumptech.glide.c_2.r(blob))
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Code 5 makes target an AtomicBoolean starting at false, and code 24 makes it a
     * FrameMetricsTracker. Any other code, such as 7, falls back to fresh options filled by
     * initFromFactory.
     */
    private fun initByCode(i: Int) {
        when (i) {
            5 -> target = AtomicBoolean(false)
            24 -> target = FrameMetricsTracker(3)
            else -> initFromFactory(MutableOptions.create())
        }
    }

    /**
     * Must run before getUseCaseConfig or getMutableConfig, since both cast target to
     * MutableOptions. A missing option comes back from retrieveOption as IllegalArgumentException,
     * which is caught here and treated as unset.
     */
    private fun initFromFactory(options: MutableOptions) {
        target = options

        var targetName: Any? = null
        var targetClass: Any? = null
        try {
            targetClass = options.retrieveOption(TargetOptions.TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
        }
        val configuredClass = targetClass as Class<*>?
        if (configuredClass != null && configuredClass != CallbackAdapter::class.java) {
            throw IllegalArgumentException(
                "Invalid target class configuration for "
                        +
                        this + ": " + configuredClass
            )
        }

        (target as MutableOptions).insertOption(
            UseCaseSettings.CAPTURE_TYPE,
            CaptureKind.IMAGE_CAPTURE
        )

        // Capture type is set to image capture and target class to CallbackAdapter on every call,
        // before the name check.
        val bundle = target as MutableOptions
        bundle.insertOption(TargetOptions.TARGET_CLASS, CallbackAdapter::class.java)

        try {
            targetName = bundle.retrieveOption(TargetOptions.TARGET_NAME)
        } catch (e: IllegalArgumentException) {
        }
        // Give the configuration a unique name when none was set
        if (targetName == null) {
            // Produces a name like app.tasks.CallbackAdapter followed by a dash and a random UUID,
            // so two fresh configurations get distinct names.
            val uuid = CallbackAdapter::class.java.canonicalName + "-" + UUID.randomUUID()
            (target as MutableOptions).insertOption(TargetOptions.TARGET_NAME, uuid)
        }
    }

    /**
     * Needs the String-tag constructor. Level 4 is Log.INFO, so nothing is formatted unless INFO
     * is loggable for the PlayCore tag.
     */
    fun logInfo(s: String, vararg obj: Any?) {
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(target as String, s, *obj))
        }
    }

    /**
     * Level 5 is Log.WARN; as in logInfo, formatting happens only when that level is loggable.
     */
    fun logWarning(s: String, vararg obj: Any?) {
        if (Log.isLoggable("PlayCore", 5)) {
            Log.w("PlayCore", formatMessage(target as String, s, *obj))
        }
    }

    fun getType(): Int = 1
    fun getSession(): SessionHandle = target as SessionHandle
    fun onEvent(d: SessionEvents) {}
    fun onAttach(d: SessionEvents) {}
    fun getRequestId(): UUID = MediaIds.EMPTY_UUID
    /**
     * Wraps the call in a CallStream over a CallProducer whose second argument is null.
     */
    override fun adapt(call: HttpCall): Any = CallStream(CallProducer(call, null))
    /**
     * Returns the Type stored by the single-argument constructor; instances built for other roles
     * fail the cast.
     */
    override fun responseType(): Type = target as Type

    /**
     * Runs all statements in one transaction on a handle from the stored factory and returns every
     * recorded error. With ErrorAction ordinal 0, a statement failure becomes an SQLException that
     * leaves the loop, skips setTransactionSuccessful and is recorded by the outer catch. With
     * ordinal 1, the failure is recorded and the loop goes on, so the transaction is still marked
     * successful.
     */
    fun executeStatements(actionOnError: ErrorAction, vararg statements: Statement): ExecutionResult {
        var statementIndex = 1
        var currentStatement: Statement? = null
        val errors = ArrayList<StatementError>()

        // Builds a message such as "Exception at statement 'S' (2 out 3)" from the current
        // statement and its 1-based position.
        fun handleStatementError(e: RuntimeException) {
            val message = "Exception at statement '$currentStatement' ($statementIndex out ${statements.size})"
            when (actionOnError.ordinal) {
                0 -> throw SQLException(message, e)
                1 -> errors.add(StatementError(message, null, e))
            }
        }

        var handle: DbHandle? = null
        var executor: StatementExecutor? = null
        try {
            // If obtaining the handle fails, handle stays null, so finally skips ending and
            // releasing it.
            handle = (target as Function0<*>).invoke() as DbHandle
            executor = StatementExecutor(handle)
            val database = handle.database
            database.beginTransaction()
            for (statement in statements) {
                currentStatement = statement
                try {
                    statement.execute(executor)
                } catch (e: SQLException) {
                    handleStatementError(e)
                } catch (e: IllegalStateException) {
                    handleStatementError(e)
                }
                // Incremented after each statement whether or not it failed, which keeps positions
                // in messages aligned.
                statementIndex++
            }
            // Reached only when no exception escaped the loop.
            database.setTransactionSuccessful()
        } catch (e: SQLException) {
            errors.add(StatementError("Error during statements execution.", null, e))
        } catch (e: IllegalStateException) {
            errors.add(StatementError("Error during statements execution.", null, e))
        } finally {
            if (handle != null) {
                Transactions.endTransaction(handle)
            }
            executor?.close()
            if (handle != null) {
                Transactions.release(handle)
            }
        }
        // The error list may be empty; the second argument is 0 on every return.
        return ExecutionResult(errors, 0)
    }

    /**
     * With a null source s, only a placeholder of color i is set. Otherwise a ShortsRunnable built
     * from s, z and the handler runs on the calling thread when z is true, or on the executor held
     * in target when z is false.
     */
    fun loadImageInto(
        imageView: AnalysisOwner,
        errorCollector: ErrorCollector,
        s: String?,
        i: Int,
        z: Boolean,
        onSetPlaceholder: (Drawable) -> Unit,
        onSetPreview: (Bitmap) -> Unit
    ) {
        s?.let {
            val callback = ImageLoadCallback(errorCollector, onSetPlaceholder, this, i, onSetPreview)
            val view = imageView as LoadableImageView
            // Stops any earlier load for this view before the new one starts.
            view.loadingTask?.cancel(true)
            val handler = ActionHandlerLambda(11, callback, view)
            val runnable = ShortsRunnable(it, z, handler)
            var task: Any? = null
            if (z) {
                runnable.run()
            } else {
                task = (target as ExecutorService).submit(runnable)
            }
            // Only the asynchronous path stores the submitted task as a view tag; a synchronous
            // run leaves the tag as it was.
            if (task != null) {
                view.setTag(2131362417, task)
            }
            Unit
        } ?: run {
            onSetPlaceholder(ColorDrawable(i))
        }
    }

    /**
     * This and the ad events below are forwarded only when the static lookup on the adapter
     * returns a non-null listener; otherwise the event is dropped.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdClicked(vungleInterstitialAdapter)
        }
    }

    /**
     * Ad end is reported to the listener as a close.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdClosed(vungleInterstitialAdapter)
        }
    }

    /**
     * Converts the ad error to an AdError before forwarding it together with the adapter.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        val error: AdError = VungleMediationAdapter.getAdError(adError)
        error.toString()
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdFailedToLoad(vungleInterstitialAdapter, error)
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        VungleMediationAdapter.getAdError(adError).toString()
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdLeftApplication(vungleInterstitialAdapter)
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(
                vungleInterstitialAdapter
            ) != null
        ) {
            VungleInterstitialAdapter.k(
                vungleInterstitialAdapter
            ).onAdLoaded(vungleInterstitialAdapter)
        }
    }

    /**
     * Ad start is reported to the listener as opened.
     */
    override fun onAdStart(baseAd: BaseAd) {
        val vungleInterstitialAdapter =
            target as VungleInterstitialAdapter?
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter).onAdOpened(vungleInterstitialAdapter)
        }
    }

    override fun onAdClose() {}

    override fun onAdDismissed() {}

    override fun teardown() {}

    /**
     * Cancels the pending load job first. Then it calls navigateNext(true) only when the pending
     * link is null or empty and MainActivity has not started.
     */
    fun onReady() {
        val startActivity: StartActivity = target as StartActivity
        val job: CancellableJob? = startActivity.loadJob
        if (job != null) {
            job.cancel(null)
        }
        val str: String? = startActivity.pendingLink
        if ((str == null || str.length == 0) && !MainActivity.isStarted) {
            startActivity.navigateNext(true)
        }
    }

    /**
     * Replaces the sheet's edge-to-edge callback with one built for the new insets. The old
     * callback is removed from the behavior's W list, and the new one is bound to the sheet view
     * and window and added. The insets are returned as received.
     */
    override fun onApplyWindowInsets(
        view: View,
        c0: InsetsCompat
    ): InsetsCompat {
        val hVar = target as SheetDialog
        val gVar: EdgeToEdgeCallback? = hVar.edgeToEdgeCallback
        if (gVar != null) {
            hVar.behavior.W
                .remove(gVar)
        }
        val callback = EdgeToEdgeCallback(
            hVar.sheetView,
            c0
        )
        hVar.edgeToEdgeCallback = callback
        callback.setWindow(hVar.window)
        val bottomSheetBehavior: BottomSheetBehavior<*> =
            hVar.behavior
        val gVar2 = hVar.edgeToEdgeCallback
        val list =
            bottomSheetBehavior.W
        // Adds the callback only if the list does not already hold it, so it is never there twice.
        if (!list.contains(gVar2)) {
            list.add(gVar2)
        }
        return c0
    }

    /**
     * Removes the first weak reference whose referent is this exact activity (identity, not
     * equals), then unregisters the tracker's listener from the activity's window.
     */
    fun registerFrameMetricsIfEnabled(activity: Activity) {
        val tracker = target as FrameMetricsTracker

        @Suppress("UNCHECKED_CAST")
        val activities = tracker.activities as ArrayList<Any?>
        var referenceToRemove: WeakReference<*>? = null
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next() as WeakReference<*>
            if (next.get() === activity) {
                referenceToRemove =
                    next
                break
            }
        }
        // Removal happens after the loop has ended, so the list is not changed while it is being
        // iterated.
        if (referenceToRemove != null) {
            activities.remove(
                referenceToRemove
            )
        }
        // Frame metrics listeners on a Window need API level 24 or higher.
        activity.window.removeOnFrameMetricsAvailableListener(tracker.frameListener as FrameMetricsListener)
    }

    fun isSupported(s: String): Boolean {
        return false
    }

    /**
     * Sets the player's pending state back to 0.
     */
    override fun reset() {
        val player =
            target as ShortPlayerActivity
        val previous = player.pendingState
        player.pendingState = 0
    }

    /**
     * A null sync result gives an already completed task with null. Otherwise the returned task
     * completes once both the state load and the store submission on the background executor have
     * finished, and it fails if either fails.
     */
    override fun then(
        result: SyncResult?
    ): Task<Void?> {
        return if (result == null) {
            Tasks.forResult(null)
        } else {
            val starter = target as SyncStarter
            val firstTask = SyncManager.loadState(starter.manager)
            val manager = starter.manager
            Tasks.whenAll(
                firstTask,
                manager.store.submit(
                    manager.executors.background,
                    null
                )
            )
        }
    }

    /**
     * Reports the click only when the native ad's listener field y is set.
     */
    override fun onAdClicked() {
        val pangleNativeAd = target as PangleNativeAd
        val nativeAdListener: MediationAdCallback? =
            pangleNativeAd.y
        if (nativeAdListener != null) {
            nativeAdListener.reportAdClicked()
        }
    }

    /**
     * Reports the impression only when the native ad's listener field y is set.
     */
    override fun onAdShowed() {
        val pangleNativeAd =
            target as PangleNativeAd
        val nativeAdListener: MediationAdCallback? =
            pangleNativeAd.y
        if (nativeAdListener != null) {
            nativeAdListener.reportAdImpression()
        }
    }

    /**
     * Returns at once when CrashShield flags this object. Response 0 reads the referrer, saves it
     * if it contains "fb" or "facebook", and marks it updated; the match is case-sensitive, so
     * "FB" is not matched. Response 2 only marks it updated, and other codes write nothing. The
     * connection is then ended, and any Throwable goes to CrashShield.
     */
    override fun onInstallReferrerSetupFinished(i: Int) {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }
        val client = target as InstallReferrerClient
        try {
            if (i != 0) {
                if (i == 2) {
                    y_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putBoolean("is_referrer_updated", true).apply()
                }
            } else {
                val installReferrer: ReferrerDetails
                try {
                    installReferrer = client.installReferrer
                } catch (e: RemoteException) {
                    try { client.endConnection() } catch (ex: Exception) {}
                    return
                }
                val referrerUrl: String? = installReferrer.installReferrer
                if (referrerUrl != null && (referrerUrl.contains("fb", false)
                            || referrerUrl.contains("facebook", false))
                ) {
                    y_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                        .putString("install_referrer", referrerUrl).apply()
                }
                y_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
                    .putBoolean("is_referrer_updated", true).apply()
            }
            try {
                client.endConnection()
            } catch (e: Exception) {
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

    override fun onInstallReferrerServiceDisconnected() {

    }

    companion object {

        @JvmStatic
        fun formatMessage(tag: String, message: String, vararg args: Any?): String {
            var text = message
            if (args.size > 0) {
                try {
                    text = String.format(Locale.US, text, *args)
                } catch (e: IllegalFormatException) {
                    "Unable to format $text"
                    text = text + " [" + TextUtils.join(", ", args) + "]"
                }
            }
            return "$tag : $text"
        }

        @JvmStatic
        fun exchange(current: CacheEntryHolder?, next: CacheEntryHolder?) {
            if (current === next) {
                return
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseVariable(json: JSONObject, type: VariableType, name: String): Variable {
            val variable: Variable = when (type.ordinal) {
                0 -> {
                    val string = json.getString("value")
                    StringVariable(name, string)
                }
                1 -> {
                    val l = json.getLong("value")
                    IntegerVariable(name, l)
                }
                2 -> {
                    val z = json.getBoolean("value")
                    BooleanVariable(name, z)
                }
                3 -> {
                    val d = json.getDouble("value")
                    DoubleVariable(name, d)
                }
                4 -> {
                    val string = json.getString("value")
                    val color = ColorParser.parse(string)
                    ColorVariable(name, color)
                }
                5 -> {
                    val string = json.getString("value")
                    // Only well-formed URLs are accepted
                    try {
                        // java.net.URL only checks that the string parses with a known protocol. A
                        // bare "page.html" with no scheme is rejected and reported as
                        // IllegalArgumentException with the string in its message.
                        URL(string)
                    } catch (e: MalformedURLException) {
                        throw IllegalArgumentException("Invalid url $string")
                    }
                    UrlVariable(name, string)
                }
                6 -> {
                    val jsonArray = json.getJSONArray("value")
                    // The array and dict kinds keep the JSONArray or JSONObject as given, without
                    // reading their contents.
                    ArrayVariable(name, jsonArray)
                }
                7 -> {
                    val jsonObject = json.getJSONObject("value")
                    DictVariable(name, jsonObject)
                }
                else -> throw NoWhenBranchMatchedException()
            }
            return variable
        }
    }
}
