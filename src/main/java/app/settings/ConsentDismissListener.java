/*
 * Handles dismissal of the consent form. When there is an error, its message is read and then
 * discarded.
 */
package app.settings;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            formError.getMessage();
        }
    }
}
