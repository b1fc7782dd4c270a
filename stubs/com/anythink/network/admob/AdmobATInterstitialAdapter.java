// Stand-in for TopOn's AdMob interstitial adapter, which the app reads by reflection for a filled
// source's unit-group info (see core/common/h/bt); the stand-in never fills.
package com.anythink.network.admob;

import com.anythink.core.common.h.bt;

public class AdmobATInterstitialAdapter {
    public bt getUnitGroupInfo() {
        return null;
    }
}
