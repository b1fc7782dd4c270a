/*
 * Supplies a fixed Feature array for optional-module checks. Both mode branches return the array
 * passed to the constructor as it is, so the mode does not change the result.
 */
package mlkit;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeaturesApi implements OptionalModuleApi {
    public final Feature[] features;
    public final int mode;

    public OptionalFeaturesApi(Feature[] featureArr, int mode) {
        this.mode = mode;
        this.features = featureArr;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        switch (mode) {
            case 0:
                Feature[] defaultFeatures = AdItem.features;
                return this.features;
            default:
                Feature[] defaultFeatures2 = AdItem.features;
                return this.features;
        }
    }
}
