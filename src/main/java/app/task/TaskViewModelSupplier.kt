/*
 * Returns one of the activity's view-model pieces when invoked: kind 0 the default factory, 1 the
 * store, and any other value the creation extras.
 */
package app.task

import com.ixvoro.quick.browser.ui.task.TaskActivity
import kotlin.jvm.internal.Lambda

internal class TaskViewModelSupplier(
    val activity: TaskActivity,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
