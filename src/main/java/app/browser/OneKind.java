/*
 * A TypedValue2 of type 1 that carries an enabled flag.
 */
package app.browser;

public final class OneKind implements TypedValue2 {
    public boolean enabled;

    @Override
    public final int getType() {
        return 1;
    }
}
