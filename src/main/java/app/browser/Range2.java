/*
 * A mutable pair of long start and end values.
 */
package app.browser;

public final class Range2 {
    public long start;
    public long end;
}
