// Stand-in for the loaded-ad base of Pangle's formats: its client-side bid, its media extras and
// its interaction listener. The stand-in never loads an ad, so none of these is ever reached.
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

public abstract class PAGAd implements PAGClientBidding {
    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void setAdInteractionListener(PAGAdInteractionListener listener);
}
