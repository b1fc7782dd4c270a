package app.proxy;

import java.net.Proxy;

/**
 * Maps each {@link Proxy.Type} ordinal to a switch case index (DIRECT = 1, HTTP = 2, others = 0).
 */
public abstract class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        // Sized to every Proxy.Type so any ordinal indexes safely; unlisted types stay 0.
        int[] is = new int[Proxy.Type.values().length];
        is[Proxy.Type.DIRECT.ordinal()] = 1;
        is[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = is;
    }
}
