/*
 * Abstract serializable base type with no members; any state comes from subclasses.
 */
package app.analytics;

import java.io.Serializable;

public abstract class BaseSerializableHolder implements Serializable {
}
