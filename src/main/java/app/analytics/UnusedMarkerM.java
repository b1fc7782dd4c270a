/*
 * Empty final serializable class with no fields, methods or behaviour.
 */
package app.analytics;

import java.io.Serializable;

public final class UnusedMarkerM implements Serializable {
}
