/*
 * Builds the list of installed apps for a view model and posts it to that model's state. launch
 * puts the current package name and an empty ArrayList into shared refs, then runs load inside a
 * flow builder on the IO dispatcher. load walks the installed packages, appends an AppItem for
 * each one it keeps, and emits once at the end. The collector ignores the emitted number and posts
 * the filled list.
 */
package app.task

import android.content.Context
import android.content.pm.PackageManager
import app.util2.AppContextHolder
import android.text.TextUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.viewModelScope
import app.browser.TypedValue2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

internal class AppLoadTask(
    private val packageRef: Ref.ObjectRef<Any?>,
    private val resultRef: Ref.ObjectRef<Any?>
) {
    suspend fun load(collector: FlowCollector<Int>) {
        val packageManager = AppContextHolder.getContext().getPackageManager()
        val installedPackages = packageManager.getInstalledPackages(0)
        val iterator = installedPackages.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // A throw while handling one package is printed and that package is skipped, so the
            // remaining packages still load.
            try {
                // Leaves out the app's own package, which launch stored in packageRef.
                if (next.packageName == packageRef.element) continue
                val applicationInfo = next.applicationInfo
                if (applicationInfo != null) {
                    // Skip system apps and stopped apps
                    if (applicationInfo.flags and 2097153 != 0) continue
                    (resultRef.element as ArrayList<AppItem>).add(
                        AppItem(
                            next.packageName,
                            if (TextUtils.isEmpty(next.packageName)) "" else getAppName(AppContextHolder.getContext(), next.packageName),
                            AppContextHolder.getAppIcon(next.packageName)
                        )
                    )
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        // Emitted once, after the loop, so the list is posted only after every package has been
        // checked; if none qualifies, an empty list is posted.
        collector.emit(100)
    }

    companion object {
        /** Runs the load for [viewModel] on the IO pool and posts the apps found to its state. */
        @JvmStatic
        fun launch(viewModel: StateViewModel) {
            val packageRef = Ref.ObjectRef<Any?>().apply { element = AppContextHolder.getContext().packageName }
            val resultRef = Ref.ObjectRef<Any?>().apply { element = ArrayList<AppItem>() }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                flow { AppLoadTask(packageRef, resultRef).load(this) }.collect {
                    @Suppress("UNCHECKED_CAST")
                    viewModel._state.postValue(resultRef.element as List<TypedValue2>)
                }
            }
        }

        /**
         * Returns the package's label, or an empty string when the package is not found.
         */
        private fun getAppName(context: Context, packageName: String): String {
            try {
                val packageManager = context.packageManager
                val packageInfo =
                    packageManager.getPackageInfo(packageName, 0)
                packageInfo?.let {
                    val loadLabel = it.applicationInfo.loadLabel(packageManager).toString()
                    return loadLabel
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
