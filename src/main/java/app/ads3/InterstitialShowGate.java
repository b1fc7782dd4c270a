package app.ads3;

import ad.AdScope;
import ad.CoroutineLauncher;
import fd.IoDispatcher;

public final class InterstitialShowGate {
    public final AdLoader2 adManager;

    public InterstitialShowGate(AdLoader2 adLoader2) {
        this.adManager = adLoader2;
    }

    /**
     * Only when the loader is keepAlive and paused, and i is not 22, does this launch
     * LoadAdCoroutine step 0 on the IO dispatcher and return true. The launch is asynchronous, so
     * dispatch(true) may not have run yet on return.
     */
    public final boolean tryShowAd(int i) {
        AdLoader2 adLoader2 = this.adManager;
        if (!adLoader2.keepAlive || !adLoader2.paused || i == 22) {
            return false;
        }
        CoroutineLauncher.launch(AdScope.GLOBAL, IoDispatcher.DISPATCHER, null, new LoadAdCoroutine(this.adManager, null, 0), 2);
        return true;
    }
}
