package app.browser.ui

import android.view.View
import androidx.lifecycle.Observer
import J4.DownloadRegistry
import app.analytics.EventTracker
import app.analytics.MediaUpdatedEvent
import app.launch.KeyValueStore
import app.launch.getDomainName
import app.screenshot.TabManager
import com.ixvoro.quick.browser.R

/**
 * Event observers registered by [BrowserFragment]; [kind] selects the event that is handled.
 */
class TabEventObserver(val f: BrowserFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(event: Any?) {
        when (kind) {
            // Kinds 0 and 1 (the download ad's placement) gate the download on an ad through the fragment's
            // subscribe and MultiTypeHolder's ad roles, in no file of the first commit:
            // // Kind 0 ignores any failure from subscribe, while kind 1 lets it propagate; otherwise
            // // both do the same thing for the download ad placement.
            /*
            0 -> if ("Ad_Download_Insert" == (event as PlacementRef).placement) {
                try {
                    // Clearing attached before subscribing means repeated events for this
                    // placement subscribe only once until attached is set again.
                    if (f.attached) { f.attached = false; f.subscribe(f.pageUrl) }
                } catch (_: Throwable) {
                }
            }

            1 -> if ("Ad_Download_Insert" == (event as PlacementKey).placement && f.attached) {
                f.attached = false; f.subscribe(f.pageUrl)
            }
            */

            // Media was detected on a page: update the download button if it belongs to the active tab.
            2 -> {
                val mediaEvent = event as MediaUpdatedEvent
                val listsection = mediaEvent.url
                // lastTitle takes the event's url field.
                f.lastTitle = listsection
                // The event names the page alone when the media URL is not known.
                val sourceUrl = mediaEvent.fileName ?: listsection
                // Only the domains are compared, so media found on another page of the active
                // tab's domain still updates the button.
                if (getDomainName(sourceUrl) == getDomainName(TabManager.activeTab?.webView?.url)) {
                    val listVideos = DownloadRegistry.filterVideos(listsection).size
                    f.selectedTab = listVideos
                    // The button and badge change only while progressBarHost is hidden; otherwise
                    // only the count label is hidden.
                    if (f.binding.progressBarHost.visibility == View.GONE) {
                        f.binding.progressGroup.visibility = View.VISIBLE
                        f.binding.progressTwo.visibility = View.GONE
                        // Cancels the 5 s webCallback posted by the page-change branch so it
                        // cannot replace the result shown here.
                        f.mainHandler.removeCallbacks(f.webCallback)
                        if (listVideos == 0) {
                            f.binding.llDownload.setBackgroundResource(R.drawable.new_btn_download_bk)
                            f.binding.downloadCount.visibility = View.GONE
                            f.binding.downloadCount.text = "0"
                            f.binding.downloadBadge.visibility = View.GONE
                        } else {
                            EventTracker.logEvent("Kib_Browser_download_found")
                            f.binding.llDownload.setBackgroundResource(R.drawable.new_btn_download_bg_found)
                            // The count label stays hidden in both branches and the badge marks
                            // found videos, though the text is still kept current.
                            f.binding.downloadCount.visibility = View.GONE
                            f.binding.downloadCount.text = listVideos.toString()
                            f.binding.downloadBadge.visibility = View.VISIBLE
                            // Defaults to true so the hint appears on the first detection; the
                            // flag is cleared only once an activity exists, so a detached fragment
                            // tries again on a later event.
                            if (KeyValueStore.getBoolean("FIRST_SHOW_DOWNLOAD_HINT", true)) {
                                val activity = f.activity
                                if (activity != null) {
                                    KeyValueStore.put(false, "FIRST_SHOW_DOWNLOAD_HINT")
                                    val anchor = f.binding.llDownload
                                    // send(activity, anchor, FragmentCallback(f, 5))
                                }
                            }
                        }
                    } else {
                        f.binding.downloadCount.visibility = View.GONE
                    }
                }
            }

            // Kinds 3-10 and the page change (tab counters, load progress host, quality picker,
            // the download ad gate, the detection animation): only the fragment's own source, which the
            // first commit doesn't hold, registered them, and what they call on it (applyPendingGoHome,
            // dialog, tabCountA/B, progressBarHost's show/hide) is in no file; kind 10's DownloadStartEvent
            // comes from the download area's StartDownloadsCoroutine (out of the build):
            /*
            3 -> {
                // inFlight is set before the 2 s delayed refresh; lifecycleScope cancels that
                // refresh if the fragment is destroyed first.
                f.inFlight = true
                f.lifecycleScope.launch { f.delayedRefresh() }
            }

            4 -> f.binding.progressBarHost.hide()

            5 -> {
                f.binding.progressBarHost.show()
                f.binding.tabCountB.stop()
            }

            6 -> {
                val request = event as LambdaBinding
                val activity = f.activity
                // The quality picker is shown only for a live activity.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                    DownloadService.showQualityPicker(activity as AppCompatActivity, request.url, request.name, request.path, null)
            }

            7 -> {
                val entry = event as MediaFileEntry
                // attached is cleared only for an entry matching the current page, but the dialog
                // is dismissed for any entry.
                if (f.pageUrl == entry.name) f.attached = false
                try {
                    // dismissAllowingStateLoss avoids the state-loss exception after
                    // onSaveInstanceState; other failures are ignored.
                    f.dialog?.dismissAllowingStateLoss()
                } catch (_: Throwable) {
                }
            }

            8 -> {
                val binding = f.binding
                // Both counters show the same tab count, read once for each.
                val countText = TabManager.getTabCount().toString()
                binding.tabCountA.setTabCount(countText)
                val binding2 = f.binding
                val countText2 = TabManager.getTabCount().toString()
                binding2.tabCountB.setTabCount(countText2)
            }

            9 -> {
                f.binding.tabCountB.stop()
                f.binding.progressBarHost.show()
                val binding = f.binding
                val countText = TabManager.getTabCount().toString()
                binding.tabCountA.setTabCount(countText)
                val binding2 = f.binding
                val countText2 = TabManager.getTabCount().toString()
                binding2.tabCountB.setTabCount(countText2)
            }

            // Start a download, showing an interstitial ad first when one is ready.
            10 -> {
                val downloadEvent = event as DownloadStartEvent
                val activity = f.activity
                // The download starts only if the activity is not paused, not finishing or
                // destroyed, and ads are allowed; in every other case nothing is started here.
                if (activity != null && !(activity as BaseActivity).paused) {
                    val fileName = downloadEvent.fileName
                    val activityRef = Ref.ObjectRef<Any?>()
                    val activity = f.activity
                    if (activity != null) {
                        activityRef.element = activity
                        if (!activity.isFinishing() && !(activityRef.element as FragmentActivity).isDestroyed() && BaseApplication.canShowAd) {
                            val fragmentManager = (activityRef.element as FragmentActivity).supportFragmentManager
            */
            //                 // Readiness is checked for the same placement that kinds 0 and 1
            //                 // listen for.
            //                 val adReady = AdManager.showInsertAd(activityRef.element as Activity, "Ad_Download_Insert", false, false, null, true)
            //                 // fallback performs the download: run now when no ad is ready,
            //                 // otherwise handed to ReminderCoroutine with the dialog.
            /*
                            val fallback = LambdaAction(2, activityRef, f, fileName)
                            val dialogRef = Ref.ObjectRef<Any?>()
                            if (adReady) {
                                val textDialog = TextDialog()
                                textDialog.isError = true
                                dialogRef.element = textDialog
                                try {
                                    // A failure to show the dialog is ignored; the coroutine is
                                    // launched anyway.
                                    textDialog.show(fragmentManager)
                                } catch (_: Throwable) {
                                }
                                AdManager.isShowingAd = true
                                // MainScope is not tied to the fragment's lifecycle, so this runs
                                // even if the fragment goes away.
                                MainScope().launch(block = ReminderCoroutine(dialogRef, fallback))
                            } else {
                                AdManager.isShowingAd = false
                                fallback.invoke()
                            }
                        }
                    }
                }
            }

            // The active page changed: restart the media detection animation unless the url is excluded.
            else -> {
                val activity = f.activity
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    val lastUrl = f.pendingUrl
                    // Only a url different from the last one handled restarts detection, so
                    // repeated events for one page do nothing.
                    if (lastUrl != TabManager.activeTab?.webView?.url) {
                        val url = TabManager.activeTab?.webView?.url
                        // pendingUrl is updated even for excluded urls, so later events for the
                        // same excluded page stop at the comparison above.
                        f.pendingUrl = url
                        if (url != null && DownloadRegistry.isExcludedUrl(url)) {
                            return
                        }
                        val handler = f.mainHandler
                        val callback = f.webCallback
                        // Removing first keeps at most one timeout pending.
                        handler.removeCallbacks(callback)
                        // Runs only while no videos are known: selectedTab holds the count set by
                        // kind 2.
                        if (f.selectedTab == 0) {
                            f.binding.progressGroup.visibility = View.GONE
                            f.binding.progressTwo.visibility = View.VISIBLE
                            // -1 makes the animation loop until it is hidden.
                            f.binding.progressTwo.repeatCount = -1
                            f.binding.progressTwo.playAnimation()
                            f.binding.llDownload.setBackgroundResource(R.drawable.new_btn_download_bg_found)
                            f.binding.downloadBadge.visibility = View.GONE
                            // webCallback runs after 5 s unless kind 2 removes it first.
                            handler.postDelayed(callback, 5000L)
                        }
                    }
                }
            }
            */
            else -> {}
        }
    }

    // The one-time tips overlay (TapTargetView with HintLifecycleObserver, TipsTargetListener) is not
    // in the build yet:
    // // Shows the one-time tips overlay that points at the download button.
    /*
    private fun send(activity: FragmentActivity, anchor: FrameLayout, listener: FragmentCallback) {
        // Any failure is logged and the overlay is not shown; the first-hint flag has already been
        // cleared by then.
        try {
            val title = activity.getString(R.string.new_launch_dialog_tips0)
            val message = activity.getString(R.string.new_launch_dialog_tips1)
            val target = z6.h_2(title, anchor, message)
            target.g = R.color.new_tips_back
            target.c = 1f
            target.l = true
            target.m = false
            target.i = R.color.textGray
            target.h = R.color.white
            target.j = R.color.white
            target.k = R.color.white
            target.d = 37
            val observerRef = Ref.ObjectRef<Any?>()
            // The observer is created before the listener and receives its own ref so both can
            // reach it.
            observerRef.element = HintLifecycleObserver(0, activity, observerRef)
            val targetListener = TipsTargetListener(listener, activity, observerRef)
            val decorView = activity.window.decorView as ViewGroup
            // -1 is MATCH_PARENT, so the overlay covers the whole window.
            val lp = ViewGroup.LayoutParams(-1, -1)
            val content = decorView.findViewById<ViewGroup>(android.R.id.content)
            val tipsView = z6.g_2(activity, decorView, content, target, targetListener)
            decorView.addView(tipsView, lp)
            TipsHolder.current = tipsView
            val host = if (activity is AppCompatActivity) activity else null
            // Only an AppCompatActivity gets the lifecycle observer.
            if (host != null) {
                host.lifecycle?.addObserver(observerRef.element as LifecycleObserver)
            }
        } catch (e: Throwable) {
            Logger.log(e)
        }
    }
    */
}
