/*
 * Dispatches callbacks for a news-detail screen by the kind fixed at construction, so one class
 * serves as many function values that all read the same owner's binding, adapter and counters.
 * Kinds 4 and 5 and the else branch take loaded data, fill the adapter and stop the swipe-refresh
 * indicator. Kind 9 tracks how far the list has been viewed, inserts ad rows and toggles the up
 * button. The other kinds scroll to the top, show the back ad, open a menu, request notification
 * permission or compose a feedback mail. owner.loadCount, retryCount, hasMore and loading persist
 * between calls, so each kind's updates steer later ones.
 */
package app.browser.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityNewsDetailBinding
import app.browser.News
import app.feed.CategoryItem
import app.history.adapter.HistoryMenuAction
import app.launch.canSendNotifications
import app.launch.requestNotificationPermission
import app.launch.showToastFromResource
import app.launch.KeyValueStore
import app.ads4.AdManager
import com.ixvoro.quick.browser.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class HistoryActions(val owner: AbstractNewsActivity2, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val b = owner.binding as ActivityNewsDetailBinding
                // Near the top a direct jump is enough. Otherwise the list jumps to position 3
                // first, so the smooth scroll to 0 animates across only three rows instead of the
                // whole list.
                if (owner.loadCount < 3){
                    b.recyclerView?.scrollToPosition(0)
                }else{
                    b.recyclerView?.scrollToPosition(3)
                    b.recyclerView?.smoothScrollToPosition(0)
                }
            }
            1 -> owner.showBackAd(false)
            2 -> owner.showBackAd(true)
            3 -> {
                val binding = owner.binding as ActivityNewsDetailBinding
                val titleUsits = arrayListOf<String>()
                titleUsits.add(owner.getString(R.string.open_link_in_other_apps))
                // 创建 PopupWindow
                val popupWindow = CategoryPopupWindow(owner, titleUsits)
                // The menu holds a single entry, and HistoryMenuAction with 2 gets the popup and
                // the entry list along with the selection.
                popupWindow.onItemSelected = HistoryMenuAction(2, popupWindow, titleUsits, owner)
                // 显示 PopupWindow
                val listView = binding.ivTitleMore
                val location = IntArray(2)
                listView.getLocationOnScreen(location)
                val screenHeight = owner.resources.displayMetrics.heightPixels
                // An anchor in the lower half opens the popup with showAt, otherwise as a
                // drop-down. For example, on a 2000-pixel screen an anchor at y 1200 exceeds 1000,
                // so showAt is used.
                if (location[1] > screenHeight / 2) {
                    // 列表在屏幕下半部分
                    popupWindow.showAt(listView)
                } else {
                    // 列表在屏幕上半部分
                    popupWindow.showAsDropDown(listView)
                }
            }
            4 -> {
                // A null result only stops the refresh indicator; a News is appended as a type-0
                // row.
                val n = arg as News?
                val b = owner.binding as ActivityNewsDetailBinding
                b.swipeRefresh.isRefreshing = false
                if (n != null) {
                    owner.adapter.add(CategoryItem(n, 0))
                }
            }
            5 -> {
                val n = arg as News?
                val b = owner.binding as ActivityNewsDetailBinding
                b.swipeRefresh.isRefreshing = false
                if (n != null) {
                    // The same News fills both leading rows, as types 0 and 1.
                    val first = CategoryItem(n, 0)
                    val second = CategoryItem(n, 1)
                    // replace the first two entries, or add them when missing
                    val items = owner.adapter.items.toMutableList()
                    // For example, an empty list becomes [first, second]; a one-row list has that
                    // row replaced and second appended; with five rows only rows 0 and 1 change.
                    if (items.isNotEmpty()) {
                        items[0] = first
                        if (items.size > 1) {
                            items[1] = second
                        } else {
                            items.add(second)
                        }
                    } else {
                        items.add(first)
                        items.add(second)
                    }
                    owner.adapter.submitList(items)
                    // finalPosition stays -1 when no native ad is allowed, and scrollRestoreJob
                    // then shows nothing.
                    var finalPosition = -1
                    if (AdManager.canShowNativeAd()) {
                        // The ad row goes at the current end. retryCount records that index, so
                        // kind 9 keeps later ad rows more than two rows away from it.
                        finalPosition = owner.adapter.itemCount
                        owner.retryCount = finalPosition
                        owner.adapter.add(CategoryItem(true))
                    }

                    // At most one prompt row is appended, chosen by three stored timestamps. Each
                    // counts as fresh only when it is set (not -1) and less than 86,400,000 ms
                    // (one day) old. Row 13 is added when the first is stale and
                    // canSendNotifications(true) is false. Row 14 is added when the second is
                    // stale and USER_LEVEL is not above 0. Row 15 is added when the third is stale
                    // and the stored flag is false. Otherwise no row is added.
                    val lastTime = KeyValueStore.getLong("kiciwdsoajhs", -1L)
                    if ((lastTime >= 0 && System.currentTimeMillis() - lastTime <= TimeUnit.DAYS.toMillis(1L))
                        || canSendNotifications(true)) {
                        val isJ = KeyValueStore.getLong("kiciAwdsoaDjhs", -1L)
                        if ((isJ >= 0 && System.currentTimeMillis() - isJ <= TimeUnit.DAYS.toMillis(1L))
                            || KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                            val timeT = KeyValueStore.getLong("kixciAwdsoagDjhs", -1L)
                            if (!(timeT >= 0 && System.currentTimeMillis() - timeT <= TimeUnit.DAYS.toMillis(1L))
                                && !KeyValueStore.getBoolean("kiciwojhs", false)) {
                                owner.adapter.add(CategoryItem(15))
                            }
                        } else {
                            owner.adapter.add(CategoryItem(14))
                        }
                    } else {
                        owner.adapter.add(CategoryItem(13))
                    }

                    // The restore job runs after a 200 ms delay in the activity's lifecycle scope,
                    // so it is cancelled with the activity. It checks finalPosition against the
                    // item count at that later time.
                    owner.lifecycleScope.launch {
                        owner.scrollRestoreJob(finalPosition)
                    }
                    owner.viewModel.loadNewsList(null, false)
                }
            }
            6 -> {
                // A true result also closes the activity; false only stops the refresh indicator.
                val r = arg as Boolean
                val b = owner.binding as ActivityNewsDetailBinding
                b.swipeRefresh.isRefreshing = false
                if (r) {
                    owner.finish()
                }
            }
            7 -> {
                val showButton = arg as Int
                // The first callback runs ResetAction with the Int taken from arg; the second does
                // nothing.
                requestNotificationPermission(owner, { ResetAction(owner, showButton).invoke() }, {} /* SimpleAction(29): in no file */)
            }
            8 -> {
                // The subject reads "[Suggestion] to " plus the app name, and the body is empty.
                val title= "[" + "Suggestion" + "] " + "to " + owner.getString(R.string.app_name)
                val sendIntent = Intent(Intent.ACTION_SENDTO)
                sendIntent.data= Uri.parse("mailto:feedback@mail.example");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                sendIntent.putExtra(Intent.EXTRA_TEXT, "")
                val packageManager = owner.packageManager
                // getPackageInfo acts as an installed check. If it finds the named package, the
                // intent goes straight to it. If it throws NameNotFoundException, a chooser titled
                // select_email_app is shown instead. Either way, a missing handler ends in the
                // no_email_apps toast rather than a crash.
                try {
                    packageManager.getPackageInfo("com.google.android.gm", 0)
                    sendIntent.setPackage("com.google.android.gm")
                    try {
                        owner.startActivity(sendIntent)
                    } catch (e: ActivityNotFoundException) {
                        showToastFromResource(R.string.no_email_apps)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    val title= owner.getString(R.string.select_email_app)
                    try {
                        owner.startActivity(Intent.createChooser(sendIntent, title))
                    } catch (e: ActivityNotFoundException) {
                        showToastFromResource(R.string.no_email_apps)
                    }
                }
            }
            9 -> {
                // The first Int equal to 0 marks done, and the last Int becomes loadCount. For a
                // one-element list, both read the same value.
                val pair = arg as List<Int>
                val done = pair.first() == 0
                val prev = owner.loadCount
                owner.loadCount = pair.last()
                // Ad rows are only considered when loadCount grew, so repeated or smaller reports
                // change nothing.
                if (owner.loadCount > prev) {
                    if (AdManager.canShowNativeAd()) {
                        // vis is one past loadCount, and a row goes in only when vis is more than
                        // two after retryCount. For example, retryCount 4 and loadCount 7 give vis
                        // 8; since 8 - 4 = 4, a row is inserted at 8 (or appended when the list
                        // has 8 rows) and retryCount becomes 8. A later loadCount of 9 gives 10 -
                        // 8 = 2, so nothing is added.
                        val vis = owner.loadCount + 1
                        val size = owner.adapter.itemCount
                        // Nothing is appended after a trailing type-9 row, the row the else branch
                        // adds when no results are found.
                        if (vis == size && (owner.adapter.items.last() as CategoryItem).type != 9) {
                            if (vis - owner.retryCount > 2) {
                                owner.adapter.add(CategoryItem(false))
                                owner.retryCount = vis
                            }
                        } else if (vis < size && vis - owner.retryCount > 2) {
                            owner.adapter.add(vis, CategoryItem(false))
                            owner.retryCount = vis
                        }
                    }
                }

                val b = owner.binding as ActivityNewsDetailBinding
                // Visibility changes only when it disagrees with done, so repeated reports don't
                // restart the 300 ms fade-in from alpha 0.
                if (!done != (b.fabUp.visibility == View.VISIBLE)) {
                    b.fabUp.visibility = if (done) View.GONE else View.VISIBLE
                    if (!done){
                        b.fabUp.alpha = 0f
                        b.fabUp.animate().setDuration(300)
                            .alpha(1f).start()
                    }
                }
            }
            else -> {
                val list = arg as List<Any>
                // hasMore is set by MultiAdapterCallback.e when paging is reset, so true marks the
                // first batch. Clearing it here sends later batches down the append path below.
                if (owner.hasMore) {
                    val b = owner.binding as ActivityNewsDetailBinding
                    b.swipeRefresh.isRefreshing = false
                    owner.hasMore = false
                    if (list.isEmpty()) {
                        if (owner.viewModel.query.isNullOrEmpty()){
                            // 根本无法找到数据，直接显示空
                            owner.adapter.add(CategoryItem(type = 9))
                        }else{
                            // 能网络请求就网络请求，否则显示空
                            owner.reload(firstPage = true)
                        }
                    } else {
                        val size = list.size
                        owner.adapter.addAll(list)
                        // When there is a query, a first batch of three rows or fewer also asks
                        // reload for the first page.
                        if (size <= 3 && !owner.viewModel.query.isNullOrEmpty()) {
                            owner.reload(firstPage = true)
                        }
                    }
                } else {
                    val size = list.size
                    if (list.isEmpty()) {
                        if (!owner.viewModel.query.isNullOrEmpty()) {
                            // With a query, empty pages retry the first page only while pageCount
                            // is below 3, which bounds the retries.
                            if (owner.viewModel.pageCount < 3) {
                                owner.reload(firstPage = true)
                            }
                        }else{
                            // Without a query the list ends with a single type-9 row. This check
                            // keeps repeated empty pages from adding more of them.
                            val type = (owner.adapter.items.last() as CategoryItem).type
                            if (type != 9) owner.adapter.add(CategoryItem(9))
                        }
                    } else {
                        owner.adapter.addAll(list)
                    }
                    // loading is cleared only on this append path, which lets
                    // HistoryScrollListener request the next page again.
                    owner.loading=false
                }
            }
        }
    }
}
