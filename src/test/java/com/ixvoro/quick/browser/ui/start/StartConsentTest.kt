package com.ixvoro.quick.browser.ui.start

import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * After the splash's consent step, the stored consent string (purpose 1 and vendor 755 consented)
 * reaches Firebase Analytics as GRANTED (ActionInvoker kind 0, consentAnalyticsCoroutine), and a
 * later change of the string is applied again (PrefChangeListener type 0).
 */
@RunWith(RobolectricTestRunner::class)
class StartConsentTest {

    private fun gdprResults() =
        ShadowLog.getLogsForTag("AnalyticsReporter").map { it.msg }.filter { it.startsWith("Gdpr_result") }

    /** Runs the splash's looper until [last] is the latest consent result (the read runs on IO). */
    private fun waitFor(start: StartActivity, last: String) {
        var tries = 0
        while (gdprResults().lastOrNull() != last && tries++ < 400) {
            Thread.sleep(25)
            shadowOf(start.mainLooper).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun storedConsentStringIsAppliedAfterTheConsentStep() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putString("IABTCF_TCString", GRANTED).commit()
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(start.mainLooper).idleFor(Duration.ofMillis(2500))
        assertTrue(start.consentDone)
        waitFor(start, "Gdpr_result: GRANTED")
        assertEquals(listOf("Gdpr_result: GRANTED"), gdprResults())

        // Purpose 1 only, vendor 755 without consent (the bit field's last bit cleared): DENIED.
        prefs.edit().putString("IABTCF_TCString", GRANTED.dropLast(6) + "AAAAAA").commit()
        waitFor(start, "Gdpr_result: DENIED")
        assertEquals(listOf("Gdpr_result: GRANTED", "Gdpr_result: DENIED"), gdprResults())
    }

    companion object {
        /** A TCF v2 string: purpose 1 consented, vendor 755 consented (its bit field's last bit). */
        private const val GRANTED =
            "CAAAAAAAAAAAAABABBENABCgAIAAAAAAAAAAF5gAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAAAAA"
    }
}
