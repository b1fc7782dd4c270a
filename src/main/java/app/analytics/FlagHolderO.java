/*
 * Immutable serializable wrapper around one boolean set by its constructor.
 */
package app.analytics;

import java.io.Serializable;

public final class FlagHolderO implements Serializable {
    public final boolean flag;

    public FlagHolderO(boolean flag) {
        this.flag = flag;
    }
}
