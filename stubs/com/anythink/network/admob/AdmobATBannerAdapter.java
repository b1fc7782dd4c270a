// Stand-in for TopOn's AdMob banner adapter, which the app's engine reads by reflection for a
// filled source's unit-group info (see core/common/h/bt); the stand-in never fills.
package com.anythink.network.admob;

import com.anythink.core.common.h.bt;

public class AdmobATBannerAdapter {
    public bt getUnitGroupInfo() {
        return null;
    }
}
