/*
 * Reads the stored IAB TCF consent string on the IO dispatcher and decodes it. It turns the result
 * into one Firebase consent status. That status is applied to analytics storage, ad storage, ad
 * user data and ad personalization, then logged as a Gdpr_result event. GRANTED needs both purpose
 * 1 consent and vendor 755 consent.
 */
package app.settings

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import com.iabtcf.decoder.TCString
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun consent(
    activity: FragmentActivity,
    preferences: SharedPreferences,
) {
    val consentString: String =
        withContext(Dispatchers.IO) {
            val storedValue: String? =
                preferences.getString("IABTCF_TCString", "")
            storedValue.orEmpty()
        }

    // A missing preference and an empty one both end here. Firebase then keeps whatever consent it
    // already had, and no Gdpr_result event is logged.
    if (consentString.isEmpty()) {
        return
    }

    val adStoragePurpose: Int = 1
    val adStorageVendor: Int = 755

    val hasAdStoragePurpose: Boolean =
        TCString.decode(consentString)
            .purposesConsent
            .contains(adStoragePurpose)

    val hasAdStorageVendor: Boolean =
        TCString.decode(consentString)
            .vendorConsent
            .contains(adStorageVendor)

    TCString.decode(consentString)
        .vendorLegitimateInterest
        .contains(adStorageVendor)

    // Example: purpose 1 consented but vendor 755 absent gives DENIED. Only both present gives
    // GRANTED, and that one status is used for all four consent types.
    val status: FirebaseAnalytics.ConsentStatus =
        if (hasAdStoragePurpose && hasAdStorageVendor) {
            FirebaseAnalytics.ConsentStatus.GRANTED
        } else {
            FirebaseAnalytics.ConsentStatus.DENIED
        }

    status.toString()

    FirebaseAnalytics
        .getInstance(activity.getApplicationContext())
        .setConsent(
            mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
                FirebaseAnalytics.ConsentType.AD_STORAGE to status,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to status,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to status,
            ),
        )

    AnalyticsReporter.logEventWithArg("Gdpr_result", status.toString())

    return
}
