/*
 * Asks the User Messaging Platform for an updated consent status for the activity and reports the
 * result to a ConsentGatheringListener. requestConsent first builds the request parameters. When a
 * test device id is given, they include debug geography for that hashed id. In debug mode it then
 * starts a main-thread coroutine before requesting the update. The ready flag records that the
 * listener has already been told the step ended.
 */
package app.launch

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ConsentManager(
    val activity: Activity
) {

    val consentInfo: ConsentInformation? =
        UserMessagingPlatform.getConsentInformation(activity)
    var ready = false
    var formJob: Job? = null

    fun requestConsent(
        testDeviceId: String?,
        debug: Boolean,
        listener: ConsentGatheringListener
    ) {
        val paramsBuilder = ConsentRequestParameters.Builder()
        val ctx = activity
        // Debug settings are added only for a non-null, non-empty id; otherwise the request uses
        // default parameters.
        if (!testDeviceId.isNullOrEmpty()) {
            paramsBuilder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(ctx)
                    .setDebugGeography(1)
                    .addTestDeviceHashedId(testDeviceId)
                    .build()
            )
        }
        val requestParameters = paramsBuilder.build()

        // MainScope runs the coroutine on the main dispatcher, and its Job is kept in formJob.
        if (debug) {
            formJob = MainScope().launch(
                block = { delayedCallback(this@ConsentManager, listener) }
            )
        }

        consentInfo?.requestConsentInfoUpdate(
            ctx,
            requestParameters,
            ConsentInfoListener(debug, this, listener),
            { error ->
                // A failed update still ends the step, once.
                if (!ready) {
                    ready = true
                    listener.onConsentFormDismissed(error)
                }
            }
        )
    }
}
