/*
 * Holds a cache map and an atomic reference per instance, plus one shared default TypedPath. The
 * default path is built once, at class load.
 */
package app.config;

import cache.CacheMap;

import pipeline.TypedPath;
import pipeline.TypedStep;

import media.transform.BufferCopyTransform;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConfigHolder {
    public static final TypedPath DEFAULT_CONFIG;
    public final CacheMap cache = new CacheMap(0);
    public final AtomicReference reference = new AtomicReference();

    static {
        Class<Object> cls = Object.class;
        // Every type slot is Object.class, and the path has one step that has no sub-steps and a
        // BufferCopyTransform.
        DEFAULT_CONFIG = new TypedPath(cls, cls, cls, Collections.singletonList(new TypedStep(cls, cls, cls, Collections.emptyList(), new BufferCopyTransform(0), null)), null);
    }
}
