/*
 * Kotlin no-argument function that does nothing and returns Unit.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyInvokeAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
