package app.ads3;

import app.bookmark.DefaultValueSupplier;

/**
 * Shared static value created from DefaultValueSupplier(16) through Ac.l_2.b.
 */
public abstract class LazyHolder {
    public static final Ac.v_2 instance = Ac.l_2.b(new DefaultValueSupplier(16));
}
