package app.util2

/*
import app.ads.AdPriceHelper
*/
import app.binding.ActivityHistoryBinding
import app.browser.ui2.ContentAdapter
import app.browser.ui2.HistoryBaseActivity
import app.browser.ui2.ItemBaseSimple
import app.browser.ui2.SpacerItem
import app.browser.ui2.TextItem
import app.dialog2.isFinishingOrDestroyed
/*
import app.futures.AsyncWorkCompleter
import app.launch.LayoutListener
import app.util2.SavedStateConverter.Companion.sentinel
import android.app.Activity
import android.content.Context
import android.os.Trace
import android.view.View
*/
import android.view.ViewGroup
/*
import android.view.ViewTreeObserver
import android.widget.FrameLayout
*/
import androidx.appcompat.widget.AppCompatTextView
/*
import androidx.lifecycle.J_2
import androidx.lifecycle.q_2
import com.applovin.impl.h2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.g_2
import com.applovin.impl.t2_2
import com.applovin.impl.z0_2
import com.applovin.sdk.AppLovinAd
*/
import com.google.firebase.perf.network.FirebasePerfUrlConnection
/*
import com.vungle.ads.internal.downloader.Downloader
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.load.MraidJsLoader
import com.vungle.ads.internal.model.AdPayload
import com.vungle.ads.internal.util.PathProvider
*/
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * R8-merged runnables. Built for kind 5, today in history's page text turned into its rows (posted
 * by ArticleActionListener kind 0), and kind 6, the key fetch; kind 0 (WorkManager's traced work,
 * which the real WorkManager runs itself) and kinds 1-4 (AppLovin's and Vungle's internals) wait
 * in block comments.
 */
