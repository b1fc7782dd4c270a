/*
 * Runs CategoryFilesLoader for its type on the IO dispatcher and suspends until
 * CategoryListCollector kind 0 has handled the emitted list.
 */
package app.filecategory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CategoryLoadTask (
    private val type: Int,
    private val  viewModel: CategoryViewModel

) {

     suspend operator fun invoke(scope: CoroutineScope) {
        val files = flow<Any?> {
            CategoryFilesLoader(type).collectTo(this)
        }.flowOn(Dispatchers.IO)
         files.collect(CategoryListCollector(viewModel, 0))
    }
}
