/*
 * A TypedValue2 whose type is whatever int it was built with.
 */
package app.browser;

public final class ConstKind implements TypedValue2 {
    public final int kind;

    public ConstKind(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getType() {
        return this.kind;
    }
}
