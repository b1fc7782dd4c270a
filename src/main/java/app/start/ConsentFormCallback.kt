/*
 * Handles the end of StartActivity's consent gathering flow. On dismissal it does nothing if the
 * activity is finishing, destroyed or already done with consent. Otherwise it calls
 * afterConsent(false) at once when there is an error, when ads may already be requested, or when
 * no privacy options are required; if privacy options are required, the call comes after the
 * privacy options form closes. show() only clears the activity's pending-form flag.
 */
package app.start

import app.analytics.AnalyticsReporter
import app.launch.ConsentGatheringListener
import app.launch.KeyValueStore
import com.ixvoro.quick.browser.ui.start.StartActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

    class ConsentFormCallback(
        private val activity: StartActivity
    ) : ConsentGatheringListener {

        override fun onConsentFormDismissed(error: FormError?) {
            if (activity.isDestroyed || activity.isFinishing) return
            if (activity.consentDone) return
            if (error != null) {
                error.errorCode
                error.message
                activity.afterConsent(false)
                return
            }
            if (activity.consentManager().consentInfo?.canRequestAds() == true) {

                activity.afterConsent(false)
                return
            }
            // Show the privacy options form when it is required.
            if (activity.consentManager()
                    .consentInfo?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            ) {
                AnalyticsReporter.logEvent("Gdpr_show")
                KeyValueStore.putValue(true, "SHOW_GDPR_DIALOG")
                activity.consentManager()
                // The dismissal listener ignores any form error and continues the start flow
                // either way.
                UserMessagingPlatform.showPrivacyOptionsForm(activity) {
                    activity.afterConsent(false)
                }
            } else {
                activity.afterConsent(false)
            }
        }

        override fun show() {
            activity.consentFormPending = false
        }
    }
