package app.analytics;

import java.io.Serializable;

/**
 * Immutable boxed integer, which may be null, fixed at construction.
 */
public final class IntegerHolder implements Serializable {
    public final Integer value;

    public IntegerHolder(Integer num) {
        this.value = num;
    }
}
