package app.launch

import kotlinx.coroutines.delay

// After two seconds, reports completion unless it has already been reported.
suspend fun delayedCallback(consentManager : ConsentManager, callback : ConsentGatheringListener) {
    delay(2000);
    if (!consentManager.ready) {
        // Setting ready first keeps a later path from reporting again.
        consentManager.ready = true;
        callback.onConsentFormDismissed(null);
    }
}
