package com.ixvoro.quick.browser.ui.mine

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.core.widget.addTextChangedListener
import app.start.WavyAnimatorUpdateListener
import app.dialog2.BaseActivity
import click.onClickNoMultiple
import app.binding.TestActivityBinding
import app.startup2.StartupManager
import app.launch.KeyValueStore

/**
 * Debug screen: each row shows a stored flag or opens a test screen, and every toggle writes
 * through KeyValueStore, so settings survive restarts.
 */
class TestActivity : BaseActivity<TestActivityBinding>() {

    /**
     * Same object as binding; the lazy is first read inside click callbacks, after binding has
     * been created.
     */
    private val binding2 by lazy {
        binding
    }

    override fun createBinding(): TestActivityBinding = TestActivityBinding.inflate(layoutInflater)

    override fun onInitialize(savedInstanceState: Bundle?) {
        binding.tvTitleText3.text = "userid:${StartupManager.getEnterRespId()}"

        // One endless animator per character; only the keyframe at that character's index is raised
        val wavyView = binding.tvWavyLoading
        wavyView.text.forEachIndexed { index, _ ->
            val values = ArrayList<Float>()
            values.add(0f)
            for (i in 0..wavyView.text.length) {
                if (index == i) {
                    values.add(-20f)
                } else {
                    values.add(0f)
                }
            }
            val animator = ValueAnimator.ofFloat(*values.toFloatArray())
            // One character gives a duration of 0, and empty text starts no animators at all.
            animator.duration = (wavyView.text.length - 1) * 200L
            animator.repeatCount = ValueAnimator.INFINITE
            animator.addUpdateListener(WavyAnimatorUpdateListener(wavyView, index))
            // Kept on the view so they can be stopped later; nothing here cancels them.
            wavyView.animators.add(animator)
            animator.start()
        }

        // The return to the main tab host (backToMainTabHost) is another version's; the first commit lacks it:
        /*
        onClickNoMultiple({ backToMainTabHost() }, binding.ivTitleBack)
        */

        binding.btnNoShowFront.text = "not show front:${KeyValueStore.getBoolean("TEST_NOT_SHOW_FRONT", false)}"
        // showNewTabHomePage is another version's; the first commit lacks it:
        /*
        onClickNoMultiple({ showNewTabHomePage() }, binding.btnNoShowFront)
        */

        binding.btnXhr.text = "XMLHttpRequest: ${KeyValueStore.getBoolean("hNzmbvxguS", false)}"
        // Toggle pattern: read with the same default as the label, store the inverse, then re-read
        // so the label shows what was actually stored.
        onClickNoMultiple({
            KeyValueStore.putBoolean("hNzmbvxguS", !KeyValueStore.getBoolean("hNzmbvxguS", false))
            binding2.btnXhr.text = "XMLHttpRequest: ${KeyValueStore.getBoolean("hNzmbvxguS", false)}"
        }, binding.btnXhr)

        binding.btnVConsole.text = "vConsole: ${KeyValueStore.getBoolean("fQmNObYDwn", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("fQmNObYDwn", !KeyValueStore.getBoolean("fQmNObYDwn", false))
            binding2.btnVConsole.text = "vConsole: ${KeyValueStore.getBoolean("fQmNObYDwn", false)}"
        }, binding.btnVConsole)

        // PrivacyManager (another version's consent box) is not in the first commit:
        /*
        // The flag is written before the check runs, so checkIfNeedBlockFront sees the new value.
        onClickNoMultiple({
            KeyValueStore.putBoolean(KeyValueStore.KEY_IS_TEST_VERSION, false)
            PrivacyManager.checkIfNeedBlockFront()
        }, binding.btnResetGdpr)
        onClickNoMultiple({
            KeyValueStore.putBoolean(KeyValueStore.KEY_IS_TEST_VERSION, true)
            PrivacyManager.checkIfNeedBlockFront()
        }, binding.btnShowOpenNative)
        */
        // The default shows only when nothing is stored. After that, every text change stores the
        // whole current text, including an empty one.
        binding.etGdprId.setText(KeyValueStore.getString("TEST_GDPR_ID", "TEST-DEVICE-HASHED-ID"))
        binding.etGdprId.addTextChangedListener {
            KeyValueStore.putString("TEST_GDPR_ID", it?.toString())
        }

        binding.btnJustShowPrivacy.text = "The GDPR box is displayed each time:${KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_JUST_SHOW_GDPR", !KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false))
            binding.btnJustShowPrivacy.text = "The GDPR box is displayed each time:${KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)}"
        }, binding.btnJustShowPrivacy)

        binding.btnJustShowPrivacy.text = "The GDPR box is displayed each time:${KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_JUST_SHOW_GDPR", !KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false))
            binding.btnJustShowPrivacy.text = "The GDPR box is displayed each time:${KeyValueStore.getBoolean("TEST_JUST_SHOW_GDPR", false)}"
        }, binding.btnJustShowPrivacy)

        binding.btnJustNative.text = "just native:${KeyValueStore.getBoolean("TEST_JUST_NATIVE", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_JUST_NATIVE", !KeyValueStore.getBoolean("TEST_JUST_NATIVE", false))
            binding.btnJustNative.text = "just native:${KeyValueStore.getBoolean("TEST_JUST_NATIVE", false)}"
        }, binding.btnJustNative)

        // This flag defaults to true, so the first tap turns it off.
        binding.btnNewsMid.text = "news mid front show:${KeyValueStore.getBoolean("DLKVHHFSA", true)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("DLKVHHFSA", !KeyValueStore.getBoolean("DLKVHHFSA", true))
            binding.btnNewsMid.text = "news mid front show:${KeyValueStore.getBoolean("DLKVHHFSA", true)}"
        }, binding.btnNewsMid)

        binding.btnJustOpen.text = "just open:${KeyValueStore.getBoolean("TEST_JUST_OPEN", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_JUST_OPEN", !KeyValueStore.getBoolean("TEST_JUST_OPEN", false))
            binding.btnJustOpen.text = "just open:${KeyValueStore.getBoolean("TEST_JUST_OPEN", false)}"
        }, binding.btnJustOpen)
        binding.btnPreloadInsert.text = "preload insert:${KeyValueStore.getBoolean("TEST_PRELOAD_INSERT", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_PRELOAD_INSERT", !KeyValueStore.getBoolean("TEST_PRELOAD_INSERT", false))
            binding.btnPreloadInsert.text = "preload insert:${KeyValueStore.getBoolean("TEST_PRELOAD_INSERT", false)}"
        }, binding.btnPreloadInsert)
        binding.btnPreloadOpen.text = "preload open:${KeyValueStore.getBoolean("TEST_PRELOAD_OPEN", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_PRELOAD_OPEN", !KeyValueStore.getBoolean("TEST_PRELOAD_OPEN", false))
            binding.btnPreloadOpen.text = "preload open:${KeyValueStore.getBoolean("TEST_PRELOAD_OPEN", false)}"
        }, binding.btnPreloadOpen)
        // VivoTopOnHelper (another version's ad preload) is not in the first commit:
        /*
        onClickNoMultiple({
            VivoTopOnHelper.preloadTopOnOpenAds()
        }, binding.btnTestTopon)
        */
        binding.btnDelayInsert.text = "delay insert:${KeyValueStore.getBoolean("TEST_DELAY_INSERT", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_DELAY_INSERT", !KeyValueStore.getBoolean("TEST_DELAY_INSERT", false))
            binding.btnDelayInsert.text = "delay insert:${KeyValueStore.getBoolean("TEST_DELAY_INSERT", false)}"
        }, binding.btnDelayInsert)

        // Defaults to true, like DLKVHHFSA.
        binding.btnNewsStart.text = "news start show:${KeyValueStore.getBoolean("TEST_NEWS_START", true)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_NEWS_START", !KeyValueStore.getBoolean("TEST_NEWS_START", true))
            binding.btnNewsStart.text = "news start show:${KeyValueStore.getBoolean("TEST_NEWS_START", true)}"
        }, binding.btnNewsStart)

        // The screen openers (reflex, openNativeAct, openWeb, toWeb) are another version's; the first commit lacks them:
        /*
        onClickNoMultiple({
            // The !! throws NullPointerException if reflex returns null for this name. The same
            // applies to every reflex()!! below.
            openNativeAct("TestShowVipDialogActivity".reflex()!!)
        }, binding.btnShowVipDialog)

        onClickNoMultiple({
            openNativeAct("TestEdittextActivity".reflex()!!)
        }, binding.btnFocusUrl)

        // Each button passes a different kind of input (phone, wifi, mail, plain text) through
        // toWeb.
        onClickNoMultiple({
            openWeb("tel://+10000000000".toWeb())
        }, binding.btnFocusPhone)
        onClickNoMultiple({
            openWeb("wifi://TestNetwork:password".toWeb())
        }, binding.btnFocusWifi)
        onClickNoMultiple({
            openWeb("mailto://user@mail.example".toWeb())
        }, binding.btnFocusEmail)
        onClickNoMultiple({
            openWeb("文字点击可聚焦".toWeb())
        }, binding.btnFocusText)
        */

        onClickNoMultiple({
            // Deliberately uncaught on the main thread, so it ends the process unless a global
            // handler catches it.
            throw Exception("全屏设置")
        }, binding.btnCrash)

        // showDialog, its dialogs and openSpecialAct are another version's; the first commit lacks them:
        /*
        onClickNoMultiple({
            showDialog(SetDefaultDialog())
        }, binding.btnShowDefaultBrowserDialog)

        onClickNoMultiple({
            showDialog(NotiPermissionDialogFragment())
        }, binding.btnShowNotifyDialog)

        onClickNoMultiple({
            openSpecialAct("news".reflex()!!)
        }, binding.btnDplkNews)

        onClickNoMultiple({
            openSpecialAct("deep_clean".reflex()!!)
        }, binding.btnDplkClean)

        onClickNoMultiple({
            openSpecialAct("task".reflex()!!)
        }, binding.btnDplkTask)

        onClickNoMultiple({
            openSpecialAct("download".reflex()!!)
        }, binding.btnDplkDownload)

        onClickNoMultiple({
            openSpecialAct("weather".reflex()!!)
        }, binding.btnDplkWeather)

        onClickNoMultiple({
            openSpecialAct("virus".reflex()!!)
        }, binding.btnDplkVirus)
        onClickNoMultiple({
            openNativeAct("TestLottieActivity".reflex()!!)
        }, binding.btnLottie)
        onClickNoMultiple({
            openNativeAct("AdsTestActivity".reflex()!!)
        }, binding.btnAdweb)
        */

        binding.btnScore.text = "Show score every time:${KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false)}"
        onClickNoMultiple({
            KeyValueStore.putBoolean("TEST_SHOW_SCORE_DIALOG", !KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false))
            binding.btnScore.text = "Show score every time:${KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false)}"
        }, binding.btnScore)

        // The score check (GiveScoreMgr, ScoreConfirmDialog, its counters) and notifyOpenApp are another version's; the first commit lacks them:
        /*
        // The counters are set before the check so it sees them. The open count becomes 1, and the
        // give-score count goes back to 0 only when "show every time" is on.
        onClickNoMultiple({
            KeyValueStore.putInt(KeyValueStore.KEY_CLICK_OPEN_TIMES, 1)
            if (KeyValueStore.getBoolean("TEST_SHOW_SCORE_DIALOG", false)) {
                KeyValueStore.putInt(KeyValueStore.KEY_GIVE_SCORE_TIMES, 0)
            }
            // onNotShow reports that the dialog was skipped by the check, not that an error
            // occurred.
            GiveScoreMgr.checkIfShowGiveScoreDialog(onShow = {
                showDialog(ScoreConfirmDialog())
            }, onNotShow = {
                ToastUtils.showToast("Not show, times not reach or has shown")
            })
        }, binding.btnShowScore)
        onClickNoMultiple({
            notifyOpenApp(TEST_NOTIFY_ID)
        }, binding.btnTestNoti)
        */
    }
}
