/*
 * Runs RecentFilesLoader on the IO dispatcher and hands its list to CategoryListCollector kind 1.
 * Any exception from the flow is printed and swallowed, so the call still returns normally.
 */
package app.filecategory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ScanFilesTask(private val scanCache:Boolean, private val viewModel: CategoryViewModel) {



     suspend operator fun invoke( scope: CoroutineScope) {
        val flow = flow<Any?> {
                RecentFilesLoader(scanCache, viewModel).collectTo(this)
            }.flowOn(Dispatchers.IO)
        // If the loader returns without emitting, the collector is never called and the view model
        // stays unchanged.
        flow.catch { it.printStackTrace() }.collect(CategoryListCollector(viewModel, 1))
    }
}
