package app.launch

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * After the consent information is updated, shows the consent form if one is required and reports
 * the end of the step to the listener, once.
 */
class ConsentInfoListener(
    private val debug: Boolean,
    private val manager: ConsentManager,
    private val listener: ConsentGatheringListener
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        // In debug mode the delayed callback may already have ended the step.
        if (manager.ready) return
        listener.show()
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(manager.activity) { error ->
            if (!manager.ready) {
                manager.ready = true
                manager.formJob?.cancel()
                listener.onConsentFormDismissed(error)
            }
        }
    }
}
