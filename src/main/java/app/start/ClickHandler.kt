package app.start

import android.app.Activity as Lock2
import android.content.Intent
import android.os.Looper
import app.location.FusedLocationTracker
import com.google.android.gms.location.LocationRequest
import app.analytics.AnalyticsReporter
import app.browser.ui.BrowserTabController
import app.download.adapter.DownloadBottomSheet
import app.download.adapter.DownloadDetailDialog
import app.download.adapter.VideoInfoViewHolder
import app.download.tools.MediaDownloader
import app.file.opener.FileOpener
import app.binding.ListItemBinding2
import app.dialog2.MessageDialog
import app.tasks.FileNameUtils
import app.launch.showToastFromResource
import com.ixvoro.quick.browser.R
import app.weather.OpenSheetFragment
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.EditDialogBinding
import app.binding.OverlayBinding2
import app.cleaner.GarbageOrigin
import app.garbage.DeferredFinishAction
import app.garbage.ResultDismissAction
import app.launch.requestStoragePermission
import app.shorts.ShortVideoItem
import app.shorts.ShortsViewModel
import app.shorts.VideoPlayerHolder
import com.ixvoro.quick.browser.ui.start.WebActivity
import com.ixvoro.quick.browser.ui.task.TaskEndActivity
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageEndActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import com.ixvoro.quick.browser.ui.web.widget.PageSearchBar

/**
 * Shared callback whose behaviour is selected by [kind]; [target] is the object each case acts on.
 */
class ClickHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * Any kind not listed, including negatives and values above 28, falls through to the
     * polymorphic descriptor branch. Most cases return Unit, but 3, 8, 25, 26 and 27 return a
     * value the caller uses. A target or argument of the wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as WebActivity).onBackPressed()
                Unit
            }
            1 -> {
                AnalyticsReporter.logEventWithArg("Kib_result_rec_click", "clean")
                val origin = GarbageOrigin.PROCESS_END
                val taskEndActivity = target as TaskEndActivity
                requestStoragePermission(
                    taskEndActivity,
                    ResultDismissAction(taskEndActivity, origin, true),
                    DeferredFinishAction(true, taskEndActivity, origin, true)
                )
                Unit
            }
            2 -> {
                val shortMediaViewHolder = target as app.shorts.ShortMediaViewHolder
                val binding = shortMediaViewHolder.binding as app.binding.ExpandableTextBinding

                if (shortMediaViewHolder.isExpanded) {
                    // The collapsed state caps the description at 5 lines, and the expanded state
                    // removes the cap. The arrow icon and the isExpanded flag flip together.
                    binding.tvAbout.setMaxLines(5)
                    binding.ivExpand.setImageResource(com.ixvoro.quick.browser.R.drawable.ic_arrow_down)
                    shortMediaViewHolder.isExpanded = false
                } else {
                    binding.tvAbout.setMaxLines(Int.MAX_VALUE)
                    binding.ivExpand.setImageResource(com.ixvoro.quick.browser.R.drawable.ic_arrow_up)
                    shortMediaViewHolder.isExpanded = true
                }
                Unit
            }
            3 -> {
                val recyclerView = target as RecyclerView
                val view = p1 as View
                // This returns the ViewHolder for the clicked child instead of Unit.
                recyclerView.getChildViewHolder(view)
            }
            4 -> {
                // A null value hides the mask the same way false does.
                val showMask = p1 as Boolean?
                val videoPlayerHolder = target as VideoPlayerHolder
                (videoPlayerHolder.viewBinding as OverlayBinding2).progressBar.visibility =
                    if (showMask == true) View.VISIBLE else View.GONE
                Unit
            }
            5 -> {
                app.shorts.PendingShortsFeed.pendingItem = target as app.browser.News
                app.screenshot.TabManager.openPage(app.shorts.ViewPagerFragment::class.java, null)
                Unit
            }
            6 -> {
                val (linkPath, liked) = p1 as Pair<String, Boolean>
                // A null list is a no-op. Every ShortVideoItem whose link path matches is updated,
                // not only the first one.
                val items = (target as ShortsViewModel).itemsLive.value as List<*>?
                if (items != null) {
                    for (item in items) {
                        if (item is ShortVideoItem) {
                            if (item.entity.linkPath == linkPath) {
                                item.refreshLiked(liked)
                            }
                        }
                    }
                }
                Unit
            }
            7 -> {
                // The string form of the uri is built but not used.
                (target as Uri?).toString()
                Unit
            }
            // FileDataDao is in no file of the first commit, and nothing starts this kind:
            /*
            8 -> {
                val connection = p1 as SqlDatabase
                val statement = connection.prepare("SELECT * FROM FileData")
                // The statement is closed in the finally block even when reading a row throws. An
                // empty table yields an empty list, not null.
                try {
                    // Column indexes are looked up once, before the row loop, and then reused for
                    // every row.
                    val idIndex = c_2.t(statement, "id")
                    val mediaIdIndex = c_2.t(statement, "mediaId")
                    val displayNameIndex = c_2.t(statement, "displayName")
                    val dateModifiedIndex = c_2.t(statement, "dateModifiedInSeconds")
                    val dataIndex = c_2.t(statement, "data")
                    val sizeIndex = c_2.t(statement, "size")
                    val extIndex = c_2.t(statement, "ext")
                    val categoryIndex = c_2.t(statement, "category")
                    val durationIndex = c_2.t(statement, "duration")
                    val playedIndex = c_2.t(statement, "played")
                    val lastPlayIndex = c_2.t(statement, "lastplay")
                    val list = ArrayList<MediaItem2>()
                    while (statement.step()) {
                        val mediaItem2 = MediaItem2()
                        mediaItem2.id = statement.getLong(idIndex)
                        mediaItem2.mediaId =
                            if (statement.isNull(mediaIdIndex)) null else statement.getLong(mediaIdIndex)
                        mediaItem2.displayName =
                            if (statement.isNull(displayNameIndex)) null else statement.getText(displayNameIndex)
                        mediaItem2.dateModifiedInSeconds = statement.getLong(dateModifiedIndex)
                        mediaItem2.data = if (statement.isNull(dataIndex)) null else statement.getText(dataIndex)
                        mediaItem2.size = statement.getLong(sizeIndex)
                        mediaItem2.ext = if (statement.isNull(extIndex)) null else statement.getText(extIndex)
                        // Unlike mediaId, displayName, data and ext, category is read with no null
                        // check before it is converted.
                        mediaItem2.category = FileDataDao.stringToCategory(statement.getText(categoryIndex))
                        mediaItem2.duration = statement.getLong(durationIndex)
                        mediaItem2.played = statement.getLong(playedIndex)
                        mediaItem2.lastplay = statement.getLong(lastPlayIndex)
                        list.add(mediaItem2)
                    }
                    list
                } finally {
                    statement.close()
                }
            }
            */
            // DownloadDialogFragment and PrivacyPolicyDialog stay out (README: nothing creates them):
            /*
            9 -> {
                val downloadDialogFragment = target as DownloadDialogFragment
                val downloadDialog = downloadDialogFragment.activity
                // When the fragment is detached and activity is null, the download list is skipped
                // but the dialog is still dismissed.
                if (downloadDialog != null) {
                    MediaDownloader.openDownloadList(downloadDialog, false)
                }
                // dismissAllowingStateLoss does not throw if the host state was already saved.
                downloadDialogFragment.dismissAllowingStateLoss()
                Unit
            }
            10 -> {
                val privacyPolicyDialog = target as PrivacyPolicyDialog
                // A null presenter only dismisses the dialog.
                privacyPolicyDialog.presenter?.invoke()
                privacyPolicyDialog.dismissAllowingStateLoss()
                Unit
            }
            */
            12 -> {
                val openSheetFragment = target as OpenSheetFragment
                openSheetFragment.onConfirm?.invoke()
                openSheetFragment.dismissAllowingStateLoss()
                Unit
            }
            13 -> {
                val toastDialogFragment = target as MessageDialog
                // The listener, when set, is called before the dialog is dismissed.
                if (toastDialogFragment.listener != null) {
                    toastDialogFragment.listener?.invoke()
                }
                toastDialogFragment.dismissAllowingStateLoss()
                Unit
            }
            14 -> {
                val locationTracker = target as FusedLocationTracker
                // The builder argument is the interval in milliseconds, so 3600000 is one hour.
                val request = LocationRequest.Builder(3600000L).build()
                val mainLooper = Looper.getMainLooper()
                // Passing the main looper makes location callbacks run on the UI thread.
                locationTracker.fusedClient.requestLocationUpdates(request, locationTracker.locationCallback, mainLooper)
                Unit
            }
            // VoiceBarBinding is in no file of the first commit, and nothing starts this kind:
            /*
            15 -> {
                val sttDialogFragment = target as SttDialogFragment
                val binding = sttDialogFragment.binding as VoiceBarBinding
                // The visibility of the listening indicator is the only state used to decide
                // between stopping and starting recognition.
                if (binding.listeningIndicator.visibility == View.VISIBLE) {
                    sttDialogFragment.speechRecognizer.stopListening()
                } else {
                    sttDialogFragment.speechRecognizer
                        .startListening(sttDialogFragment.listeningIntent)
                }
                Unit
            }
            */
            11 -> {
                val pageSearchBar = target as PageSearchBar
                val searchBarState = pageSearchBar.action
                if (searchBarState != null) {
                    (searchBarState as BrowserTabController).fragment.closeSearchBar()
                }
                pageSearchBar.binding.edtContent.setText("")
                Unit
            }
            16 -> {
                val downloadBottomSheet = target as DownloadBottomSheet
                val activity = downloadBottomSheet.activity

                if (activity != null) {
                    // The file is opened only when both the activity and the file's path are
                    // present. The sheet is dismissed regardless.
                    val path = downloadBottomSheet.fileName

                    if (path != null) {
                        FileOpener.openPath(activity, path)
                    }
                }
                downloadBottomSheet.dismissAllowingStateLoss()
                Unit
            }
            // TutorialFragment is in no file of the first commit, and nothing starts this kind:
            /*
            17 -> {
                AnalyticsReporter.logEvent("Kib_tutorial_pop_click")
                AnalyticsReporter.logEventWithArg("Kib_tutorial_demo_enter", "pop")
                WebViewHolder.initialized = true
                // The guide page is localized through the lang query value, which comes from the
                // saved language.
                val b = "${"https://appassets.androidplatform.net/assets/guide/index.html?lang="}${LocaleManager.getSavedLanguage()}"
                // The tab is added before the dialog is dismissed and before any activity switch,
                // so MainActivity already has it when it comes forward.
                TabManager.addHomeTab(TabManager.selectedIndex, b)
                (target as TutorialFragment).dismissAllowingStateLoss()
                val activity = BaseApplication.currentActivity
                if (activity != null) {
                    val b2 = activity is MainActivity
                    val intent = Intent(activity, MainActivity::class.java)
                    // The two flags are FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP. They
                    // bring an existing MainActivity to the front instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // The intent is only started when the current activity is not already
                    // MainActivity.
                    if (!b2)
                        activity.startActivity(intent)
                }
                Unit
            }
            */
            18 -> {
                val downloadDetailDialog = target as DownloadDetailDialog
                // The dialog is dismissed and the click is logged even when filePath is null. In
                // that case nothing else happens.
                downloadDetailDialog.dismissAllowingStateLoss()
                AnalyticsReporter.logEvent("KiB_Browser_download_detector_click")
                val filePath = downloadDetailDialog.filePath

                if (filePath != null) {
                    val extensionFromFile = FileNameUtils.getSuffix(filePath)
                    val enteredName = (downloadDetailDialog.binding as ListItemBinding2).timeText.text
                        .toString().trim()
                    var realFileName = enteredName

                    // The extension is appended only if it is non-empty. Text "clip" with
                    // extension "mp4" gives "clip.mp4"; with no extension the name stays "clip".
                    if (extensionFromFile.length != 0) {
                        realFileName = "${realFileName}.${extensionFromFile}"
                    }
                    val downloadTipClickHandler = downloadDetailDialog.tipClickHandler
                    downloadTipClickHandler?.invoke(realFileName, null)
                }
                Unit
            }
            19 -> {
                val videoInfoViewHolder = target as VideoInfoViewHolder
                // The copy toast shows for every adapter position except 1.
                if (videoInfoViewHolder.bindingAdapterPosition != 1) {
                    showToastFromResource(R.string.str_copy)
                }
                Unit
            }
            20 -> {
                val editDialogBinding = target as EditDialogBinding
                editDialogBinding.etEdit.setText("")
                Unit
            }
            21 -> {
                MediaDownloader.openDownloadList(target as Lock2, false)
                Unit
            }
            22 -> {
                val qrResultActivity = target as app.qrresult.QrResultActivity
                qrResultActivity.onBackPressed()
                Unit
            }
            23 -> {
                val garbageActivity = target as GarbageActivity
                garbageActivity.onBackPressed()
                Unit
            }
            24 -> {
                AnalyticsReporter.logEventWithArg("Kib_result_rec_click", "process")
                val garbageEndActivity = target as GarbageEndActivity
                run {
                    val intent = Intent(garbageEndActivity, TaskActivity::class.java)
                    intent.putExtra("PUSH_TO", false)
                    // TaskActivity is started before this activity finishes, so the task never
                    // loses its top activity in between.
                    garbageEndActivity.startActivity(intent)
                    garbageEndActivity.finish()
                }
                Unit
            }
            // The last kinds act on kotlinx.serialization's descriptor internals (the real library holds them):
            // // Returning a marker when the element is the collection itself stops a self-containing
            // // collection from recursing forever in toString.
            /*
            25 -> if (p1 === target) "(this Collection)" else p1.toString()
            26 -> {
                val kTypeProjection = p1 as KTypeProjection
                val variance = kTypeProjection.a
                // A null variance prints as the star projection "*". Otherwise the type text gets
                // a prefix, so OUT over a type printed "T" gives "out T".
                if (variance == null)
                    "*"
                else {
                    val type = kTypeProjection.b
                    val string = type?.b(true) ?: type.toString()
                    when (variance) {
                        TypeVariance.INVARIANT -> string
                        TypeVariance.IN -> "in ".plus(string)
                        TypeVariance.OUT -> "out ".plus(string)
                    }
                }
            }
            27 -> {
                val kVar = target as kotlin.text.i_2
                val index = p1 as Int
                kVar.d(index)
            }
            28 -> {
                val builder = p1 as DescriptorBuilder
                // The annotation list is reset to empty.
                builder.annotations = emptyList()
                Unit
            }
            else -> {
                // The descriptor has two elements: a "type" string and a contextual "value". The
                // value's name embeds the base class, giving
                // "kotlinx.serialization.Polymorphic<...>".
                val builder = p1 as DescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                val eVar = target as PolymorphicBaseSerializer
                builder.element(
                    "value",
                    DescriptorFactory.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + ((eVar.baseClass as kotlin.jvm.internal.i_2).g()) + ">",
                        ContextualKind
                    )
                )
                // The builder takes the serializer's own annotations, while case 28 sets an empty
                // list.
                val annotations = eVar.annotations
                builder.annotations = annotations
                Unit
            }
            */
            else -> Unit
        }
    }
}
