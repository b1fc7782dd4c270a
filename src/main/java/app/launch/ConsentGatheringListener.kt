package app.launch

import com.google.android.ump.FormError

/**
 * Told when the consent step ends (with the form's error, if any) and when a consent form is shown.
 */
interface ConsentGatheringListener {
    fun onConsentFormDismissed(error: FormError?)

    fun show()
}
