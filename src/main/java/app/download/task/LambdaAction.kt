package app.download.task

import androidx.appcompat.app.AppCompatActivity as Lock2
import app.dialog2.BaseActivity
import app.download.tools.MediaDownloader
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkSearchFragment
import app.bookmark.vm.SaveBookmarksTask
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.download.adapter.DownloadBottomSheet
import app.file.opener.VideoDeleteFlow
import file.type.FileInfo
import app.launch.AppScope
import app.launch.isAnyDialogShowing
import app.launch.storageDialogShown
import com.ixvoro.quick.browser.BaseApplication
import kotlinx.coroutines.launch

/**
 * One callable standing for many deferred actions. kind picks the branch, and that branch casts
 * first, second and third to the types it needs, so a mismatch throws ClassCastException only at
 * invoke.
 */
class LambdaAction : () -> Any? {

    val kind: Int
    val second: Any?
    val third: Any?
    val first: Any?

    constructor(kind: Int, second: Any?, third: Any?, first: String?) {
        this.kind = kind
        this.second = second
        this.third = third
        this.first = first
    }

    /**
     * kind 1 layout: url in first, title in second, activity in third.
     */
    constructor(activity: Lock2, url: String, title: String) {
        this.kind = 1
        this.third = activity
        this.first = url
        this.second = title
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    override fun invoke(): Any? {
        val firstArg = first
        val thirdArg = third
        val secondArg = second
        when (kind) {
            0 -> {
                val path = firstArg as String
                val name = secondArg as String
                // Shows only when the activity is not hidden and no popup or dialog is up.
                // dialogShown is set before showing so a second trigger is blocked, and cleared if
                // showing throws so later tries can proceed.
                if (BaseApplication.isForeground && !isAnyDialogShowing() && !storageDialogShown) {
                    val activity = thirdArg as BaseActivity<*>
                    storageDialogShown = true
                    try {
                        val sheet = DownloadBottomSheet()
                        sheet.fileName = path
                        sheet.title = name
                        sheet.showSafely(activity.supportFragmentManager)
                    } catch (e: Throwable) {
                        storageDialogShown = false
                    }
                }
                return Unit
            }

            1 -> {
                MediaDownloader.startDownloadOptional(
                    thirdArg as Lock2,
                    firstArg as String,
                    secondArg as String,
                    null,
                    true,
                    8
                )
                return Unit
            }

            // Kind 2 is the download ad gate's (its caller in TabEventObserver is commented out, and
            // app/browser/ui2/DeferredAction stays out, README); ThumbnailSaver (kinds 3, 4), Lock2 and DeferredPermissionAction (6) and
            // ConsentContinuation (9; SettingsFragment asks for consent itself) are in no file of the code; kind 7
            // and the last kind (WorkManager's progress write, Room's open) are library internals the real libraries hold:
            /*
            2 -> {
                val wrapper = secondArg as Ref.ObjectRef<*>
                // Does nothing once the activity is finishing or destroyed.
                if (!(wrapper.element as FragmentActivity).isFinishing &&
                    !(wrapper.element as FragmentActivity).isDestroyed
                ) {
                    val pageUrl = firstArg as String
                    val host = thirdArg as BrowserFragment
            */
            //         // When this returns false the dialog is shown directly. Otherwise the
            //         // DeferredAction carries the same url and fragment.
            //         if (!AdManager.showInsertAd(
            //                 wrapper.element as Activity, "Ad_Download_Insert", false, false,
            //                 DeferredAction(2, pageUrl, host), false
            /*
                        )
                    ) {
                        host.lastVisibility = false
                        host.showDialog(pageUrl)
                    }
                }
                return Unit
            }

            // Kinds 3 and 4 behave the same. Any failure is swallowed, and listener.ready is only
            // set once the thumbnail save has returned.
            3, 4 -> {
                val fragActivity = firstArg as FragmentActivity
                val clickedTab = secondArg as View
                val listener = thirdArg as PageViewListener
                try {
                    TabManager.reset()
                    val switchTab = clickedTab.parent as ViewGroup
                    ThumbnailSaver.save(fragActivity, switchTab)
                    listener.ready = true
                } catch (_: Throwable) {
                }
                return Unit
            }

            */
            5 -> {
                (firstArg as FragmentActivity).lifecycleScope.launch {
                    VideoDeleteFlow(
                        secondArg as FileInfo,
                        thirdArg as () -> Unit
                    )()
                }
                return Unit
            }
            /*

            // The lifecycle-scope call comes before the permission action.
            6 -> {
                val listener = secondArg as Function1<*, *>
                AppUtilsKt.runOnLifecycleScope(firstArg as Lock2, listener)
                (thirdArg as DeferredPermissionAction).invoke()
                return Unit
            }

            // Writes worker progress inside a transaction on holder.database and returns null.
            7 -> {
                val holder = firstArg as WorkSpecHolder
                val uuid = secondArg as UUID
                val id = uuid.toString()
                TaskHolder.get()
                uuid.toString()
                val progress = thirdArg as Data
                progress.toString()
                val ready = holder.database

                ready.beginTransaction()
                try {
                    val workSpec = ready.B().getWorkSpec(id)
                    // A missing work spec throws inside the transaction, so nothing is committed.
                    if (workSpec == null) {
                        throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a " +
                                    "ListenableWorker signals completion of work by returning an " +
                                    "instance of Result."
                        )
                    }
                    // Progress is stored only while the work is RUNNING. In any other state it is
                    // dropped without error.
                    if (workSpec.state == State.RUNNING) {
                        val pending = WorkProgress(id, progress)
                        val progressDao = ready.A()
                        val progressDb = progressDao.database
                        // Nested inside the outer transaction. The insert commits only with both.
                        progressDb.assertNotSuspendingTransaction()
                        progressDb.beginTransaction()
                        try {
                            progressDao.insertion.insert(pending)
                            progressDb.setTransactionSuccessful()
                        } finally {
                            progressDb.endTransaction()
                        }
                    } else {
                        TaskHolder.get()
                    }
                    ready.setTransactionSuccessful()
                } catch (th: Throwable) {
                    TaskHolder.get()
                    throw th
                } finally {
                    ready.endTransaction()
                }
                return null
            }

            */
            8 -> {
                val fragment = firstArg as BookmarkSearchFragment
                // The list is replaced before the save starts. The save runs on the app scope and
                // outlives the fragment.
                fragment.adapter.submitList(secondArg as ArrayList<BookmarkItem>)
                val viewModel = fragment.viewModel
                val list = (thirdArg as ArrayList<BookmarkItem>).map { it.bookmark }
                AppScope.appScope.launch(block = SaveBookmarksTask(viewModel, list))
                // A null or empty list after submitting leaves search mode and shows the empty
                // state.
                val current = fragment.adapter.items as Collection<*>?
                if (current == null || current.isEmpty()) {
                    fragment.setSearchMode(false)
                    fragment.updateEmptyState()
                }
                return Unit
            }
            /*

            9 -> {
                val scope = (firstArg as SettingsFragment).lifecycleScope
                val block = ConsentContinuation(
                    secondArg as FragmentActivity,
                    thirdArg as SharedPreferences,
                    null
                )
                // Unlike the other kinds, this returns the launch result.
                return CoroutineLauncher.launch(scope, null, null, androidx.lifecycle.s_2(scope, block, null), 3)
            }

            else -> {
                // Every other kind opens a database connection: first is the name, second the open
                // state, third the holder.
                val holder = secondArg as RoomOpenState
                // Set only while initialize runs, so a reentrant open from inside it fails fast.
                if (holder.reentrant) {
                    throw IllegalStateException(
                        "Recursive database initialization detected. Did you try to use the " +
                                "database instance during initialization? Maybe in one of the " +
                                "callbacks?"
                    )
                }
                val factory = (thirdArg as DatabaseHolder).factory as SqlDatabaseFactory
                val connection = factory.open(firstArg as String)

                if (!holder.initialized) {
                    try {
                        // Cleared in finally, so a failed initialization does not block later
                        // opens.
                        holder.reentrant = true
                        RoomOpenState.initialize(holder, connection)
                    } finally {
                        holder.reentrant = false
                    }
                } else {
                    val config = holder.config as RoomConfig
                    // NORMAL with write-ahead logging, FULL otherwise, then configure and the open
                    // callback.
                    if (config.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlExec.execSQL(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        SqlExec.execSQL(connection, "PRAGMA synchronous = FULL")
                    }
                    RoomOpenState.configure(connection)
                    (holder.callback as RoomOpenDelegate).onOpen(connection)
                }

                return connection
            }
            */
            else -> return null
        }
    }
}
