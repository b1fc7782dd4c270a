/*
 * Treats a tap on an AnyThink native ad's close button as a close: the owning NativeLoader gets
 * onAdClosedEvent, and the view and ad info are not used.
 */
package app.ads3;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

public final class NativeDislikeListener extends ATNativeDislikeListener {
    public final NativeLoader owner;

    public NativeDislikeListener(NativeLoader nativeLoader) {
        this.owner = nativeLoader;
    }

    @Override
    public final void onAdCloseButtonClick(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
        this.owner.onAdClosedEvent();
    }
}
