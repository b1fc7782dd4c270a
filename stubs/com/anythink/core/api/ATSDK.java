// Stand-in for TopOn's ATSDK (SDK start): keeps what it is given; the ads it then loads answer
// "no fill".
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private static String appId;
    private static String localStrategyAssetPath;
    private static boolean networkLogDebug;
    private static java.util.List<String> forbiddenFirmIds;

    private ATSDK() {
    }

    public static void setLocalStrategyAssetPath(Context context, String path) {
        localStrategyAssetPath = path;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** The network firms (by id) whose ads the mediation leaves out. */
    public static void setForbidNetworkFirmIdList(java.util.List<String> firmIds) {
        forbiddenFirmIds = firmIds;
    }

    public static void init(Context context, String id, String key) {
        appId = id;
    }
}
