// Stand-in for Meta Audience Network's AudienceNetworkAds (SDK start): the start succeeds on the
// main thread, as the SDK's does on the device; the ads it then loads answer "no fill".
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            InitListener target = listener;
            if (target == null) {
                return;
            }
            InitResult result = new InitResult() {
                @Override
                public boolean isSuccess() { return true; }

                @Override
                public String getMessage() { return ""; }
            };
            new Handler(Looper.getMainLooper()).post(() -> target.onInitialized(result));
        }
    }
}