// kind selects which deferred task run() performs.
class TaskRunner(
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val kind: Int,
) : Runnable {

    /**
     * kid and result swap places here: kid becomes second and result becomes third, matching the
     * casts in the kind 6 branch.
     */
    constructor(
        openIdKeyUrl: URL,
        result: Ref.ObjectRef<String?>,
        kid: String,
        lock: ReentrantLock,
        condition: Condition,
    ) : this(openIdKeyUrl, kid, result, lock, condition, 6)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 1 to 5 expect argument types fixed per kind. Any kind outside 0 to 5 runs the key
        // fetch.
        when (kind) {
/*
            0 -> {
                val label = second as String
                val block = third as () -> Any?
                val state = fourth as J_2<Any?>
                val completer = fifth as AsyncWorkCompleter<Any?>
                val tracing = AdPriceHelper.isTracingEnabled()
                try {
                    if (tracing) Trace.beginSection(AdPriceHelper.truncateLabel(label))
                    // Any Throwable, errors included, reaches both state and completer, so waiters
                    // never hang. On success both receive the shared sentinel.
                    try {
                        block.invoke()
                        state.l(sentinel)
                        completer.set(sentinel)
                    } catch (e: Throwable) {
                        state.l(FailureResult(e))
                        completer.setException(e)
                    }
                } finally {
                    // The section is ended only if one was begun, keeping the trace begin and end
                    // calls balanced.
                    if (tracing) Trace.endSection()
                }
            }

            1 -> {
                h2.b(
                    first as h2,
                    second as q_2,
                    third as AppLovinAd,
                    fourth as ViewGroup,
                    fifth as Context,
                )
            }

            2 -> {
                MediationServiceImpl.e(
                    first as MediationServiceImpl,
                    second as t2_2,
                    third as g_2,
                    fourth as Activity,
                    fifth as com.applovin.impl.mediation.ads.a_2.a_3,
                )
            }

            3 -> {
                z0_2.e(
                    first as z0_2,
                    second as View,
                    third as FrameLayout,
                    fourth as ViewTreeObserver,
                    fifth as LayoutListener,
                )
            }

            4 -> {
                MraidJsLoader.a(
                    first as MraidJsLoader.DownloadResultListener,
                    second as AdPayload,
                    third as PathProvider,
                    fourth as Downloader,
                    fifth as VungleThreadPoolExecutor,
                )
            }

*/
            5 -> {
                val activity = first as HistoryBaseActivity
                // Nothing is added or submitted once the activity is closing.
                if (!activity.isFinishingOrDestroyed()) {
                    val results = second as ArrayList<ItemBaseSimple>
                    val offset = results.size
                    val view = third as AppCompatTextView
                    val lines = view.lineCount
                    // Text shorter than linesDefaults lines stays one item.
                    if (lines < linesDefaults) {
                        results.add(TextItem(view.text.toString()))
                    } else {
                        val lines0 = mutableListOf<String>()
                        val layout = view.layout
                        var i = 0
                        // Uses the view's rendered line breaks, so the view must already be laid
                        // out. Blank lines are dropped.
                        while (i < lines) {
                            val lineStart = layout.getLineStart(i)
                            val lineEnd = layout.getLineEnd(i)
                            var line: String = layout.text.subSequence(lineStart, lineEnd).toString()
                            if (line.trim().length > 0) {
                                // Each pass strips one leading and one trailing newline.
                                for (s in arrayOf("\n", "\n")) {
                                    if (line.startsWith(s)) {
                                        line = line.substring(s.length, line.length)
                                    }

                                    if (line.endsWith(s)) {
                                        line = line.substring(0, line.length - s.length)
                                    }
                                }

                                lines0.add(line)
                            }
                            i++
                        }

                        // Every linesDefaults lines form one item. For example, 30 kept lines give
                        // chunks of 12, 12 and 6 with two spacers between them.
                        val chunks = lines0.chunked(linesDefaults) { chunk -> chunk.joinToString("\n") }
                        chunks.forEachIndexed { index, chunk ->
                            results.add(TextItem(chunk))
                            if (index < chunks.size - 1) results.add(SpacerItem())
                        }
                    }

                    val list = ArrayList<ItemBaseSimple>()
                    val keywords = fourth as LinkedHashMap<String, String>
                    // With keywords, TextItems are split around them while other items keep their
                    // order.
                    if (keywords.isEmpty()) {
                        list.addAll(results)
                    } else {
                        val deque = LinkedBlockingDeque(results)
                        while (deque.size > 0) {
                            val item = deque.removeFirst()
                            if (item !is TextItem) {
                                list.add(item)
                            } else {
                                HistoryBaseActivity.splitByKeywords(keywords, list, item)
                            }
                        }
                    }

                    // A View can have only one parent. Detaching the banner lets it be added to
                    // another parent without an exception.
                    val adBanner =
                        (activity.binding as ActivityHistoryBinding).adLoadingLayout.root
                    (adBanner.parent as? ViewGroup)?.removeView(adBanner)
                    // New items are appended to the caller's list, and that same list is
                    // submitted.
                    val items = fifth as ArrayList<ItemBaseSimple>
                    items.addAll(list)

                    (activity.topAdapter.value as ContentAdapter).submitList(items)
                }
            }

            else -> {
                val condition = fifth as Condition
                val openIdKeyUrl = first as URL
                val result = third as Ref.ObjectRef<String?>
                val kid = second as String
                val lock = fourth as ReentrantLock
                val connection =
                    FirebasePerfUrlConnection.instrument(openIdKeyUrl.openConnection()) as HttpURLConnection
                try {
                    val body = connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
                    connection.inputStream.close()
                    // optString yields an empty string when kid is absent. On any Exception,
                    // result keeps its previous value.
                    result.element = JSONObject(body).optString(kid)
                } catch (e: Exception) {
                    e.message
                } finally {
                    connection.disconnect()
                    // signal requires holding the lock. Running it in finally wakes the waiting
                    // thread even when the fetch fails.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
        }
    }

    private companion object {
        private const val linesDefaults = 12
    }
}
