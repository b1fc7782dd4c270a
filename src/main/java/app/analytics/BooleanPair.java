/*
 * Immutable serializable pair of two booleans, each fixed once by the constructor.
 */
package app.analytics;

import java.io.Serializable;

public final class BooleanPair implements Serializable {
    public final boolean second;
    public final boolean first;

    public BooleanPair(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
