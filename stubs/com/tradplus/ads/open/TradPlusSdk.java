// Stand-in for the TradPlus ad SDK (com.tradplus.ads.open.TradPlusSdk), an ad service that can't be
// had here: only the members the app's ad engine calls. It keeps the settings it is given; its start
// succeeds on the main thread, as the SDK's does on the device, and the ads it then loads answer
// "no fill".
package com.tradplus.ads.open;

import java.util.HashMap;
import java.util.Map;

public final class TradPlusSdk {
    private static final Map<String, Object> settings = new HashMap<>();

    private TradPlusSdk() {
    }

    private static TradPlusInitListener initListener;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static synchronized void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static synchronized void initSdk(android.content.Context context, String appId) {
        TradPlusInitListener listener = initListener;
        if (listener != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onInitSuccess);
        }
    }

    public static synchronized void setSettingDataParam(Map<String, Object> params) {
        if (params != null) {
            settings.putAll(params);
        }
    }
}
