package app.util2

import app.qrresult.QrResultActivity
import app.qrresult.ResultItem
import app.launch.showToastFromResource
import android.content.Intent
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvoro.quick.browser.R
import kotlin.jvm.internal.Ref
// The other interfaces' imports, for the cases below that stay in comments:
/*
import app.configerrors.ClientFetchException
import app.configerrors.RemoteConfigFetchException
import app.executors.ViewContainer
import app.futures.AsyncWorkCompleter
import app.futures.FutureResolver
import app.installations.InstallationToken
import app.remoteconfig.FetchHandler
import androidx.lifecycle.J_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
*/

/**
 * Each field holds a different type depending on which interface method runs. Each method casts
 * the fields to the types it expects.
 */
class ActionDispatcher(
    val target: Any,
    val url: Any,
    val text: Any,
    val label: Any,
    val extra: Any,
) : // FutureResolver and Continuation are androidx.concurrent's and Firebase Remote Config's
    // internals (the real libraries and the config stand-in hold them); their cases stay in comments:
    /*
    FutureResolver,
    Continuation<Any?, Any?>,
    */
    BaseQuickAdapter.OnItemClickListener<ResultItem> {

    internal constructor(
        activity: QrResultActivity,
        text: String,
        url: String,
        label: String,
        extra: Ref.ObjectRef<*>,
    ) : this(target = activity, url = url, text = text, label = label, extra = extra)

    /**
     * Positions outside 0 to 4 do nothing.
     */
    override fun onClick(
        adapter: BaseQuickAdapter<ResultItem, *>,
        view: View,
        i: Int,
    ) {
        val activity = target as QrResultActivity
        when (i) {
            0 -> {
                activity.startActivity(Intent("android.settings.WIFI_SETTINGS"))
            }
            1 -> {
                activity.copyToClipboard(text as String)
            }
            2 -> {
                activity.copyToClipboard(url as String)
            }
            3 -> {
                val url0 = text as String
                QrResultActivity.openUrl(url0)
            }
            4 -> {
                val contactInfo = label as String
                // Label and the ref's element are joined with a semicolon, e.g. "A" and "B" give
                // "A;B".
                val contact =
                    "$contactInfo;${(extra as Ref.ObjectRef<*>).element}"

                val text = activity.getString(R.string.menu_saveAsContact)
                val intent =
                    Intent(
                        Intent.ACTION_SEND,
                    ).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, contact)
                val chooserIntent = Intent.createChooser(intent, text)

                // The check runs on the plain send intent, not the chooser, because a chooser
                // intent resolves even when no app accepts plain text.
                if (intent.resolveActivity(
                        activity.packageManager,
                    ) != null
                ) {
                    activity.startActivity(chooserIntent)
                } else {
                    showToastFromResource(R.string.toast_action_not_supported)
                }
            }
        }
    }

    // /**
    /*
     * target must be a ViewContainer, url a TraceHelper, text the trace label, label the block and
     * extra the state. Kind 0 makes TaskRunner run the block.
    */
    //  */
    /*
    @Suppress("UNCHECKED_CAST")
    override fun start(completer: AsyncWorkCompleter<Any?>): Any {
        (target as ViewContainer).execute(
            TaskRunner(
                url as TraceHelper,
                text as String,
                label as () -> Any?,
                extra as J_2<Any?>,
                completer,
                0,
            ),
        )
        return Unit
    }
    */

    // /**
    /*
     * Both tasks must already be complete. The installation ID failure is checked before the token
     * failure, so only the first error is reported.
    */
    //  */
    /*
    override fun then(task: Task<Any?>?): Any? {
        val date = label as Date
        val params = extra as HashMap<*, *>
        val handler = target as FetchHandler
        val task0 = url as Task<*>
        return if (!task0.isSuccessful()) {
            Tasks.forException<Any?>(
                ClientFetchException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    task0.getException(),
                ),
            )
        } else {
            val task1 = text as Task<*>
            if (!task1.isSuccessful()) {
                Tasks.forException<Any?>(
                    ClientFetchException(
                        "Firebase Installations failed to get installation auth token for fetch.",
                        task1.getException(),
                    ),
                )
            } else {
                val result = task0.getResult() as String
                val token = (task1.getResult() as InstallationToken).token
                try {
                    val fetchResult = handler.fetchFromBackend(
                        result,
                        token,
                        date,
                        params,
                    )
                    // A nonzero status is returned without storing configs. Status 0 resolves only
                    // after the configs are saved.
                    if (fetchResult.status != 0) {
                        Tasks.forResult(fetchResult)
                    } else {
                        handler.configStorage
                            .put(fetchResult.configs)
                            .onSuccessTask(
                                handler.executor,
                            ) { Tasks.forResult(fetchResult) }
                    }
                } catch (e: RemoteConfigFetchException) {
                    // Only RemoteConfigFetchException becomes a failed task. Other exceptions
                    // propagate out of then.
                    Tasks.forException<Any?>(e)
                }
            }
        }
    }
    */
}
