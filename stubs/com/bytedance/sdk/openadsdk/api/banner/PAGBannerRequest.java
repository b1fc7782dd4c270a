// Stand-in for Pangle's PAGBannerRequest.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGBannerRequest extends PAGRequest {
    private final PAGBannerSize size;

    /**
     * The size is only kept; no banner is ever loaded at it in this stub.
     */
    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
