package com.ixvoro.quick.browser.ui.garbage.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.binding.ActivityGarbageNextBinding
import app.cache.CacheManager
import app.dialog2.BaseActivity
import app.garbage.CleanAnimUpdater
import app.garbage.CleanAnimatorListener
import app.garbage.CleanStartAction
import app.garbage.cleanFinishCoroutine
import app.garbage.initViewCoroutine
import app.garbage.openResultCoroutine
import app.launch.bindLottieToLifecycle
import com.ixvoro.quick.browser.R
import kotlinx.coroutines.launch
import java.io.File

/**
 * The clean: the animation runs while the worker deletes the selected files; whichever of the two
 * ends last shows the result (CleanAnimatorListener and cleanFinishCoroutine's hand-shake), then
 * GarbageEndActivity with the size freed.
 */
class GarbageNextActivity : BaseActivity<ActivityGarbageNextBinding>() {
    /** Bytes selected for the clean. */
    var trashResultSize = 0L
    var adShown = false
    /** The worker has finished. */
    var cleanDone = false
    /** The clean animation has ended. */
    var ensureSlowSource = false
    var endAnimDone = false

    override fun createBinding(): ViewBinding = ActivityGarbageNextBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        trashResultSize = intent.getLongExtra("intent_trash_result_size", 0L)
        val colors = ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(this, R.color.garbage_start),
            ContextCompat.getColor(this, R.color.garbage_end)
        )
        colors.duration = 3000L
        colors.addUpdateListener(CleanAnimUpdater(this, 0))
        colors.start()
        val countDown = ValueAnimator.ofFloat(0f, 1f)
        countDown.duration = 3000L
        countDown.addUpdateListener(CleanAnimUpdater(this, 1))
        countDown.start()
        binding.lottieClean.addAnimatorListener(CleanAnimatorListener(this, 0))
        bindLottieToLifecycle(binding.lottieClean, this, lifecycle)
        binding.lottieClean.playAnimation()
        lifecycleScope.launch { cleanFinishCoroutine(this@GarbageNextActivity) }
        lifecycleScope.launch { initViewCoroutine() }
    }

    /** Both the clean and its animation are done: the end animation plays, then the result. */
    fun showCleanResult() {
        runWhenResumed(CleanStartAction(this, 0))
    }

    /** The end animation is done: the result page opens. */
    fun onEndAnimationFinished() {
        lifecycleScope.launch { openResultCoroutine(this@GarbageNextActivity) }
    }

    companion object {
        /** The worker: deletes the selected files and lists, and counts the bytes freed. */
        @JvmStatic
        fun refresh(activity: GarbageNextActivity) {
            val paths = LinkedHashSet<String>()
            synchronized(CacheManager.pendingPaths) { paths.addAll(CacheManager.pendingPaths) }
            var removed = 0L
            for (path in paths) {
                val file = File(path)
                if (!file.exists()) continue
                val size = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
                if (file.deleteRecursively()) removed += size
            }
            CacheManager.removedSize = removed
            CacheManager.pendingPaths.clear()
            CacheManager.sparseCache.clear()
        }
    }
}
