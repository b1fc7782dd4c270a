/*
 * Builds a switch lookup table sized to the number of AdPlatform constants, with cases 1, 2, 3 and
 * 4 stored at indices 0, 1, 3 and 2. Each entry is written inside its own try block, so a
 * NoSuchFieldError skips only that entry. Entries that are never written stay 0.
 */
package app.ads3;

public abstract class PlatformMapping {
    // Switch table indexed by AdPlatform ordinals.
    public static final int[] $SwitchMap$app$ads3$AdPlatform;

    static {
        int[] is = new int[AdPlatform.values().length];
        try {
            AdPlatform adPlatform = AdPlatform.PLATFORM_ADMOB;
            is[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            AdPlatform adPlatform = AdPlatform.PLATFORM_ADMOB;
            is[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            AdPlatform adPlatform = AdPlatform.PLATFORM_ADMOB;
            is[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            AdPlatform adPlatform = AdPlatform.PLATFORM_ADMOB;
            is[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$ads3$AdPlatform = is;
    }
}
