package com.ixvoro.quick.browser.ui.main

import app.cleaner.GarbageOrigin
import app.garbage.GarbageHelper
import app.util3.AppHelper
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.browser.ui.pendingEvent
import androidx.viewbinding.ViewBinding
import app.binding.MainBinding
import app.cache.util.FileStore
import app.dialog2.BaseActivity
import app.main.tasks.DelayedFlagTask
import app.main.tasks.FadeInTask
import app.main.tasks.MainStartupTask
import app.main.tasks.ShortcutSetupTask
import app.launch.SearchEngines
import app.main.tasks.ViewModelAccessor
import app.settings.FeedbackViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.main.tasks.MainObserver
import app.analytics.FlagHolderK
import app.analytics.UnusedMarkerK
import app.analytics.UnusedMarkerL
import app.event.EventBus
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import app.util.WindowUtils
import clipboard.ClipboardChecker
import app.search.SearchLauncher
import com.ixvoro.quick.browser.ui.focus.FocusActivity
import com.ixvoro.quick.browser.weather.WeatherActivity
import com.ixvoro.quick.browser.ui.task.TaskActivity
import com.ixvoro.quick.browser.ui.news.NewsListActivity
import com.ixvoro.quick.browser.ui.news.TodayHistoryDetailActivity
import app.json.JsonHelper
import app.main.tasks.LongStringPairTypeToken
import notification.NotifyHelper2
import android.view.View
import app.ui.navi.BottomNaviClickListener
import app.download.tools.MediaDownloader
import com.ixvoro.quick.browser.ui.web.widget.BottomNaviBar
import kotlinx.coroutines.launch

/**
 * The main window: the tab container whose fragments the tab manager switches, and the bottom bar.
 */
class MainActivity : BaseActivity<MainBinding>(), FileStore {

    val isFinishingOrDestroyed: Boolean
        get() = isFinishing || isDestroyed

    /** Set when an event asked the window to refresh; DismissDialogTask runs after it. */
    var refreshPending = false

    /** True while the settings guide is up; DismissDialogTask closes the settings sheet then. */
    var guideShowing = false

    /** The copied-link check of this window: the last offered link and its sheet. */
    val clipboardChecker = ClipboardChecker(this)

    /** The window's view model, which the rating sheet's feedback text is saved through. */
    val viewModelLazy = ViewModelLazy(
        FeedbackViewModel::class,
        { ViewModelAccessor(this, 1)() as ViewModelStore },
        { ViewModelAccessor(this, 0)() as ViewModelProvider.Factory },
        { ViewModelAccessor(this, 2)() as CreationExtras },
    )

