/*
 * Opens the feedback screen the way a user does, from the main window's menu sheet and then the
 * settings sheet, and submits to a server that the LocalBackend rule supplies for each test. The
 * send finishes off the main thread, so both tests poll. Each round sleeps 50 ms and runs the main
 * looper, for at most 300 rounds (about 15 seconds), until the screen is finishing or the submit
 * button is on again.
 */
package com.ixvoro.quick.browser.ui.mine

import app.dialog.MenuFragment
import app.main.tasks.SettingsSheetHolder
import app.screenshot.TabManager
import app.settings.SettingsFragment
import com.ixvoro.quick.browser.R
import com.ixvoro.quick.browser.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend
import java.time.Duration

/**
 * The feedback screen, reached from the settings sheet's feedback row: submit stays off while the
 * text is empty; a written text with an e-mail is sent to the local server's feedback endpoint,
 * and the screen says so and closes.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * As a JUnit rule it wraps every test, so each test gets its own server. The failure test
     * stops that server on purpose.
     */
    @get:Rule
    val backend = LocalBackend()

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        // Tabs and the kept settings sheet are static and outlive earlier tests, so each test
        // starts from the same main window.
        TabManager.reset()
        SettingsSheetHolder.settings = null
    }

    /**
     * Returns the feedback activity built from the intent that the settings sheet's feedback row
     * started. It fails if that row started any other screen.
     */
    private fun openFeedback(): FeedbackActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        main.binding.bottomBar.ivMenu.performClick()
        shadowOf(main.mainLooper).idle()
        // The menu sheet's settings item opens the settings sheet.
        main.supportFragmentManager.fragments.filterIsInstance<MenuFragment>().single().binding.llSetting.performClick()
        shadowOf(main.mainLooper).idle()
        main.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
            .binding.llFeedback.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
    }

    @Test
    fun writtenFeedbackIsSentAndTheScreenCloses() {
        val feedback = openFeedback()
        assertFalse(feedback.binding.submitButton.isEnabled)
        feedback.binding.contentInput.setText("The tabs page could show bigger previews")
        assertTrue(feedback.binding.submitButton.isEnabled)
        // The typed text is 40 characters long, so the counter shows 40 out of the 500 allowed.
        assertEquals("40/500", feedback.binding.countText.text.toString())
        feedback.binding.emailInput.setText("reader@example.com")
        feedback.binding.submitButton.performClick()

        var waited = 0
        // The loop ends as soon as the screen is finishing. The assertion below it fails if 300
        // rounds pass first.
        while (!feedback.isFinishing && waited < 300) {
            Thread.sleep(50)
            shadowOf(feedback.mainLooper).idle()
            waited++
        }
        assertTrue(feedback.isFinishing)
        assertEquals(feedback.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aSendThatFailsSaysSoAndLetsTheUserTryAgain() {
        val feedback = openFeedback()
        feedback.binding.contentInput.setText("The tabs page could show bigger previews")
        feedback.binding.emailInput.setText("reader@example.com")
        // With the server stopped, the send cannot reach the feedback endpoint, which drives the
        // failure path.
        backend.server.stop()
        feedback.binding.submitButton.performClick()
        var waited = 0
        // The submit button being on again is the sign that the failed send has been handled. The
        // screen must stay open so that the user can retry.
        while (!feedback.binding.submitButton.isEnabled && waited < 300) {
            Thread.sleep(50)
            shadowOf(feedback.mainLooper).idle()
            waited++
        }
        assertTrue(feedback.binding.submitButton.isEnabled)
        assertFalse(feedback.isFinishing)
        assertEquals(feedback.getString(2131952744), ShadowToast.getTextOfLatestToast())
    }
}
