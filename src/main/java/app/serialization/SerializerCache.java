/*
 * Wraps one ConcurrentHashMap, empty when created and exposed as a public field.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

public final class SerializerCache {
    public final ConcurrentHashMap classCache = new ConcurrentHashMap();
}
