package app.filecategory

import ad.E_2
import ad.Q_2
import app.flow.FlowOperatorLambda
import dd.K_2
import dd.O_2
import dd.u_2

class ScanFilesTask(private val scanCache:Boolean, private val viewModel: ActivityResultCallback) {



     suspend operator fun invoke( scope: E_2) {
        val flow = O_2.i(
            K_2<Any?> {
                RecentFilesLoader(scanCache, viewModel).collectTo(this)
            }, Q_2.c
        )
        // Loader output goes to CategoryListCollector with kind 1. On the no-cache path the loader
        // emits nothing, so this collector does not run.
        u_2(flow, FlowOperatorLambda(3, null, 17)).b(CategoryListCollector(viewModel, 1))
    }
}
