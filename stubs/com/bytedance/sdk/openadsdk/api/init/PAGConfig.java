// Stand-in for Pangle's PAGConfig: the settings the SDK starts with.
package com.bytedance.sdk.openadsdk.api.init;

public final class PAGConfig {
    private final String appId;
    private final int appIcon;

    private PAGConfig(String appId, int appIcon) {
        this.appId = appId;
        this.appIcon = appIcon;
    }

    public String getAppId() { return appId; }

    public static final class Builder {
        private String appId = "";
        private int appIcon;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        /**
         * This setting and supportMultiProcess are both ignored in this stub; Pangle's builder
         * keeps them for the SDK start.
         */
        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId, appIcon);
        }
    }
}
