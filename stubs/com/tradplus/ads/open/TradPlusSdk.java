// Stand-in for the TradPlus ad SDK (com.tradplus.ads.open.TradPlusSdk), an ad service that can't be
// had here: only the members the app's ad engine calls. It keeps the settings it is given.
package com.tradplus.ads.open;

import java.util.HashMap;
import java.util.Map;

public final class TradPlusSdk {
    private static final Map<String, Object> settings = new HashMap<>();

    private TradPlusSdk() {
    }

    public static synchronized void setSettingDataParam(Map<String, Object> params) {
        if (params != null) {
            settings.putAll(params);
        }
    }
}
