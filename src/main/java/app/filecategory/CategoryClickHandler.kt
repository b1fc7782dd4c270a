package app.filecategory

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bookmark.DefaultValueSupplier
import app.binding.FragmentCategoryBinding
import app.dialog2.BaseActivity
import app.launch.AppUtilsKt
import app.start.ClickHandler

/**
 * kind 0 handles the end of a refresh. Kind 1 requests storage permission with ClickHandler. All
 * other kinds request permission and then run CleanupTasks.
 */
class CategoryClickHandler(val fragment: CategoryFragment, val kind: Int) :
    (Any?) -> Unit {

    override fun invoke(value: Any?){
        when(kind) {
            // The refresh spinner stops first, whether or not analysis goes ahead.
            0 -> {

                (fragment.getBinding() as FragmentCategoryBinding).swipeRefreshLayout.setRefreshing(false)

                val baseActivity = fragment.activity as? BaseActivity
                // Analysis starts only when the host is a BaseActivity that is neither destroyed
                // nor paused and files holds a list. A null list skips it.
                if (baseActivity != null && !baseActivity.isActivityDestroyedOrPaused()) {

                    (fragment.getViewModel().files.d() as ArrayList<Any?>?)?.let { fileList ->

                        ad.H_2.y(fragment.lifecycleScope, null, null, AnalysisCallbackHolder(fragment, fileList, null), 3)

                    }
                }
            }

            1 ->{

                // requireActivity throws if the fragment is detached. The branches below use
                // activity?.let and do nothing in that case.
                AppUtilsKt.requestStoragePermission(fragment.requireActivity() as AppCompatActivity,ClickHandler(fragment.requireActivity() as AppCompatActivity,21), DefaultValueSupplier(
                    11
                ))

            }

            // kind maps to a (CleanupTasks mode, DefaultValueSupplier) pair: 2→(0,7), 3→(1,8),
            // 4→(4,12), 5→(2,9), 6→(5,13), anything else→(3,10). Keep the pairs aligned when
            // adding a kind.
            2 -> fragment.activity?.let {
                AppUtilsKt.requestStoragePermission((it as AppCompatActivity),
                    CleanupTasks(
                        it,0
                    ), DefaultValueSupplier(
                        7
                    ))
            }

            3 -> fragment.activity?.let {
                AppUtilsKt.requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(
                        it,1
                    ),
                    DefaultValueSupplier(
                        8
                    ))
            }

            4 -> fragment.activity?.let {
                AppUtilsKt.requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(
                        it,4
                    ),
                    DefaultValueSupplier(
                        12
                    ))
            }

            5 -> fragment.activity?.let { it ->
                AppUtilsKt.requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,2),
                    DefaultValueSupplier(9))
            }

            6 -> fragment.activity?.let { it ->
                AppUtilsKt.requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,5),
                    DefaultValueSupplier(13))
            }

            else -> fragment.activity?.let { it ->
                AppUtilsKt.requestStoragePermission(it as AppCompatActivity,
                    CleanupTasks(it,3),
                    DefaultValueSupplier(
                        10
                    ))
            }

        }
    }
}
