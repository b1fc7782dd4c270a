/*
 * Serializable mutable record of a name and a long timestamp; the no-argument constructor leaves
 * name null and timestamp zero.
 */
package app.analytics;

import java.io.Serializable;

public final class SessionRecord implements Serializable {
    public String name;
    public long timestamp;

    public SessionRecord() {
    }

    public SessionRecord(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
