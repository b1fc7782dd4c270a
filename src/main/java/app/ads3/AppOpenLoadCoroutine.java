/*
 * Suspend lambda that starts an app-open ad load: it builds an ad request from the owner's
 * currency code and hands AppOpenAd.load a new AppOpenLoadCallback for the same owner and
 * placement. It never suspends; the outcome arrives later on that callback.
 */
package app.ads3;

import android.content.Context;

import admob.AdHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AppOpenLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String placement;
    public final AppOpenAdAdapter owner;

    public AppOpenLoadCoroutine(AppOpenAdAdapter owner, String placement, Context context, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.owner = owner;
        this.placement = placement;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String adUnitId = this.placement;
        Context context = this.context;
        return new AppOpenLoadCoroutine(this.owner, adUnitId, context, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AppOpenLoadCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppOpenAdAdapter owner = this.owner;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value this body was resumed with is a failure.
        ResultKt.throwOnFailure(obj);
        try {
            AdRequest adRequestBuildRequest = AdHelper.buildRequest(owner.currencyCode);
            Context context = this.context;
            String adUnitId = this.placement;
            AppOpenAd.load(context, adUnitId, adRequestBuildRequest, new AppOpenLoadCallback(owner, adUnitId));
        } catch (Throwable unused) {
            owner.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }
}
