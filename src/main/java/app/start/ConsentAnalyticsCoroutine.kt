/*
 * Reads the stored TCF consent string on the IO dispatcher and decodes it. It turns the result
 * into one Firebase consent status, sets that status for all four consent types and logs it as an
 * event. GRANTED needs purpose 1 in the purpose consents and vendor 755 in the vendor consents;
 * any other combination gives DENIED.
 */
package app.start

import android.content.SharedPreferences
import app.analytics.EventTracker
import com.iabtcf.decoder.TCString
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    /** Passes the stored consent string's result on to Firebase Analytics. */
suspend fun consentAnalyticsCoroutine(startActivity: StartActivity, preferences: SharedPreferences) {
    // SharedPreferences reads can touch disk, so the read runs on the IO dispatcher and the
    // function then resumes on the caller's context.
    val preferenceString = withContext(Dispatchers.IO) {
        readConsentString(preferences)
    }
    // A missing key or a stored null reads as empty, so both the Firebase consent call and the
    // event are skipped.
    if (preferenceString == "") return
    val purposeConsents: Boolean = TCString.decode(preferenceString).purposesConsent.contains(1)
    val googleVendorConsent: Boolean = TCString.decode(preferenceString).vendorConsent.contains(755)
    val hasGoogleVendorConsent: Boolean = TCString.decode(preferenceString).vendorLegitimateInterest.contains(755)
    val result = if (purposeConsents && googleVendorConsent) {
        FirebaseAnalytics.ConsentStatus.GRANTED
    } else {
        FirebaseAnalytics.ConsentStatus.DENIED
    }
    result.toString()
    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(startActivity.applicationContext)
    firebaseAnalytics.setConsent(
        mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to result,
            FirebaseAnalytics.ConsentType.AD_STORAGE to result,
            FirebaseAnalytics.ConsentType.AD_USER_DATA to result,
            FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to result
        )
    )
    EventTracker.logEventWithArg("Gdpr_result", result.toString())
}

/** The stored consent string; a missing key or a stored null reads as "". */
private fun readConsentString(preferences: SharedPreferences): String =
    preferences.getString("IABTCF_TCString", "").orEmpty()
