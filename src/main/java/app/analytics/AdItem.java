/*
 * Empty final class that is serializable and has no fields, methods or behaviour of its own.
 */
package app.analytics;

import java.io.Serializable;

public final class AdItem implements Serializable {
}
