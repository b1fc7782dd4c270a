package app.task

import app.binding.CardBinding
import app.cache.CacheManager
import app.cleaner.AppEntry
import app.settings.DeepLinkDialog
import app.settings.highlightAppName
import app.util2.AppContextHolder
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The deep-link sheet's running-apps teaser (its process kind). */
object ProcessPreview {
    /**
     * The user's apps, this one left out: their icons become the banner's pages and the first app's
     * name goes into the explanation, set on the main thread.
     */
    suspend fun load(fragment: DeepLinkDialog, binding: CardBinding, pager: BannerViewPager<Any>?) {
        val context = AppContextHolder.getAppContext()
        val pm = context.packageManager
        @Suppress("UNCHECKED_CAST")
        val apps = (CacheManager.loadInstalledApps()["NO_SYSTEM_APP_KEY"] as List<AppEntry>)
            .filter { it.packageName != context.packageName }
        val icons: List<Any> = apps.mapNotNull { it.appInfo?.loadIcon(pm) }
        val name = apps.firstOrNull()?.appInfo?.loadLabel(pm)?.toString().orEmpty()
        withContext(Dispatchers.Main) {
            highlightAppName(fragment, name, binding, pager, icons)
        }
    }
}
