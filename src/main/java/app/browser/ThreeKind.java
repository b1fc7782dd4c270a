/*
 * A TypedValue2 with no state whose type is always 3.
 */
package app.browser;

public final class ThreeKind implements TypedValue2 {
    @Override
    public final int getType() {
        return 3;
    }
}
