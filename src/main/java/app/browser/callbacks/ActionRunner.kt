package app.browser.callbacks

/*
import adapters.BaseListAdapter
import adapterutil.ItemClickBinder
import ads.AdHelper
import analytics.EventTracker
import android.app.job.JobInfo
import android.app.job.JobScheduler
*/
import android.content.Intent
import app.browser.MediaItem2
import app.file.opener.PlaylistBottomSheet
import app.analytics.EventTracker
/*
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
*/
import android.webkit.WebView
/*
import androidx.lifecycle.e0_2
import androidx.lifecycle.o0
import bidding.BidCache
import bidding.BidConfig
import bidding.BidResult
import bookmark.BookmarkFragment
import app.bookmark.BookmarkItemClickListener
import app.bookmark.BookmarkListAdapter
*/
import app.bookmark.FolderAdapter
import app.bookmark.FolderSelectHandler
// import builders.DescriptorBuilders
import com.ixvoro.quick.browser.ui.torvibex.bookmark.SelectBookmarkFolderActivity
/*
import com.ixvoro.quick.browser.ui.download.DownloadListActivity
*/
import com.ixvoro.quick.browser.ui.mine.FeedbackActivity
import com.ixvoro.quick.browser.ui.mine.TestActivity
import com.ixvoro.quick.browser.ui.mine.login.LoginActivity
import com.ixvoro.quick.browser.ui.mine.login.SyncActivity
/*
import com.ixvoro.quick.browser.ui.video.ShortMediaHomeActivity
import com.ixvoro.quick.browser.ui.video.ShortPlayerActivity
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import app.binding.FragmentBinding
import databinding.PlaylistBinding
import databinding.SwitchItemBinding
import descriptors.ClassDescriptor
import descriptors.ContextualDescriptor
import descriptors.Descriptor
import descriptors.DescriptorKind
import descriptorutil.DescriptorHelper
import dialog.BaseDialog
import entries.KeyedEntry
import entries.ListEntry
import entries.ValueHolder
import app.handlers.CallbackHandler
import app.ui.navi.WebHomeLayout
*/
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.ump.UserMessagingPlatform
/*
import jobs.JobSchedulerHelper
import jobs.JobSchedulerProvider
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.L_2
*/
import app.launch.ConsentManager
import app.locale.LocaleManager
/*
import media.MediaAdapter
import media.MediaFragment
import options.SettingsDialog
*/
import app.dialog.MenuFragment
/*
import player.PlaylistSheet
import player.VideoPlayer
*/
import app.screenshot.ShotEntry
import app.screenshot.TabManager
// import serializers.PolymorphicHandler
import app.settings.ItemAdapter
import app.settings.LanguageDialogFragment
import app.settings.ScoreDialog
import app.settings.SettingsFragment
/*
import setup.BuilderAction
import shorts.PlayerReadyCallback
import shorts.ShortPlayerListener
import shorts.ShortVideoPage
*/
import app.shorts.ViewPagerFragment
import app.shorts.ShortsPageChangeListener
/*
import model.holder.FrameworkOpenHelper
import model.holder.OpenHelperConfig
*/
import J4.WebViewHolder
import J4.WebViewHost
/*
import work.Schedulers
import work.TaskScheduler
import work.WorkerTask
import workutil.WorkRunner
import java.io.File
*/
import java.util.ArrayList
import java.util.concurrent.Callable

class ActionRunner : () -> Any? {
    @JvmField val index: Int
    @JvmField val target: Any?

    constructor(target: Any?, index: Int) {
        this.index = index
        this.target = target
    }

