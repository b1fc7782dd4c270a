/*
 * Adapts the PAGSdk init callback to a TaskDispatcher: success runs the dispatcher, and failure
 * passes only the message to its fail method, dropping the numeric code.
 */
package app.ads3;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public final class PagInitCallbackAdapter implements PAGSdk.PAGInitCallback {
    public final TaskDispatcher callback;

    public PagInitCallbackAdapter(TaskDispatcher taskDispatcher) {
        this.callback = taskDispatcher;
    }

    @Override
    public final void fail(int code, String errorMsg) {
        this.callback.fail(errorMsg);
    }

    @Override
    public final void success() {
        this.callback.run();
    }
}
