// Stand-in for UMP's ConsentDebugSettings (debug geography and test device ids).
package com.google.android.ump;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    private final int geography;
    private final List<String> testDeviceIds;

    private ConsentDebugSettings(int geography, List<String> ids) {
        this.geography = geography;
        this.testDeviceIds = ids;
    }

    public static final class Builder {
        private int geography;
        private final List<String> ids = new ArrayList<>();

        public Builder(Context context) {}

        public Builder setDebugGeography(int geography) {
            this.geography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String id) {
            ids.add(id);
            return this;
        }

        public ConsentDebugSettings build() { return new ConsentDebugSettings(geography, ids); }
    }
}