    // An ad SDK's bid cache (obfuscated), not the app's:
    /*
    constructor(holder: C_2, config: BidConfig) {
        index = 19
        target = holder
    }
    */

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val activity = target as SwitchTabActivity2
                TabManager.clearTabs(activity.isShowingIncognito)
                activity.tabList?.clear()
                val order = activity.displayOrder
                order.clear()
                activity.tabList?.add(0, ShotEntry(-4, ""))
                order.add(0, -1)
                activity.binding.rvTabs.adapter?.notifyDataSetChanged()
                activity.updateEmptyState()
                Unit
            }

            1 -> {
                // A library's internals (androidx.sqlite's open helper factory), not the app's:
                /*
                val config = target as OpenHelperConfig
                val name = config.name
                val helper: SQLiteOpenHelper
                if (name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = config.context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = FrameworkOpenHelper(
                        config.context,
                        absolutePath,
                        ValueHolder(3),
                        config.callback,
                        config.allowDataLoss
                    )
                } else {
                    helper = FrameworkOpenHelper(
                        config.context,
                        name,
                        ValueHolder(3),
                        config.callback,
                        config.allowDataLoss
                    )
                }
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
                */
            }

            // Another version's: the given ShortMediaHomeActivity has no createController, and nothing creates this kind:
            // 2 -> ShortMediaHomeActivity.createController(target as ShortMediaHomeActivity)

            // Another version's: ShortPlayerListener is in no file of the code (the given ShortPlayerActivity
            // listens with ShortPageChangeListener), and nothing creates this kind:
            // 3 -> ShortPlayerListener(target as ShortPlayerActivity)

            4 -> {
                // VideoPlayer, ShortVideoPage and PlayerReadyCallback are in no file of the code, and nothing
                // creates this kind:
                /*
                val player = VideoPlayer()
                val page = target as ShortVideoPage
                val context = page.container.context
                player.attach(context, page.container)
                player.listener = PlayerReadyCallback(page, player)
                player
                */
            }

            5 -> ShortsPageChangeListener(target as ViewPagerFragment)

            // Another version's: MediaFragment is in no file of the code (the given MediaAdapter serves
            // PlaylistBottomSheet), and nothing creates this kind:
            // 6 -> MediaAdapter(target as MediaFragment)

            7 -> {
                // The menu sheet's ad-block switch goes back when its confirm sheet is cancelled.
                val dialog = target as MenuFragment
                val binding = dialog.binding
                val checked = !dialog.binding.cbAdBlock.isChecked
                binding.cbAdBlock.isChecked = checked
                Unit
            }

            8 -> {
                (target as WebView?)?.reload()
                Unit
            }

            9 -> WebViewHolder((target as WebViewHost).webView)

            10 -> {
                val sheet = target as PlaylistBottomSheet
                val currentList = sheet.adapter.items
                var position = -1
                var i = 0
                for (entry in currentList) {
                    // A row's key is its url (a web video) or its path (a file).
                    val key = (entry as? app.browser.MediaItem)?.url ?: (entry as? MediaItem2)?.data
                    if (key != null && key == sheet.folderPath) {
                        position = i
                        break
                    }
                    i++
                }
                sheet.binding.list.scrollToPosition(position)
                Unit
            }

            11 -> {
                // Another version's: the given WebHomeLayout, which named this kind as its news list's loader,
                // has no stateListener or state:
                /*
                val layout: WebHomeLayout = target as WebHomeView
                layout.stateListener?.invoke(layout.state, false)
                Unit
                */
            }

            12 -> {
                // A library's internals (WorkManager's), not the app's:
                /*
                WorkRunner.run(target as WorkerTask)
                Unit
                */
            }

            13 -> {
                // A library's internals (WorkManager's reschedule), not the app's:
                /*
                val scheduler = target as TaskScheduler
                val context = scheduler.context
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    JobSchedulerProvider.get(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = JobSchedulerHelper.getPendingJobs(context, jobScheduler)
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs as ArrayList<JobInfo>) {
                        JobSchedulerHelper.cancelJob(jobScheduler, info.id)
                    }
                }
                val database = scheduler.database
                val dao = database.B()
                val db = dao.database
                db.checkState()
                val statement = dao.resetStatement
                val compiled = statement.acquire()
                try {
                    db.beginTransaction()
                    try {
                        compiled.execute()
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } finally {
                    statement.release(compiled)
                }
                Schedulers.schedule(scheduler.configuration, database, scheduler.schedulers)
                Unit
                */
            }

            14 -> {
                // bookmark.BookmarkFragment is in no file of the code (another version's bookmark page), and
                // nothing creates this kind:
                /*
                val fragment = target as BookmarkFragment
                val adapter = BookmarkListAdapter(ArrayList<Any?>())
                adapter.itemHandler = CallbackHandler(22, fragment, adapter)
                ItemClickBinder.bind(adapter, BookmarkItemClickListener(fragment, 0))
                adapter
                */
            }

            15 -> {
                val adapter = FolderAdapter()
                adapter.setOnItemClickListener(FolderSelectHandler(target as SelectBookmarkFolderActivity))
                adapter
            }

            // A library's internals (androidx.lifecycle's), not the app's:
            // 16 -> e0_2.h(target as o0)

            17 -> {
                // ads.AdHelper, the ad engine's (app/ads3) helper, is in no file of the code, and nothing
                // creates this kind:
                /*
                val activity = target as DownloadListActivity
                if (!activity.isFinishing || activity.isDestroyed) {
                    AdHelper.showAd(activity, "Ad_Download_How_Back", false, false, null, false, 60)
                }
                Unit
                */
            }

            // A library's internals (Kotlin's), not the app's:
            // 18 -> L_2.f(target as Array<Any?>)

            19 -> {
                // An ad SDK's bid cache (obfuscated), not the app's:
                // // Highest price among the cached results whose status is not 5
                /*
                val best = (BidCache.instance.results as ArrayList<*>)
                    .filter { (it as BidResult).status != 5 }
                    .maxByOrNull { (it as BidResult).price } as BidResult?
                (target as C_2).n = best?.price ?: 0.0
                Unit
                */
            }

            20 -> {
                // A library's internals (kotlinx.serialization's), not the app's:
                /*
                val handler = target as PolymorphicHandler
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    DescriptorKind.OPEN,
                    emptyArray<Descriptor>(),
                    BuilderAction(handler, 29)
                )
                ContextualDescriptor(descriptor, handler.baseClass)
                */
            }

            21 -> GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(target as FeedbackActivity) == 0

            22 -> {
                val adapter = ItemAdapter(ArrayList(LocaleManager.LANGUAGES.values))
                adapter.selectedPosition = (target as LanguageDialogFragment).selectedIndex
                adapter
            }

            23 -> (target as SettingsFragment).activity?.let { ConsentManager(it) }

            24 -> {
                (target as ScoreDialog).dismissAllowingStateLoss()
                Unit
            }

            25 -> UserMessagingPlatform.getConsentInformation(target as TestActivity)

            26 -> {
                // A library's internals (kotlinx.serialization's), not the app's:
                /*
                val descriptor = target as ClassDescriptor
                DescriptorHelper.collect(descriptor, descriptor.names)
                */
            }

            27 -> {
                EventTracker.logEvent("Login_success")
                val activity = target as LoginActivity
                activity.startActivity(Intent(activity, SyncActivity::class.java))
                activity.finish()
                Unit
            }

            28 -> {
                (target as Runnable).run()
                Unit
            }

            else -> (target as Callable<*>).call()
        }
    }
}
