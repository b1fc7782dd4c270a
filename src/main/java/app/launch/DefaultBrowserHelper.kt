/*
 * Decides whether to prompt the user to make this app the default browser and shows one shared
 * dialog. checkAndShowDialog reads a persisted prompt count and last prompt time, allows at most
 * five prompts and one per calendar day, and skips when the dialog is already visible or the app
 * already handles https links. The prompt is recorded only on the pause scene, right before
 * showDialog.
 */
package app.launch

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.analytics.AnalyticsReporter
import app.settings.DefaultAppDialog
import app.util2.AppContextHolder
import java.util.Calendar
import java.util.Date

/**
 * 默认浏览器设置辅助类
 * 处理默认浏览器的检查和设置逻辑
 */
object DefaultBrowserHelper {

    var promptShown = false
    /**
     * Held in memory only, so it starts at 0 in each process, unlike the persisted count read by
     * checkAndShowDialog.
     */
    var promptCount = 0


    // ==================== 默认浏览器相关 ====================

    /**
     * 增加提示计数
     */
    fun incrementPromptCount() {
        promptCount++
    }

    /**
     * 检查本应用是否为默认浏览器
     */
    fun isDefaultBrowser(): Boolean {
        val context = AppContextHolder.appContext()
        val uri = Uri.parse("https://www.google.com")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = context.packageManager
        val flags = PackageManager.MATCH_DEFAULT_ONLY
        // The handler an https view intent resolves to (the chooser while no default is set) is
        // compared. If nothing resolves, the result is false.
        val resolveInfo = packageManager.resolveActivity(intent, flags)
        val defaultBrowserPackageName = if (resolveInfo != null) {
            resolveInfo.activityInfo.packageName
        } else {
            ""
        }
        val currentPackageName = context.packageName
        return defaultBrowserPackageName == currentPackageName
    }

    /**
     * 检查是否应显示设置默认浏览器对话框
     * 根据显示次数、对话框是否已显示、与上次提示是否同一天以及本应用是否已是默认浏览器决定
     *
     * @param isPauseScene 为 true 时记录本次提示并显示对话框
     * @param fragmentManager 用于显示对话框，为 null 时不显示
     * @return 是否满足显示条件
     */
    fun checkAndShowDialog(isPauseScene: Boolean = false, fragmentManager: FragmentManager? = null): Boolean {
        val maxShowCount = 5
        // 检查 KV 存储中的弹窗次数（持久化）
        val storedPromptCount = KeyValueStore.getLong("SET_DEFAULT_COUNT", 0L)
        if (storedPromptCount >= maxShowCount) return false
        if (dialogLazy.value.isVisible) return false
        // The -1 default always lands on a different day from the current time, so a first call
        // passes the day check.
        val lastPromptTime = KeyValueStore.getLong("SET_DEFAULT_TIME", -1L)
        val currentTime = System.currentTimeMillis()
        val lastDate = Date(lastPromptTime)
        val currentDate = Date(currentTime)
        val lastPromptCalendar = Calendar.getInstance().apply {
            time = lastDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val currentCalendar = Calendar.getInstance().apply {
            time = currentDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // 与上次提示相隔的自然日天数
        val totalDays = ((currentCalendar.timeInMillis - lastPromptCalendar.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
        // Any non-zero difference passes, a negative one included when the clock is earlier than
        // the stored time.
        if (totalDays != 0) {
            if (!isDefaultBrowser()) {
                // Without the pause scene the method only reports that a prompt is due; the time
                // and count stay unchanged.
                if (isPauseScene) {
                    KeyValueStore.putValue(currentTime, "SET_DEFAULT_TIME")
                    KeyValueStore.putValue(storedPromptCount + 1, "SET_DEFAULT_COUNT")
                    fragmentManager?.let { showDialog(it) }
                }
                return true
            }
        }
        return false
    }

    /**
     * One dialog instance is reused, so the isVisible check sees the same dialog that showDialog
     * displays; reading the value in that check creates it.
     */
    val dialogLazy: Lazy<DefaultAppDialog> = lazy { DefaultAppDialog() }

    fun showDialog(fragmentManager: FragmentManager) {
        dialogLazy.value.showSafely(fragmentManager)
        AnalyticsReporter.logEvent("Kib_Perm_default_show")
    }
}
