/*
 * Single-method contract for anything that reports a set of keys.
 */
package app.serialization;

import java.util.Set;

public interface KeySetProvider {
    Set keys();
}
