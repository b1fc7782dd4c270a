/*
 * Process-wide holder that looks up Composition objects by string key; a null key returns null
 * without a lookup.
 */
package app.render;

import app.model.Composition;

import W.k;

public final class SharedCache {
    public static final SharedCache instance = new SharedCache();
    public final k entries = new k(20);

    public final Composition lookup(String str) {
        return str == null ? null : (Composition) this.entries.get(str);
    }
}
