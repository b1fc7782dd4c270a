/*
 * Adapts two SDK init callbacks to one TaskDispatcher. TradPlus success calls run directly. An
 * Audience Network result calls run on success, or fail with the SDK's message otherwise.
 */
package app.ads3;

import com.facebook.ads.AudienceNetworkAds;
import com.tradplus.ads.open.TradPlusSdk;

public final class TradPlusInitCallback
        implements TradPlusSdk.TradPlusInitListener, AudienceNetworkAds.InitListener {

    public final TaskDispatcher listener;

    public TradPlusInitCallback(TaskDispatcher dispatcher) {
        this.listener = dispatcher;
    }

    @Override
    public void onInitSuccess() {
        this.listener.run();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        if (initResult.isSuccess()) {
            // Only on this path is an exception from run caught and printed; in onInitSuccess it
            // propagates to the SDK.
            try {
                this.listener.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.listener.fail(initResult.getMessage());
        }
    }
}
