// Stand-in for Pangle's PAGBannerSize.
package com.bytedance.sdk.openadsdk.api.banner;

public final class PAGBannerSize {
    /**
     * The only size constant this stub has, of the SDK's several.
     */
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);

    private final int width;
    private final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
