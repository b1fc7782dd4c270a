/*
 * Declares an ad factory that takes a Context, a debug flag and a unit id, and builds ReportData
 * from an object, an EventTracker and an AdFormat.
 */
package app.ads3;

import android.content.Context;

public interface AdFactory {
    void init(Context context);

    void setDebug(boolean debug);

    void setUnitId(String str);

    ReportData createAd(Object obj, EventTracker eventTracker, AdFormat adFormat);
}
