/*
 * Suspend lambda that shows an interstitial for a WaterfallLoader. It first replaces the loader's
 * refresh timer with a new one that runs a LoadTimeoutTask after retryMillis. It then calls
 * showInterstitial and sends -20012 "ERROR_AD_SHOW_CALL" when that returns false. It never
 * suspends and completes with Unit.
 */
package app.ads3;

import android.app.Activity;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.flow.callback.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.scope.LaunchScope;
import app.flow.state.SuspendState;
import app.util.CommonUtils;

public final class ShowTimeoutCoroutine extends ArityLambda implements Function2 {
    public final WaterfallLoader adController;
    public final BaseAdAdapter ad;
    public final Activity activity;

    public ShowTimeoutCoroutine(WaterfallLoader adController, BaseAdAdapter ad, Activity activity, Continuation2 continuation2) {
        super(2, continuation2);
        this.adController = adController;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ShowTimeoutCoroutine(this.adController, this.ad, this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowTimeoutCoroutine) create((LaunchScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineSingletons = SuspendState.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        WaterfallLoader waterfallLoader = this.adController;
        // The earlier timer is cancelled before the field is overwritten, so the old reference is
        // not lost while it is still running.
        waterfallLoader.cancelRefreshTimer();
        waterfallLoader.refreshTimer = new Timer();
        // The timeout is armed before the show call and stays scheduled even when the show fails;
        // Timer.schedule throws IllegalArgumentException if retryMillis is negative.
        waterfallLoader.refreshTimer.schedule(new LoadTimeoutTask(waterfallLoader, 1), waterfallLoader.retryMillis);
        if (!this.ad.showInterstitial(this.activity)) {
            waterfallLoader.notifyError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