    override fun createBinding(): ViewBinding = MainBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        isStarted = true
        lifecycleScope.launch { FadeInTask(this@MainActivity).run() }
        // The user level (USER_LEVEL, the VIP flag) follows the server's pay/getUserPower a moment
        // after the window opens (a forced check, not throttled).
        lifecycleScope.launch { DelayedFlagTask(true).run() }
        // The tab manager switches its fragments in this window's tab container. A first start
        // opens a blank browser tab (the home page); later windows show the selected tab again.
        TabManager.fragmentSwitcher = this
        // A pinned home-screen shortcut (DeepLinkManager) starts the app with its page in
        // SHORTCUT_URL, text shared into the app (OpenSharingActivity) and a link viewed from
        // another app (http/https VIEW) give their page: the first tab opens it, or a new tab
        // does when tabs already exist.
        val shortcutUrl = intent.getStringExtra("SHORTCUT_URL")?.takeIf { it.isNotEmpty() } ?: sharedPage(intent)
        if (TabManager.getTabCount() == 0) TabManager.addHomeTab(0, shortcutUrl)
        else if (shortcutUrl != null) TabManager.addHomeTab(0, shortcutUrl)
        else TabManager.selectTab(TabManager.selectedIndex, null)
        updateTabCount()
        if (savedInstanceState == null) openNotifyTarget(intent)
        // Tab events: the tab count after data is cleared (mode 0), a refresh request (mode 1),
        // and the count with its day or night badge when the private mode changes (mode 2).
        EventBus.get(UnusedMarkerK::class.java.name).observe(this, MainObserver(this, 0))
        EventBus.get(UnusedMarkerL::class.java.name).observe(this, MainObserver(this, 1))
        EventBus.get(FlagHolderK::class.java.name).observe(this, MainObserver(this, 2))
        // A start of the main window may show the start-up guide prompts once.
        guideCanShow = true
        // The home-screen shortcuts (scan, search, cleaner, process manager) are set up once.
        lifecycleScope.launch { ShortcutSetupTask(this@MainActivity).run() }
        // The toolbar notification is posted a second after the window opens (the tab's pending event).
        lifecycleScope.launch { pendingEvent() }
    }

    /**
     * Each return to the window runs the start-up prompts: the notification guide, a copied link,
     * the default-browser sheet, the home-screen shortcut and the rating sheet, the first that
     * applies. The guide prompts show only while guideCanShow holds. The tab count follows what
     * changed meanwhile (tabs added or closed in the tab switcher, its private mode).
     */
    override fun onResume() {
        super.onResume()
        updateTabCount()
        lifecycleScope.launch { MainStartupTask(this@MainActivity, guideCanShow, true).run() }
    }

    /** A shortcut tapped while the window is open (CLEAR_TOP | SINGLE_TOP) opens its page in a new tab. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openNotifyTarget(intent)
        val shortcutUrl = intent.getStringExtra("SHORTCUT_URL")?.takeIf { it.isNotEmpty() } ?: sharedPage(intent) ?: return
        TabManager.addHomeTab(0, shortcutUrl)
    }

    /**
     * A notification, widget button or home-screen shortcut starts the app (StartActivity) with its
     * KEY_NOTIFY_TYPE: the main window opens that type's screen over itself (a download's
     * notification opens the download list, as from a push). The other types' screens join with
     * their areas.
     */
    private fun openNotifyTarget(intent: Intent) {
        when (intent.getIntExtra("KEY_NOTIFY_TYPE", 0)) {
            NotifyHelper2.TYPE_WEATHER -> startActivity(Intent(this, WeatherActivity::class.java))
            NotifyHelper2.TYPE_DOWNLOAD -> MediaDownloader.openDownloadList(this, true)
            NotifyHelper2.TYPE_SEARCH -> SearchLauncher.start(this, "")
            NotifyHelper2.TYPE_PROCESS, NotifyHelper2.TYPE_BOOST_HOME -> startActivity(Intent(this, TaskActivity::class.java))
            NotifyHelper2.TYPE_CLEAN, NotifyHelper2.TYPE_INSTALL, NotifyHelper2.TYPE_UNINSTALL ->
                GarbageHelper.requestStorage(this, GarbageOrigin.NOTIFICATION)
            NotifyHelper2.TYPE_SCAN -> startActivity(Intent(this, FocusActivity::class.java))
            NotifyHelper2.TYPE_NEWS -> startActivity(pushedNews(intent, Intent(this, NewsListActivity::class.java)))
            NotifyHelper2.TYPE_HISTORY -> startActivity(pushedNews(intent, Intent(this, TodayHistoryDetailActivity::class.java)))
        }
    }

    /**
     * A news push carries its article as KEY_NOTIFY_OTHER, the JSON of Pair(newsId, linkPath): the
     * screen opens that article (NEWS_ID, NEWS_URL) as one opened from a push.
     */
    private fun pushedNews(intent: Intent, target: Intent): Intent {
        target.putExtra("PUSH_TO", true)
        val other = intent.getStringExtra("KEY_NOTIFY_OTHER") ?: return target
        val news: Pair<Long, String>? = JsonHelper.getGson().fromJson(other, LongStringPairTypeToken().type)
        if (news != null) {
            target.putExtra("NEWS_ID", news.first)
            target.putExtra("NEWS_URL", news.second)
        }
        return target
    }

    /**
     * The page of a link viewed from another app, or of a text shared into the app: the first
     * link in it, else a search for the words.
     */
    private fun sharedPage(intent: Intent): String? {
        if (intent.action == Intent.ACTION_VIEW) return intent.dataString
        if (intent.action != Intent.ACTION_SEND) return null
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return AppHelper.extractUrls(text).firstOrNull() ?: SearchEngines.buildSearchUrl(text)
    }

    /** The bottom bar's tab count shows the tab manager's number of tabs in the current mode. */
    fun updateTabCount() {
        binding.bottomBar.tvTabCount.text = TabManager.getTabCount().toString()
    }

    override fun onDestroy() {
        isStarted = false
        if (TabManager.fragmentSwitcher === this) TabManager.fragmentSwitcher = null
        super.onDestroy()
    }

    /** System back goes back in the tab's page while it can, as the bottom bar's back does; else as before. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val bar = binding.bottomBar.root as BottomNaviBar
        if (TabManager.currentFragment is BrowserFragment && TabManager.activeTab?.webView?.canGoBack() == true) BottomNaviClickListener(bar, 0)(bar)
        else super.onBackPressed()
    }

    override fun findFragment(clazz: Class<*>): Fragment? =
        supportFragmentManager.fragments.firstOrNull { clazz.isInstance(it) }

    /** Hides the shown tab fragment and shows the other, adding it to the tab container first; the tab count follows. */
    override fun switchFragment(from: Fragment?, to: Fragment) {
        updateTabCount()
        if (from === to && to.isAdded) {
            // The shown tab was selected again, maybe with a url to open (TabManager.openPage).
            (to as? BrowserFragment)?.loadPending()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (from != null && from.isAdded) transaction.hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(binding.tabContainer.id, to, to.javaClass.name)
        transaction.commitAllowingStateLoss()
    }

    /** The search page opened from a page's bar hands back the address to open (result 1331). */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val url = data?.getStringExtra("KEY_RESULT_SEARCH_URL")
        if (resultCode == 1331 && url != null) TabManager.openPage(BrowserFragment::class.java, url)
    }

    /** Shows or hides the bottom bar. */
    fun updateNavigation(show: Boolean) {
        binding.bottomBar.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** dark = true: a dark page lies under the status bar, so its icons are drawn light. */
    fun updateStatusBar(dark: Boolean) {
        WindowUtils.setLightStatusBars(window, !dark)
    }

    /** A page of the shown tab finished loading: the bottom bar's forward button follows it. */
    fun onWebPageFinished() {
        binding.bottomBar.setCanGoForward(app.screenshot.TabManager.activeTab?.webView?.canGoForward() == true)
    }

    companion object {
        /** True while a main window exists. */
        @JvmStatic
        var isStarted = false

        /** Cleared by the start-up prompts once a start allowed to show the guide has run them. */
        @JvmStatic
        var guideCanShow = false
    }
}
