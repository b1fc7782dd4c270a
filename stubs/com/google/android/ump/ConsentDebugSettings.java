// Stand-in for UMP's ConsentDebugSettings (debug geography and test device ids).
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    private ConsentDebugSettings() {}

    /** Consent is never required here, so the debug values change nothing and are not kept. */
    public static final class Builder {
        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            return this;
        }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(); }
    }
}
