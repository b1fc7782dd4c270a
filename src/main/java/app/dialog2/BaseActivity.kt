/*
 * Base activity that builds its screen from a ViewBinding and calls subclass hooks in a fixed
 * order: onBeforeContentView, setContentView, status bar setup, onInitialize, then
 * onAfterInitialize. The app locale is applied to the base context before anything else. The
 * paused state comes from onPause and onResume, so runWhenResumed can queue work while paused and
 * replay it on the next ON_RESUME. The activity also stores a shared cutout height when it is
 * attached to a window. It passes the result of permission request 1525 to the global notification
 * callbacks and to a stored counter.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import com.ixvoro.quick.browser.R
import app.launch.KeyValueStore
import app.launch.isDarkMode
import app.launch.notificationDeniedCallback
import app.launch.notificationGrantedCallback
import app.locale.LocaleManager
import app.util.BackPressedRegistrar
import app.util.WindowUtils

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB

    /**
     * Holds actions that runWhenResumed deferred; it is filled only while paused and emptied by
     * the ON_RESUME observer added in onCreate.
     */
    private val pendingTasks by lazy { mutableListOf<() -> Unit>() }

    private var isPaused = false

    /** True between onPause and the next onResume. */
    open val paused: Boolean
        get() = isPaused

    /**
     * Set when an action is queued, so the ON_RESUME observer does nothing when no action is
     * waiting.
     */
    private var hasPending = false


     /**
      * Wraps the incoming context with the app locale before the activity uses it; any throwable
      * is printed and not rethrown.
      */
     override fun attachBaseContext(newBase: Context) {

         try {
             super.attachBaseContext(LocaleManager.applyLocale(newBase))
         }
         catch(t:Throwable)
         {
             t.printStackTrace()
         }

    }

    /**
     * 在 setContentView 之前调用。
     */
    protected open fun onBeforeContentView() {}

    /**
     * 安全执行方法
     * 如果页面位于前台，则立即执行；否则加入待执行列表。
     */
    fun runWhenResumed(action: () -> Unit) {
        // isPaused starts false, so actions sent before the first onPause, including ones from
        // onCreate, run at once.
        if (!isPaused) {
            action()
        } else {
            hasPending = true
            // The same lambda instance is queued only once; two distinct lambda objects are both
            // kept even if they do the same thing.
            if (!pendingTasks.contains(action)) {
                pendingTasks.add(action)
            }
        }
    }

    /**
     * 是否启用沉浸式状态栏（可被子类重写）
     */
    protected open fun usesEdgeToEdge(): Boolean = true

    /**
     * 是否手动处理状态栏（子类可 override）。
     */
    protected open val manageStatusBarManually: Boolean = false

    /**
     * 子类实现，返回 ViewBinding 实例
     */
    protected abstract fun createBinding(): ViewBinding

    /**
     * 初始化（在 setContentView 之后调用）
     */
    protected open fun onInitialize(savedInstanceState: Bundle?) {}

    /**
     * 初始化后钩子
     */
    protected open fun onAfterInitialize() {}

    val isDestroyedOrFinishing: Boolean
        get() = this.isDestroyed || this.isFinishing

    /**
     * Only on API 28 and up, cutoutHeight becomes the larger of the cutout's inset difference and
     * the status bar height. For example, safe insets of top 80 and bottom 0 give 80, and a status
     * bar of 72 leaves it at 80. The value lives in the companion, so every instance sees the last
     * one written.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutHeight = -1
            val insets = window.decorView.rootWindowInsets
            val displayCutout = insets?.displayCutout
            if (null != displayCutout && displayCutout.boundingRects.isNotEmpty()) {
                cutoutHeight = Math.abs(displayCutout.safeInsetBottom - displayCutout.safeInsetTop)
            }
            val height = WindowUtils.getStatusBarHeight()
            // 取刘海高度与状态栏高度中的较大值
            if (cutoutHeight < height) {
                cutoutHeight = height
            }
        }
    }


    /**
     * Reads the framework Window styleable through reflection and asks
     * ActivityInfo.isTranslucentOrFloating whether the current theme is translucent or floating.
     * The TypedArray is recycled in every case, and any exception yields false.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Class.forName("com.android.internal.R\$styleable")
                .getField("Window").get(null)
            val ta = obtainStyledAttributes(field as IntArray)
            try {
                val isTranslucentOrFloating = ActivityInfo::class.java
                    .getMethod("isTranslucentOrFloating", TypedArray::class.java)
                isTranslucentOrFloating.isAccessible = true
                val result = isTranslucentOrFloating.invoke(null, ta) as Boolean
                isTranslucentOrFloating.isAccessible = false
                return result
            } finally {
                ta.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Only on API 26 exactly, and only for translucent or floating themes, the orientation in
        // this activity's ActivityInfo is reset to unspecified; this is done before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (fixOrientation()) {
                try {
                    val activityInfo =
                        Activity::class.java.getDeclaredField("mActivityInfo")
                    activityInfo.isAccessible = true
                    val info = activityInfo[this] as ActivityInfo
                    // Android 8.0 透明或浮动主题时清除方向设置
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    activityInfo.isAccessible = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onCreate(savedInstanceState)

        // Unchecked cast: createBinding must return an instance of VB, or the mismatch shows up
        // later where binding is used as VB.
        binding = createBinding() as VB
        onBeforeContentView()
        setContentView(binding.root)

        // Skipped when a subclass sets manageStatusBarManually; light status bar icons are chosen
        // when the app is not in dark mode.
        if (!manageStatusBarManually) {
            WindowUtils.setLightStatusBars(window, !isDarkMode())
            WindowUtils.setStatusBarColor(this, getColor(R.color.colorBackground))
        }

        // Without edge-to-edge, the root is padded down by the status bar height so content starts
        // below it.
        if (!usesEdgeToEdge()) {
            binding.root.setPadding(0, WindowUtils.getStatusBarHeight(), 0, 0)
        }



        onInitialize(savedInstanceState)
        onAfterInitialize()



        // The queue is copied and cleared before the replay. This way an action that gets queued
        // again lands in the new list rather than the one being iterated. Each replayed action
        // goes through runWhenResumed, so it runs now if isPaused is false and is queued again
        // otherwise.
        lifecycle.addObserver(LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME && hasPending) {
                hasPending = false
                val tasks = pendingTasks.toList()
                pendingTasks.clear()
                tasks.forEach { runWhenResumed(it) }
            }
        })
        BackPressedRegistrar.register(this)
        // Returning the insets unchanged leaves them for child views to handle.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // 原样返回 Insets，不做消耗
            insets
        }

    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults counts as a denial. On denial, CHECK_NOTIFICATION_PERMISSION_COUNT
        // is set to 1 when AL_OPEN_NOTI is true. Otherwise a count of 0 becomes 1 only if a
        // rationale would be shown, and any other count goes up by one, for example 2 becomes 3.
        if (requestCode == 1525) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                notificationDeniedCallback?.invoke()
                if (KeyValueStore.getBoolean("AL_OPEN_NOTI", false)) {
                    KeyValueStore.putValue(1, "CHECK_NOTIFICATION_PERMISSION_COUNT")
                } else {
                    val count =
                        KeyValueStore.getInt("CHECK_NOTIFICATION_PERMISSION_COUNT", 0)
                    if (count == 0) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                "android.permission.POST_NOTIFICATIONS"
                            )
                        ) {
                            KeyValueStore.putValue(1, "CHECK_NOTIFICATION_PERMISSION_COUNT")
                        }
                    } else {
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            "android.permission.POST_NOTIFICATIONS"
                        )
                        KeyValueStore.putValue(
                            count + 1,
                            "CHECK_NOTIFICATION_PERMISSION_COUNT"
                        )
                    }
                }
            } else {
                notificationGrantedCallback?.invoke()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false


    }

    protected val mIsFinishing: Boolean
        /**
         * 判断是否正在结束或已销毁
         */
        get() {
            return isFinishing() || isDestroyed()
        }

    companion object {
        private var cutoutChecked = false
        /**
         * Stays -1 until an activity attaches to a window on API 28 or higher; it is shared by all
         * activities of this type.
         */
        var cutoutHeight: Int = -1
    }
}

/** Whether the activity is going away (finishing or already destroyed). */
fun BaseActivity<*>.isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed
