package com.ixvoro.quick.browser.ui.mine

import app.binding.TestActivityBinding
import app.launch.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The debug test screen (no entry opens it): a flag button flips its stored flag and shows it; the GDPR test id is kept as typed. */
@RunWith(RobolectricTestRunner::class)
class TestActivityTest {

    @Test
    fun xhrButtonFlipsTheStoredFlagAndTheGdprIdIsKept() {
        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val binding = screen.binding as TestActivityBinding
        assertEquals("XMLHttpRequest: false", binding.btnXhr.text.toString())
        binding.btnXhr.performClick()
        assertTrue(KeyValueStore.getBoolean("hNzmbvxguS", false))
        assertEquals("XMLHttpRequest: true", binding.btnXhr.text.toString())
        binding.etGdprId.setText("MY-TEST-ID")
        assertEquals("MY-TEST-ID", KeyValueStore.getString("TEST_GDPR_ID", null))
    }
}
