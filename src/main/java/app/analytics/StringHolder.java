/*
 * Serializable mutable holder for one String, null until it is set.
 */
package app.analytics;

import java.io.Serializable;

public final class StringHolder implements Serializable {
    public String value;
}
