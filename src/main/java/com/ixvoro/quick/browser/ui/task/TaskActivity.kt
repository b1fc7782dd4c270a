/*
 * Runs a scan-then-stop flow over a list of apps. A timed color animation plays while
 * StateViewModel loads the list, and the list appears only after both have finished. currentState
 * tracks the phase (1 scanning, 2 list shown, 3 finish animation, 4 leaving) and decides what back
 * does. When the screen resumes with currentTask set, onResume checks that package and either
 * counts it as stopped or drops it. Once stoppedCount reaches the adapter's totalPages, the finish
 * animation plays and then leads to TaskEndActivity.
 */
package com.ixvoro.quick.browser.ui.task

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.ads4.AdManager
import app.analytics.EventTracker
import app.binding.ActivityTaskBinding
import app.analytics.PushOpenEvent
import app.analytics.TaskStartEvent
import app.browser.ConstKind
import app.browser.TypedValue2
import app.dialog2.BaseActivity
import app.dialog2.CancelConfirmDialog
import app.launch.KeyValueStore
import app.launch.bindLottieToLifecycle
import app.launch.bindValueAnimatorToLifecycle
import app.launch.DeepLinkManager
import app.click.ClickBinder
import app.event.EventBus
import app.util.WindowUtils
import app.task.AppItem
import app.task.InitViewDelayTask
import app.task.StateViewModel
import app.task.TaskAdapter
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TaskActivity : BaseActivity<ActivityTaskBinding>() {
    /**
     * Counts resumes that find currentTask set. Every second one shows the loading dialog and the
     * stop interstitial.
     */
    private var resumeCount = 0
    /**
     * Number of apps counted as stopped. It is compared with totalPages to detect completion and
     * is passed to TaskEndActivity.
     */
    var stoppedCount = 0
    /**
     * Set from outside this class. onResume inspects it once and then clears it.
     */
    var currentTask: AppItem? = null
    private var currentState = 0
    var progressFraction = 0f
    /**
     * Set by the ad callback in onResume. If it is true when the screen resumes during the scan,
     * the end screen opens at once.
     */
    var pendingFinish = false
    /**
     * Both flags must be true before showScanResults acts. scanStarted is set when the color
     * animation ends, and resultsReady is set when the view model posts a list.
     */
    private var scanStarted = false
    var resultsReady = false
    /**
     * Kept so that showScanResults can dismiss an open back-confirmation dialog when the results
     * appear.
     */
    private var dialogFragment: CancelConfirmDialog? = null
    private var appList: List<TypedValue2>? = null
    private val viewModel: StateViewModel by viewModels()

    override fun onInitialize(savedInstanceState: Bundle?) {
        EventTracker.logEvent("Kib_use_fun_process")
        // The three insert-loaded flags are reset on every entry to this screen.
        AdManager.stopInsertLoaded = false
        AdManager.finishInsertLoaded = false
        AdManager.resultInsertLoaded = false

        // PushOpenEvent is posted only when the PUSH_TO extra is true.
        intent.getBooleanExtra("PUSH_TO", false).takeIf { it }?.let {
            EventBus.channel(PushOpenEvent::class.java.name).post(PushOpenEvent())
        }

        scanStarted = false
        resultsReady = false

        // Records when this task started under LAST_TASK_TIME.
        KeyValueStore.putValue(System.currentTimeMillis(), "LAST_TASK_TIME")
        EventBus.channel(TaskStartEvent::class.java.name).post(TaskStartEvent())

        // The toolbar notification is refreshed once the screen has settled (InitViewDelayTask).
        MainScope().launch {
            InitViewDelayTask().run()
        }

        WindowUtils.setStatusBarColor(window, ContextCompat.getColor(applicationContext, R.color.diy_03))

        WindowUtils.setLightStatusBar(window, false)

        val binding = binding as ActivityTaskBinding

        ClickBinder.bind({ openEndActivity() }, binding.ivTitleBack)
        bindLottieToLifecycle(binding.lottieScan, this, lifecycle)
        binding.rvTask.adapter = TaskAdapter(this)
        ClickBinder.bind({ showScanResults() }, binding.tvOk)

        // Each posted list, null included, is stored and marks the results ready. If the animation
        // has already ended, the list shows at once; otherwise the animation's end shows it.
        viewModel.state.observe(this) {
            appList = it
            resultsReady = true
            showScanResults()
        }
    }

    override fun onAfterInitialize() {
        // The scan lasts 3 s when an ad is already loaded and 6 s otherwise. Both animators below
        // share this duration.
        val animDuration = if (AdManager.hasLoadedAd()) 3000L else 6000L

        // Fades the status bar and root background through five colors in order. The end of this
        // animation is the second condition for showing the results.
        ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(this, R.color.diy_03),
            ContextCompat.getColor(this, R.color.diy_02),
            ContextCompat.getColor(this, R.color.colorPrimaryDark),
            ContextCompat.getColor(this, R.color.diy_04),
            ContextCompat.getColor(this, R.color.colorPrimary)
        ).apply {
            duration = animDuration
            addUpdateListener {
                val color = it.animatedValue as Int
                WindowUtils.setStatusBarColor(window, color)
                binding.clRoot.setBackgroundColor(color)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    scanStarted = true
                    showScanResults()
                }
            })
            bindValueAnimatorToLifecycle(this, lifecycle)
            start()
        }

        ValueAnimator.ofInt(1, 100).apply {
            duration = animDuration
            // progressFraction runs from 0 to 1 over the same duration. The int values 1 to 100
            // are not read here.
            addUpdateListener { progressFraction = it.animatedFraction }
            bindValueAnimatorToLifecycle(this, lifecycle)
            start()
        }

        // From here on, back asks for confirmation before leaving the scan.
        currentState = 1

        val activityTaskBinding = binding as ActivityTaskBinding

        activityTaskBinding.apply {
            ivTitleBack.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            clScan.visibility = View.VISIBLE

            clResult.visibility = View.GONE
            clFinish.visibility = View.GONE
        }

        // Starts loading. The result comes back through the state observer registered in
        // onInitialize.
        viewModel.launchPackageLoader()
    }

    // Shows the task list once both the scan animation and the loading have finished
    fun showScanResults() {
        if (isFinishing || isDestroyed) {
            return
        }

        // This is reached from the animation end, the view model and the tvOk button, so whichever
        // arrives last does the work.
        if (!scanStarted || !resultsReady) return

        // Dismissal errors are swallowed so that a dialog in a bad state cannot block the list
        // from showing.
        runCatching {
            if (dialogFragment?.isVisible == true) {
                dialogFragment?.dismissAllowingStateLoss()
            }
        }

        // ConstKind(0) always leads the list. A null or empty app list adds ConstKind(2) after it;
        // otherwise every app follows. For example, 4 apps give 5 items and totalPages 4, while no
        // apps give 2 items and totalPages 0.
        val taskItemList = mutableListOf<TypedValue2>(ConstKind(0))

        if (appList.isNullOrEmpty()) {
            taskItemList.add(ConstKind(2))
        } else {
            taskItemList.addAll(appList!!)
        }

        val taskAdapter = binding.rvTask.adapter as? TaskAdapter
        taskAdapter?.submitList(taskItemList)
        taskAdapter?.totalPages = appList?.size ?: 0

        val resultColor = ContextCompat.getColor(this, R.color.colorPrimary)
        WindowUtils.setStatusBarColor(window, resultColor)

        binding.clRoot.setBackgroundColor(resultColor)

        currentState = 2

        binding.lottieScan.cancelAnimation()

        binding.apply {
            clScan.visibility = View.GONE
            EventTracker.logEvent("Kib_use_fun_process_scanlist")
            clResult.visibility = View.VISIBLE
        }
    }

    fun openEndActivity() {
        // State 4 makes back fall through to the default. This method then opens the end screen
        // with the stopped count, shows the finish interstitial and closes this screen.
        currentState = 4

        val intent = Intent(this@TaskActivity, TaskEndActivity::class.java)

        intent.putExtra("INTENT_STOP_COUNT", stoppedCount)
        startActivity(intent)

        AdManager.showInsertAd(this, "Ad_Process_Finish_Insert")

        finish()
    }

    fun showFinishState() {
        // Hides the scan, result and title views and plays the finish animation once. The
        // animation's end opens the end screen.
        currentState = 3

        binding.apply {
            clScan.visibility = View.GONE
            clResult.visibility = View.GONE
            ivTitleBack.visibility = View.GONE
            tvTitle.visibility = View.GONE
            clFinish.visibility = View.VISIBLE

            tvFinishDesc.text = getString(R.string.theme_task_finish, stoppedCount.toString())

            lottieFinish.apply {
                repeatCount = 0
                playAnimation()
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        openEndActivity()
                    }
                })
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // A pending finish acts only while the scan phase is still current.
        if (pendingFinish && currentState == 1) {
            openEndActivity()
            finish()
            return
        }

        currentTask?.packageName?.let { packageName ->
            if (++resumeCount == 2) {
                // On the second counted resume the counter restarts and the loading dialog and
                // interstitial are shown. Their callback sets pendingFinish. Counted resumes
                // therefore go 1, 2 (ad), 1, 2 (ad).
                resumeCount = 0
                pendingFinish = false
                DeepLinkManager.showLoadingThen(
                    supportFragmentManager,
                    AdManager.showInsertAd(
                        this,
                        "Ad_Process_Stop_Insert",
                        showLoading = true
                    )
                ) { pendingFinish = true }
            }
            // Any exception in the checks below is swallowed, and currentTask is still cleared
            // afterwards.
            try {
                val packageManager = packageManager
                try {
                    // NameNotFoundException means the package is no longer installed.
                    packageManager.getPackageInfo(packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    // The app is gone, so drop it from the list
                    (binding.rvTask.adapter as? TaskAdapter)?.let { adapter ->
                        adapter.remove(adapter.items.firstOrNull { it == currentTask } ?: return@let)
                        // This line is reached only when the matching item was found. Lowering the
                        // total can itself complete the task: with 3 apps and 2 stopped, removing
                        // the third gives 2 == 2 and the finish state.
                        adapter.totalPages = adapter.totalPages - 1
                        adapter.notifyDataSetChanged()
                        if (stoppedCount == adapter.totalPages) {
                            showFinishState()
                        }
                    }
                    // Leaves the package check, so the stopped-flag test below is skipped for a
                    // removed app.
                    return@let
                }

                val appInfo = packageManager.getApplicationInfo(packageName, 0)
                val adapter = binding.rvTask.adapter as? TaskAdapter ?: return@let
                // Only an app whose flags have bit 2097152 set is counted; otherwise nothing
                // changes.
                if ((appInfo.flags and 2097152) <= 0) {
                    return@let
                }

                // Each resume that passes the flag test adds one to stoppedCount and marks every
                // matching item checked.
                stoppedCount++

                adapter.items.forEach { if (it == currentTask) (it as AppItem).checked = true }
                adapter.notifyDataSetChanged()

                // For example, with totalPages 3, the third counted app triggers the finish state.
                if (stoppedCount == adapter.totalPages) {
                    showFinishState()
                }

            } catch (e: Exception) {
            }
        }

        // Cleared on every resume, so a task is checked once each time it is set.
        currentTask = null
    }

    override fun onBackPressed() {
        // During the scan, back shows a dialog whose cancel action closes this screen. With the
        // list shown, it shows a dialog whose cancel action opens the end screen. States 0 and 4
        // use the default behaviour.
        when (currentState) {
            1 -> {
                val dialog = CancelConfirmDialog().apply {
                    setTitleAndDesc(
                        this@TaskActivity.getString(R.string.diy_92),
                        this@TaskActivity.getString(R.string.theme_task_sus_desc)
                    )
                    setButtonLabels(
                        this@TaskActivity.getString(R.string.sure_t),
                        this@TaskActivity.getString(R.string.theme_task_cancel)
                    )
                    onCancel = { finish() }
                }
                if (!isFinishing && !isDestroyed) {
                    dialog.showSafely(supportFragmentManager)
                }
                // Stored even when not shown, so that showScanResults can dismiss it.
                dialogFragment = dialog
            }
            2 -> {
                val dialog = CancelConfirmDialog().apply {
                    // The remaining count is totalPages minus stoppedCount; for example, 5 listed
                    // and 2 stopped gives 3.
                    setTitleAndDesc(
                        this@TaskActivity.getString(R.string.diy_92),
                        this@TaskActivity.getString(
                            R.string.process_end_sign,
                            ((this@TaskActivity.binding.rvTask.adapter as TaskAdapter).totalPages - stoppedCount).toString()
                        )
                    )
                    setButtonLabels(
                        this@TaskActivity.getString(R.string.process_end_next),
                        this@TaskActivity.getString(R.string.theme_task_cancel)
                    )
                    onCancel = { openEndActivity() }
                }
                if (!isFinishing && !isDestroyed) {
                    dialog.showSafely(supportFragmentManager)
                }
                dialogFragment = dialog
            }
            3 -> {
                // Back is ignored while the finish animation plays
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun createBinding(): ActivityTaskBinding {
        return ActivityTaskBinding.inflate(layoutInflater)
    }
}
