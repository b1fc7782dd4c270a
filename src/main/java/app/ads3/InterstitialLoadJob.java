/*
 * Coroutine body that starts one interstitial load. It builds an AdRequest from the adapter's
 * price text and calls InterstitialAd.load with an InterstitialLoadCallback bound to the same
 * adapter and ad unit. create and invoke follow the Kotlin suspend lambda pattern, making a fresh
 * instance per run. Any exception thrown while building or starting the request is reported to the
 * adapter as error -10007 instead of escaping the coroutine.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import admob.AdHelper;

public final class InterstitialLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InterstitialAdapter2 owner;
    public final String adUnitId;
    public final Context context;

    public InterstitialLoadJob(InterstitialAdapter2 adapter, String adUnit, Context ctx, Continuation cont) {
        super(2, cont);
        this.owner = adapter;
        this.adUnitId = adUnit;
        this.context = ctx;
    }

    @Override
    public final Continuation create(Object obj, Continuation cont) {
        return new InterstitialLoadJob(owner, adUnitId, context, cont);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((InterstitialLoadJob) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(obj);

        try {
            AdRequest request = AdHelper.buildRequest(owner.priceText);
            InterstitialAd.load(context, adUnitId, request, new InterstitialLoadCallback(owner, adUnitId));
        } catch (Throwable t) {
            owner.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }

        // The body never suspends; the load's outcome arrives later through the callback, not
        // through this return value.
        return Unit.INSTANCE;
    }
}
