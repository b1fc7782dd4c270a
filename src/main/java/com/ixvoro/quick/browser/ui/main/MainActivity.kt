package com.ixvoro.quick.browser.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.binding.MainBinding
import app.cache.util.FileStore
import app.dialog2.BaseActivity
import app.main.tasks.FadeInTask
import app.util.WindowUtils
import android.view.View
import kotlinx.coroutines.launch

/**
 * The main window: the tab container whose fragments the tab manager switches, and the bottom bar.
 */
class MainActivity : BaseActivity<MainBinding>(), FileStore {

    val isFinishingOrDestroyed: Boolean
        get() = isFinishing || isDestroyed

    override fun createBinding(): ViewBinding = MainBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        isStarted = true
        lifecycleScope.launch { FadeInTask(this@MainActivity).run() }
    }

    override fun onDestroy() {
        isStarted = false
        super.onDestroy()
    }

    override fun findFragment(clazz: Class<*>): Fragment? =
        supportFragmentManager.fragments.firstOrNull { clazz.isInstance(it) }

    /** Hides the shown tab fragment and shows the other, adding it to the tab container first. */
    override fun switchFragment(from: Fragment?, to: Fragment) {
        if (from === to && to.isAdded) return
        val transaction = supportFragmentManager.beginTransaction()
        if (from != null && from.isAdded) transaction.hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(binding.tabContainer.id, to, to.javaClass.name)
        transaction.commitAllowingStateLoss()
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
    }
}
