/*
 * Adapts a Kotlin two-argument function to Java's BiConsumer by passing both arguments through and
 * dropping the result.
 */
package app.analytics;

import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function2;

import app.browser.ui.TabActionHandler;

public final class BiConsumerAdapter implements BiConsumer {
    public final int mode;
    public final Function2 function;

    public BiConsumerAdapter(Function2 function2, int i) {
        this.mode = i;
        this.function = function2;
    }

    /**
     * The function must be a TabActionHandler or the cast throws ClassCastException; mode is not
     * read.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        ((TabActionHandler) this.function).invoke(obj, obj2);
    }
}
