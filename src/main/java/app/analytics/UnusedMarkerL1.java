/*
 * Empty final serializable class; it declares no fields or methods.
 */
package app.analytics;

import java.io.Serializable;

public final class UnusedMarkerL1 implements Serializable {
}
