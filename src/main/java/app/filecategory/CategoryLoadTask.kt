package app.filecategory

import ad.E_2
import ad.Q_2
import dd.K_2
import dd.O_2

class CategoryLoadTask (
    private val type: Int,
    private val  viewModel: ActivityResultCallback

) {

     /**
      * Loads this category's files and hands the single emitted list to CategoryListCollector with
      * kind 0.
      */
     suspend operator fun invoke(scope: E_2) {
        val files = O_2.i(K_2<Any?> {
            CategoryFilesLoader(type).collectTo(this)
        }, Q_2.c)
         files.b(CategoryListCollector(viewModel, 0))
    }
}
