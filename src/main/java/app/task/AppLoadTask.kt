package app.task

import android.content.Context
import android.content.pm.PackageManager
import app.util2.AppContextHolder
import ads.BaseAdAdapter
import events.EventBus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * packageRef holds a package name to leave out; resultRef must hold an ArrayList<AppItem>, which
 * receives one item for each package kept.
 */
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
            // Each package has its own try, so one failure is printed and skipped without ending
            // the scan.
            try {
                if (next.packageName == packageRef.element) continue
                val applicationInfo = next.applicationInfo
                // Packages without application info are skipped.
                if (applicationInfo != null) {
                    // Skip system apps and stopped apps
                    if (applicationInfo.flags and 2097153 != 0) continue
                    (resultRef.element as ArrayList<AppItem>).add(
                        AppItem(
                            next.packageName,
                            if (BaseAdAdapter.isEmpty(next.packageName)) "" else getAppName(EventBus.appContext(), next.packageName),
                            AppContextHolder.getAppIcon(next.packageName)
                        )
                    )
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
        // 100 is emitted once, only after every installed package has been tried.
        collector.emit(100)
    }

    companion object {
        /**
         * Returns an empty string when the package cannot be found.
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
