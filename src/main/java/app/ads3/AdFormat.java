package app.ads3;

/**
 * The ad formats of the engine's reports (AdFactory.createAd and the impression report); format is
 * the number the reports carry.
 */
public enum AdFormat {
    TYPE_OPEN(0),
    TYPE_BANNER(1),
    TYPE_INTER(2),
    TYPE_NATIVE(3),
    TYPE_REWARD(4);

    public final int format;

    AdFormat(int format) {
        this.format = format;
    }
}
