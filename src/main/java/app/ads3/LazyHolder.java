package app.ads3;

import app.bookmark.DefaultValueSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared static value created from DefaultValueSupplier(16) through LazyKt.lazy.
 */
public abstract class LazyHolder {
    public static final Lazy instance = LazyKt.lazy(new DefaultValueSupplier(16));
}
