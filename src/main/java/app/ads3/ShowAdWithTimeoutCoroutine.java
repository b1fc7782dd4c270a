/*
 * Coroutine body that shows a mediated ad while a timeout is armed. It calls cancelRefreshTimer,
 * puts a new Timer on the session and schedules a LoadTimeoutTask of variant 1 to run after
 * retryMillis. It then asks the ad to show, and the session gets error -20012 "ERROR_AD_SHOW_CALL"
 * when showInterstitial returns false.
 */
package app.ads3;

import android.app.Activity;

import app.coroutines.CoroutineScope;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;

import java.util.Timer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowAdWithTimeoutCoroutine extends ArityLambda implements Function2 {
    public final MediationBannerAdapter this$0;
    public final BaseAdAdapter $ad;
    public final Activity $session;

    public ShowAdWithTimeoutCoroutine(MediationBannerAdapter adapter, BaseAdAdapter ad, Activity activity, Continuation2 completion) {
        super(2, completion);
        this.this$0 = adapter;
        this.$ad = ad;
        this.$session = activity;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        MediationBannerAdapter adapter = this.this$0;
        BaseAdAdapter ad = this.$ad;
        Activity activity = this.$session;
        return new ShowAdWithTimeoutCoroutine(adapter, ad, activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowAdWithTimeoutCoroutine)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MediationBannerAdapter adapter = this.this$0;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);
        adapter.cancelRefreshTimer();
        // The adapter is used through its AdSession supertype to reach refreshTimer, retryMillis
        // and notifyError.
        AdSession session = adapter;
        session.refreshTimer = new Timer();
        Timer timer = session.refreshTimer;
        LoadTimeoutTask timeoutTask = new LoadTimeoutTask(session, 1);
        // The timeout is scheduled before show is called, so it is armed even if the show call
        // never reports back.
        timer.schedule(timeoutTask, session.retryMillis);
        if (!this.$ad.showInterstitial(this.$session)) {
            // The timer scheduled above stays in place on this error path.
            session.notifyError(-20012, "ERROR_AD_SHOW_CALL");
        }

        return Unit.INSTANCE;
    }
}
