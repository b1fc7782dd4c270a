package com.ixvoro.quick.browser.ui.mine

import com.ixvoro.quick.browser.ui.start.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The About screen's privacy row opens the in-app web page, which loads the privacy policy.
 */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun privacyRowOpensThePrivacyPageInTheWebScreen() {
        RuntimeEnvironment.getApplication()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        about.binding.llPrivacy.performClick()

        val intent = shadowOf(about).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component?.className)
        assertTrue(WebActivity.openedInApp)

        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(
            "https://legal.example/privacy-policy.html",
            shadowOf(web.binding.webView).lastLoadedUrl
        )
    }
}
