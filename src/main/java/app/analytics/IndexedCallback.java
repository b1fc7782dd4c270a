/*
 * Wraps a no-argument action: mode 0 runs it on every call, while any other mode runs it only
 * while the static storagePermissionCheckCount is still zero.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.launch.AppUtilsKt;

public final class IndexedCallback implements Function0 {

    public final int mode;
    public final Function0 action;

    public IndexedCallback(int i, Function0 function0) {
        this.mode = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                // Runs the action only while the shared counter is still zero.
                if (AppUtilsKt.storagePermissionCheckCount == 0) {
                    this.action.invoke();
                }
                // The counter grows on every non-zero-mode call, even when the action was skipped,
                // so once it reaches 1 all later calls of this kind skip the action.
                AppUtilsKt.storagePermissionCheckCount++;
                return Unit.INSTANCE;
        }
    }
}
