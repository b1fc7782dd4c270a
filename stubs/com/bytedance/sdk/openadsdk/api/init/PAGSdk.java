// Stand-in for Pangle's PAGSdk: the SDK start succeeds on the main thread, as the SDK's does on the
// device; the ads it then loads answer "no fill".
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGSdk {
    private PAGSdk() {
    }

    public static void init(android.content.Context context, PAGConfig config, PAGInitCallback callback) {
        if (callback != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(callback::success);
        }
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
