package androidx.datastore.preferences.protobuf;

import app.ads3.AdLoader2;

import java.util.HashMap;

/**
 * The ad engine's (app/ads3) loaders of one ad format, one per placement, placed in this package by
 * the shrinker: kind 1 banner (ParserFactory), 2 interstitial (DefaultDataStoreFactory), 3 native
 * (CustomTypeFactory), 4 rewarded (MessageInfoFactory), 5 app-open (LiteSchemaFactory). Each
 * subclass's b makes a placement's loader on its format's session store.
 */
public abstract class m_2 {
    public final int kind;

    /** The loaders made so far, by placement. */
    public final HashMap<String, AdLoader2> registry = new HashMap<>();

    public m_2(int kind) {
        this.kind = kind;
    }

    public abstract AdLoader2 b(String placementId);

    /** The placement's loader, made on first use. */
    public final synchronized AdLoader2 get(String placementId) {
        AdLoader2 loader = registry.get(placementId);
        if (loader == null) {
            loader = b(placementId);
            registry.put(placementId, loader);
        }
        return loader;
    }
}
