/*
 * Runs one of several small callbacks, chosen by caseId, each reading its inputs from the primary
 * and secondary references captured at construction. The main constructor accepts any id, and the
 * other constructors fix ids 5, 2, 17 and 20. Every branch casts arg, primary and secondary to the
 * types it expects, so a mismatched combination fails with ClassCastException only when invoke
 * runs. Most branches return Unit, while cases 2, 10 and 16 return the variable, true and a
 * Boolean. Ids outside 0 to 23 take the final branch.
 */
package app.flow

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.activityresult.SelectionResult
import app.browser.BrowserRecordStore
import app.binder.ItemSink
import app.binder.NewsPresenter
import app.binder.TagCollection
import app.flow.MultiCaseLambda
import app.binding.ValueListener
import app.channel.ChannelClosed
import app.channel.ChannelQueue
import app.channel.ProducerChannel
import app.database.DataStatus
import app.database.StatementBatch
import app.dispatch.MainDispatcher
import app.divview.EditTextView
import app.divview.TabsHost
import app.divview.ViewCreator
import app.event.ChangeEvent
import app.expression.ExpressionResolver
import app.expression.ExpressionStore
import app.future.WorkerCompleter
import app.http.Lockable
import app.job.CompletionHolder
import app.job.WorkJob
import app.model.ActionEntry
import app.model.DivData
import app.model.DivDataPlaceholder
import app.model.ResolvedEntry
import app.model.TabsModel
import app.model.ValueFormat
import app.provider.WeakRef
import app.state.BindingResult
import app.tabs.TabsState
import app.task.ListenableTask
import app.tasks2.TaskRunnable
import app.text.TextSnapshot
import app.util.CommonUtils
import app.variable.ArrayVariable
import app.variable.Variable
import app.variables.VariableHolder
import app.variables.VariableKey
import app.variables.VariableStore
import app.view.DivView
import app.view.ResultCallback
import app.viewcompat.ViewAccessibilityDelegate
import app.viewpager.SwipeViewPager
import app.viewpager.TabsViewPager
import app.waiter.Waiter
import app.widget.ViewTagSetter
import app.work.CancelableStore
import app.workerror.ParseException
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class ActionHandlerLambda : Lambda<Any?>, Function1<Any?, Any?> {

    /**
     * Set once at construction, so an instance always runs the same branch of invoke.
     */
    @JvmField
    val caseId: Int
    /**
     * Captured references whose required types depend on caseId; they are only checked by the
     * casts in the matching branch.
     */
    @JvmField
    val primary: Any?
    @JvmField
    val secondary: Any?

    constructor(caseId: Int, primary: Any?, secondary: Any?) : super(1) {
        this.caseId = caseId; this.primary = primary; this.secondary = secondary
    }
    constructor(kind: MultiCaseLambda, function: Function1<*, *>) : this(5, kind, function)
    constructor(view: DivView, function: Function1<*, *>) : this(2, view, function)
    constructor(presenter: NewsPresenter, view: DivView, resolver: ExpressionResolver, viewCreator: ViewCreator) : this(17, presenter, resolver)
    constructor(scope: TabsHost, view: TabsState, pending: TabsModel) : this(20, scope, pending)

    override fun invoke(arg: Any?): Any? {
        when (caseId) {
            // Case 0, a completion handler: it runs the BottomSheetLayout callback with the cause,
            // then closes the store's channel with that same cause before draining it.
            0 -> {
                val e = arg as Throwable?
                (primary as BottomSheetLayout).invoke(e)
                val store = secondary as BrowserRecordStore
                (store.decoderState as ChannelQueue).closeOrCancel(false, e)
                // Hand every element still queued to the undelivered-element callback.
                while (true) {
                    val retrieve = (store.decoderState as ChannelQueue).tryReceive()
                    // A ChannelClosed result counts as no element, so the loop ends at the first
                    // ChannelClosed or null result; each real element goes to the callback
                    // together with e.
                    val item = if (retrieve is ChannelClosed) null else retrieve
                    if (item != null) { ScopeCancelHandler.callback.invoke(item, e); continue }
                    break
                }
                return Unit
            }
            1 -> {
                val queue = arg as MutableList<Any?>
                // Inserts secondary at the Int index held in primary; as with List.add, the index
                // must lie between 0 and the list size, so 3 on a three-element list appends.
                queue.add(primary as Int, secondary)
                return Unit
            }
            2 -> {
                val variable = arg as Variable
                // Case 2 replaces an array variable's value with whatever JSONArray the function
                // returns for the current one. A non-array variable or a non-JSONArray value is
                // only logged against the view's component, and the variable is returned in every
                // path.
                val isArray = variable is ArrayVariable
                val view = primary as DivView
                if (!isArray) {
                    CommonUtils.logError(view.getViewComponent(), IllegalArgumentException("Action requires array variable"))
                } else {
                    val current = variable.getValue()
                    val array = if (current is JSONArray) current else null
                    if (array == null) {
                        CommonUtils.logError(view.getViewComponent(), IllegalArgumentException("Invalid variable value"))
                    } else {
                        val updated = (secondary as Function1<Any?, Any?>).invoke(array) as JSONArray
                        (variable as ArrayVariable).set(updated)
                    }
                }
                return variable
            }
            3 -> {
                val error = arg as Throwable?
                if (error is ParseException) {
                    val reason = error.stopReason
                    (primary as CancelableStore).stop(reason)
                }
                (secondary as ListenableTask).cancel(false)
                return Unit
            }
            4 -> {
                val tag = arg as Variable
                val value = tag.getValue()
                val ref = primary as Ref.ObjectRef<Any?>
                // Kotlin's != compares with equals, so the listener fires only on a change: with
                // the ref holding null, the values 1, 1, 2 trigger it for 1 and then 2.
                if (ref.element != value) {
                    ref.element = value
                    (secondary as ValueListener).onChanged(value)
                }
                return Unit
            }
            5 -> {
                val spec = arg as Variable
                // The variable is forwarded only when the MultiCaseLambda has no observer under
                // its name.
                if ((primary as MultiCaseLambda).observers[spec.getName()] == null) {
                    (secondary as Function1<Any?, Any?>).invoke(spec)
                }
                return Unit
            }
            6 -> {
                val event = arg as ChangeEvent
                (primary as WorkJob).cancel(null)
                (secondary as ProducerChannel).offer(event)
                return Unit
            }
            7 -> {
                arg as Throwable?
                (primary as MainDispatcher).handler.removeCallbacks(secondary as TaskRunnable)
                return Unit
            }
            8 -> {
                val result = arg as SelectionResult
                // -1 is the platform's RESULT_OK value; any other code finishes the activity
                // instead of forwarding the result.
                if (result.resultCode == -1) {
                    (primary as com.facebook.login.v_2).b().j(com.anythink.basead.b.d.b_2.a(1), result.resultCode, result.data)
                } else {
                    (secondary as FragmentActivity).finish()
                }
                return Unit
            }
            9 -> {
                val statements = arg as MutableList<Any?>
                val onFailed = DataStatus.DEFAULT
                val rawJsons = secondary as List<*>
                // Appends one StatementBatch wrapping the raw JSON list from secondary, always
                // with DataStatus.DEFAULT.
                statements.add(StatementBatch(rawJsons, onFailed))
                return Unit
            }
            10 -> {
                val div = arg as DivData
                // Only placeholders add to the deque, with their evaluated items going to the end;
                // the branch returns true for every div.
                if (div is DivDataPlaceholder) {
                    val item = div.content.items.evaluate(secondary as ExpressionResolver)
                    (primary as ArrayDeque<Any?>).addLast(item)
                }
                return true
            }
            11 -> {
                val result = arg as BindingResult?
                (primary as ResultCallback).invoke(result)
                (secondary as ViewTagSetter).setTag(2131362417, null)
                return Unit
            }
            12 -> {
                val description = arg as String
                ViewAccessibilityDelegate(2131363986, CharSequence::class.java, 64, 30, 2).set(secondary as View, description)
                return Unit
            }
            13 -> {
                val text = arg as TextSnapshot?
                (primary as Ref.ObjectRef<Any?>).element = text
                if (text != null) {
                    val value = text.getText()
                    val editText = secondary as EditTextView
                    editText.setText(value)
                    // The selection is set after the text so that it applies to the new content,
                    // and it has to fit within that text's length.
                    editText.setSelection(text.selection)
                }
                return Unit
            }
            14 -> {
                val value = arg as String
                val name = (primary as Ref.ObjectRef<Any?>).element
                if (name != null) {
                    (secondary as DivView).setVariable(name as String, value)
                }
                return Unit
            }
            // Case 15 appends every value of the expression store's snapshot to the collection's
            // items.
            15 -> {
                (arg as Number).toLong()
                (primary as TagCollection).items.addAll((secondary as ExpressionStore).snapshot().values() as Collection<Any?>)
                return Unit
            }
            16 -> {
                val format = arg as ValueFormat
                // Case 16 is a predicate: it is true when the format's id, evaluated with the
                // resolver, equals the string in secondary.
                return format.id.evaluate(primary as ExpressionResolver) == (secondary as String)
            }
            17 -> {
                val action = arg as ActionEntry
                val handler = (primary as NewsPresenter).uriHandler
                val resolver = secondary as ExpressionResolver
                val url = action.url
                // Nothing further happens unless the entry has a url that evaluates to a non-null
                // Uri.
                if (url != null) {
                    val uri = url.evaluate(resolver) as Uri?
                    if (uri != null) {
                        if (androidx.lifecycle.g_2.b(uri.scheme)) {
                            if (handler.c && (handler.d as WeakRef).get() != null) {
                                throw ClassCastException()
                            }
                        }
                    }
                }
                return Unit
            }
            18 -> {
                val entry = arg as ResolvedEntry
                val index = (secondary as IndexedValue<*>).index
                (primary as ItemSink).setItem(index, entry)
                return Unit
            }
            19 -> {
                val error = arg as Throwable?
                val completer = primary as WorkerCompleter
                // Case 19 settles the completer from an outcome. CancellationException is tested
                // before the general case so that cancellation is reported as cancelled, not as a
                // failure. The completed value is read only when there is no error.
                if (error != null) {
                    if (error is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(error)
                    }
                } else {
                    completer.set((secondary as CompletionHolder).getCompleted())
                }
                return Unit
            }
            20 -> {
                val isUserInput = arg as Boolean
                val adapter = (primary as TabsHost).getDivTabsAdapter()
                if (adapter != null) {
                    val lastIndex = (secondary as TabsModel).items.size - 1
                    // true leaves the disabled set empty, so every page scrolls; false disables
                    // pages 0 to lastIndex, so three items give {0, 1, 2} and an empty model gives
                    // an empty set.
                    val pages = if (isUserInput) LinkedHashSet<Int>() else (0..lastIndex).toMutableSet()
                    adapter.viewPager.setDisabledScrollPages(pages)
                }
                return Unit
            }
            21 -> {
                // Case 21 records the new selection first, then moves the pager only if an adapter
                // and holder exist.
                val longValue = (arg as Number).toLong()
                (primary as TabsState).selectedTab = longValue
                val adapter = (secondary as TabsHost).getDivTabsAdapter()
                if (adapter != null) {
                    val holder = adapter.pagerHolder
                    if (holder != null) {
                        // Clamp the long index into the Int range.
                        val shifted = longValue shr 31
                        // shr 31 yields 0 or -1 only when the value fits in an Int. So 5 gives 0
                        // and stays 5, 3000000000 gives 1 and becomes Int.MAX_VALUE, and
                        // -3000000000 gives -2 and becomes Int.MIN_VALUE.
                        val index = if (shifted != 0L && shifted != -1L) {
                            if (longValue > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                        } else {
                            longValue.toInt()
                        }
                        val vp: SwipeViewPager = holder.pager as TabsViewPager
                        // Scrolling only on a difference skips a smooth scroll to the page already
                        // shown.
                        if (vp.currentItem != index) {
                            vp.setCurrentItem(index, true)
                        }
                    }
                }
                return Unit
            }
            22 -> {
                val newValue = arg as String
                val onChange = (primary as VariableHolder).onChange
                val key = secondary as VariableKey
                val name = key.name
                // Passes the key's path, its name and the new value to the holder's onChange, in
                // that order.
                onChange.invoke(key.path, name, newValue)
                return Unit
            }
            23 -> {
                val provided = arg as Variable
                val store = primary as VariableStore
                val variables = store.variables
                val name = provided.getName()
                // The variable is keyed by the pair of secondary and its own name, and the store
                // is notified only after the put.
                variables.put(Pair(secondary as String, name), provided)
                store.notifyChanged()
                return Unit
            }
            else -> {
                // Any other id: arg must be a non-null IOException, and the waiter is signalled
                // while holding the lock's monitor.
                arg as IOException
                val lock = primary as Lockable
                val waiter = secondary as Waiter
                synchronized(lock) { waiter.signal() }
                return Unit
            }
        }
    }
}
