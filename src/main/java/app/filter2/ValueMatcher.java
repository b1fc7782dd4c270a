/*
 * Contract that tests whether a value is accepted and supplies a value.
 */
package app.filter2;

public interface ValueMatcher {
    boolean accepts(Object obj);
    Object provide();
}
