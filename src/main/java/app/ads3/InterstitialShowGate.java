/*
 * Decides whether to restart ad loading for an AdLoader2 in the background and returns whether a
 * load was launched.
 */
package app.ads3;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class InterstitialShowGate {
    public final AdLoader2 adManager;

    public InterstitialShowGate(AdLoader2 adLoader2) {
        this.adManager = adLoader2;
    }

    public final boolean tryShowAd(int i) {
        AdLoader2 adLoader2 = this.adManager;
        // Launches only when keep-alive is on, the loader is paused and the argument is not 22; in
        // every other case it returns false at once.
        if (!adLoader2.getKeepAlive() || !adLoader2.paused || i == 22) {
            return false;
        }
        // Step 0 of LoadAdCoroutine calls dispatch(true) on the IO dispatcher; this method returns
        // true without waiting for it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (Function2) new LoadAdCoroutine(this.adManager, null, 0));
        return true;
    }
}
