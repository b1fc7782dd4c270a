/*
 * Builds, once at class load, an int array sized to the number of NetworkType values, for a switch
 * to index by ordinal. Each write sits in its own try that swallows NoSuchFieldError, so a missing
 * constant leaves its slot at 0 instead of failing class initialization.
 */
package app.ads3;

// Switch table from NetworkType ordinals to case labels.
public abstract class NetworkTypeMap {
    public static final int[] $SwitchMap$mediation$NetworkType;

    static {
        int[] ordinals = new int[NetworkType.values().length];
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            // Every block writes a fixed slot, so the table does not depend on the constant read.
            // Slot 1 gets case 1, slot 5 gets 2, slot 4 gets 3, slot 3 gets 4, slot 2 gets 5, slot
            // 0 gets 6, slot 7 gets 7 and slot 8 gets 8. Slot 6 stays 0, and NetworkType needs at
            // least nine values or ArrayIndexOutOfBoundsException escapes.
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[2] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            NetworkType networkType = NetworkType.NT_ETHERNET;
            ordinals[8] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$mediation$NetworkType = ordinals;
    }
}
