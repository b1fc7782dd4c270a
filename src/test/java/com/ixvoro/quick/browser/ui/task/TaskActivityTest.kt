package com.ixvoro.quick.browser.ui.task

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import app.binding.BrowserBinding
import app.binding.TaskEndBinding
import app.browser.ui.BrowserFragment
import app.screenshot.TabManager
import app.task.AppItem
import app.task.TaskAdapter
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Process boost from the home page's Booster tool: the user-installed, running apps are listed; a
 * tap opens the app's system info page, and an app found stopped on return is counted; with all
 * stopped the end page shows the count.
 */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {

    private fun install(packageName: String, flags: Int) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                name = packageName
                this.flags = flags
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    /**
     * Runs the main looper, its clock 100 ms on a round (the screen's animations and delays), until done
     * gives true, which the screen's background work also decides; fails after about 15 s of real time.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 15_000_000_000L
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("not reached in 15 s", done())
    }

    @Test
    fun listsRunningAppsAndCountsTheStoppedOnes() {
        TabManager.reset()
        install("com.example.alpha", 0)
        install("com.example.beta", 0)
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM)
        install("com.example.asleep", ApplicationInfo.FLAG_STOPPED)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val browser = main.supportFragmentManager.fragments.filterIsInstance<BrowserFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (browser.binding as BrowserBinding).webHomeView.headerBinding.clItem1.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TaskActivity::class.java.name, started.component?.className)

        val controller = Robolectric.buildActivity(TaskActivity::class.java, started).setup()
        val activity = controller.get()
        val list = activity.binding.rvTask
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 && list.findViewHolderForAdapterPosition(1) != null }
        val adapter = list.adapter as TaskAdapter
        // The gauge row, then the running user apps (system, stopped and this app left out).
        val apps = adapter.items.filterIsInstance<AppItem>().map { it.packageName }.sorted()
        assertTrue(apps.toString(), apps.containsAll(listOf("com.example.alpha", "com.example.beta")))
        assertTrue(apps.toString(), "com.example.asleep" !in apps && "com.example.system" !in apps)
        assertEquals(apps.size, adapter.totalPages)

        // A tap on an app opens its system info page.
        val position = adapter.items.indexOfFirst { (it as? AppItem)?.packageName == "com.example.alpha" }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals(Uri.fromParts("package", "com.example.alpha", null), settings.data)

        // The user force-stops it there and comes back: it is counted.
        install("com.example.alpha", ApplicationInfo.FLAG_STOPPED)
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.stoppedCount)
        assertTrue((adapter.items[position] as AppItem).checked)

        // Back without stopping the next one: the same app is not counted again.
        controller.pause().resume()
        assertEquals(1, activity.stoppedCount)

        // Stopping the rest ends the run: the end page shows how many were stopped.
        for (item in adapter.items.filterIsInstance<AppItem>().filter { !it.checked }) {
            list.findViewHolderForAdapterPosition(adapter.items.indexOf(item))!!.itemView.performClick()
            shadowOf(activity).nextStartedActivity
            install(item.packageName, ApplicationInfo.FLAG_STOPPED)
            controller.pause().resume()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val finish = activity.binding.lottieFinish
        assertEquals(android.view.View.VISIBLE, activity.binding.clFinish.visibility)
        // Robolectric leaves the window's visibility at GONE, so Android's hand-on of a shown view's
        // visibility to its drawable, which starts the finish animation, is done here.
        finish.drawable.setVisible(true, false)
        var end: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { end = it }?.component?.className == TaskEndActivity::class.java.name }
        assertNotNull(end)
        assertEquals(apps.size, end!!.getIntExtra("INTENT_STOP_COUNT", 0))
        val endPage = Robolectric.buildActivity(TaskEndActivity::class.java, end).setup().get()
        assertEquals("${apps.size} apps stopped", (endPage.binding as TaskEndBinding).countText.text.toString())
    }
}
