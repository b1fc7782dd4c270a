/*
 * Immutable serializable wrapper around one boolean fixed at construction.
 */
package app.analytics;

import java.io.Serializable;

public final class FlagHolderK implements Serializable {
    public final boolean flag;

    public FlagHolderK(boolean flag) {
        this.flag = flag;
    }
}
