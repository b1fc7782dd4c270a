// Part of the TopOn stand-in: every load answers "no fill", on the main thread as the SDK does.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public final class NoFill {
    private NoFill() {
    }

    public static void answer(Consumer<AdError> failed) {
        AdError error = new AdError(AdError.NO_FILL, "no fill");
        new Handler(Looper.getMainLooper()).post(() -> failed.accept(error));
    }
}
