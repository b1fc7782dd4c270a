/*
 * Declares no members, so implementing it puts no obligations on a class.
 */
package app.browser.ui2;

public interface EmptyMarker {
}
