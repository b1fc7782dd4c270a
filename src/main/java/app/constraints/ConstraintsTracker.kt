/*
 * Starts a coroutine that watches a work spec's constraints. It keeps the adapter's controllers
 * that track the spec, reads one flow per controller from the spec's constraints, and combines
 * them into a single flow. It drops repeated values and hands each new value to a TaskCollector
 * built from the listener and the spec.
 */
package app.constraints

import app.cache.util.WorkSpec
import app.task.TaskCollector
import app.tracker.HeaderAdapter
import app.util2.TaskHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

abstract class ConstraintsTracker {

    companion object {
        @JvmField
        val flags = 0.also {
            TaskHolder.tagWithPrefix("WorkConstraintsTracker")
        }

        @JvmStatic
        fun launchConstraintsFlow(
            controller: HeaderAdapter,
            spec: WorkSpec,
            dispatcher: CoroutineDispatcher,
            listener: AdItem
        ): Job {
            // The scope is new and has no parent, so cancelling the returned Job is how to stop
            // collecting.
            return CoroutineScope(dispatcher).launch {
                val trackers = controller.controllers.filter { it.tracksSpec(spec) }
                val flows = trackers.map { tracker ->
                    tracker.readFlow(spec.constraints)
                }
                val dataFlow = flows.toTypedArray().combine()
                // The collector never sees the same combined value twice in a row.
                val constraintsStates = dataFlow.distinctUntilChanged()
                constraintsStates.collect(
                    TaskCollector(
                        listener,
                        spec
                    )
                )
            }
        }

    }
}
