/*
 * Bundles many unrelated zero-argument actions into one Function0 whose kind picks the branch.
 * Receiver and argument are cast to whatever that branch needs, so a mismatched pair throws
 * ClassCastException when invoked, not at construction. Several kinds share one shape: resolve a
 * lazy owner and take its default ViewModel factory, falling back to a specific fragment's. Other
 * kinds handle work-database cleanup, listener registries, cursor rows and evaluators, and each
 * call returns its branch's last expression.
 */
package app.shorts

import android.content.Context
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.work.impl.WorkDatabase
import app.action.ActionContext
import app.adapter.StateHolder
import app.bookmark.BookmarkSearchFragment
import app.browser.ui.BrowserFragment
import app.browser.ui2.NewsListFragment
import app.constraints.RegistryOwner
import app.converters.ConverterArgs
import app.entries.Entry
import app.entries.EntryList
import app.evaluation.BooleanEvaluator
import app.filecategory.GarbageFragment
import app.flow.MultiCaseLambda
import app.history.adapter.HistoryFragment
import app.holder.DatabaseHolder
import app.provider.ViewCreator
import app.resolver.ExpressionResolver
import app.storage.CursorHolder
import app.tasks.TaskDispatcher
import app.transform.Converters
import app.work.WorkerCleaner
import app.work.WorkerConfig
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.File
import java.util.UUID

class ActionDispatcher(
    private val kind: Int,
    private val receiver: Any,
    private val argument: Any
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Reading the lazy resolves the owner here. When that owner lacks a default factory,
            // the receiver fragment's own factory is used, and kinds 1, 7, 8, 12 and 15 repeat
            // this pattern.
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as ViewPagerFragment).defaultViewModelProviderFactory
        }
        1 -> {
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as BrowserFragment).defaultViewModelProviderFactory
        }
        2 -> {
            (receiver as BillingManager).listener.invoke(argument)
            Unit
        }
        3 -> {
            val filesDir = (receiver as Context).getFilesDir()
            // For argument "main", this names
            // filesDir/divkit_optimized_viewpool_profile_main.json; the File is only named here,
            // not created.
            File(filesDir, String.format("divkit_optimized_viewpool_profile_%s.json", argument as String))
        }
        4 -> {
            val registry = (receiver as RegistryOwner).getRegistry()
            val listener = argument
            // Removal and the emptiness check share the registry lock, so release happens once,
            // when the last listener leaves. Removing a listener that is not there returns false
            // and never triggers release.
            synchronized(registry.getLock()) {
                if (registry.getListeners().remove(listener) && registry.getListeners().isEmpty()) {
                    registry.release()
                }
                Unit
            }
        }
        5 -> {
            val config = receiver as WorkerConfig
            val id = argument as UUID
            // Cleanup starts only after the transaction call returns, and it uses the same
            // config's scheduler and database.
            config.getWorkDatabase().runInTransaction(TaskDispatcher(29, config, id))
            WorkerCleaner.cleanUp(config.getScheduler(), config.getWorkDatabase(), config.getExtra())
        }
        6 -> (receiver as MultiCaseLambda).invoke(argument as WorkDatabase)
        7 -> {
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as BookmarkSearchFragment).defaultViewModelProviderFactory
        }
        8 -> {
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as HistoryFragment).defaultViewModelProviderFactory
        }
        9 -> {
            val index = receiver as Ref.IntRef
            val list = argument as EntryList
            // The index lives in the shared Ref, so it skips non-Entry items and keeps its place
            // across calls. With [x, Entry(a)] and index 0, it stops at 1 and returns a's value
            // without moving past that entry. Running off the end makes getOrNull yield null.
            while (index.element < list.getEntries().size && list.getEntries().get(index.element) !is Entry) {
                index.element++
            }
            (list.getEntries().getOrNull(index.element) as? Entry)?.getValue()
        }
        10 -> {
            val holder = receiver as CursorHolder
            // A closed holder throws before its cursor is touched.
            if (holder.getClosed()) {
                throw IllegalStateException("Data no longer valid!")
            }
            val cursor = holder.getCursor()
            val columnIndex = cc.j.a(argument as cc.j<*>, cursor, "raw_json_data")
            // The blob is read as UTF-8 text and parsed; malformed JSON throws JSONException.
            val json = JSONObject(cursor.getBlob(columnIndex).toString(Charsets.UTF_8))
            json
        }
        11 -> {
            val args = argument as ConverterArgs
            val creator = receiver as ViewCreator?
            if (creator == null) {
                // With no creator, the result is a Converters built from the args' view and
                // sub-templates.
                Converters(args.getView(), args.getSubTemplates())
            } else {
                val transformers = arrayOf(creator.get(), Converters(args.getView(), args.getSubTemplates()))
                DatabaseHolder()
            }
        }
        12 -> {
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as GarbageFragment).defaultViewModelProviderFactory
        }
        13 -> {
            (receiver as View.OnClickListener).onClick(argument as View)
        }
        14 -> (receiver as BooleanEvaluator).getEvaluator().evaluate(argument as ExpressionResolver)
        15 -> {
            val owner = (argument as Lazy<*>).value
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: (receiver as NewsListFragment).defaultViewModelProviderFactory
        }
        else -> {
            val action = argument as ActionContext
            val result = (receiver as StateHolder).evaluate(action.getEntry())
            // The entry is evaluated before finish is called with its id, and that earlier result
            // is returned.
            action.finish(action.getEntry().getId())
            result
        }
    }
}
