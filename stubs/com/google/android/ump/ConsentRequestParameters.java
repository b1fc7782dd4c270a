// Stand-in for UMP's ConsentRequestParameters (builder with debug settings).
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    /** The debug settings change nothing here (see ConsentDebugSettings) and are not kept. */
    public static final class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
