/*
 * Coroutine body for one rewarded ad load: it builds an AdRequest from the adapter's ecpmText and
 * calls RewardedAd.load with a RewardedLoadCallback tied to the same adapter and ad unit id.
 * RewardedAdAdapter.reportEvent launches it on the IO dispatcher, and create followed by invoke
 * gives a fresh instance for each run.
 */
package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import admob.AdHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RewardedLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String adUnitId;
    public final RewardedAdAdapter adapter;
    public final Context context;

    public RewardedLoadCoroutine(String adUnitId, RewardedAdAdapter rewardedAdapter, Context context, Continuation continuation) {
        super(2, continuation);
        this.adUnitId = adUnitId;
        this.adapter = rewardedAdapter;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RewardedLoadCoroutine(this.adUnitId, this.adapter, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RewardedLoadCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        RewardedAdAdapter rewardedAdapter = this.adapter;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is thrown here, before any request is built.
        ResultKt.throwOnFailure(result);
        // Anything thrown while building the request or starting the load becomes error -10007 on
        // the adapter; the load result itself arrives later through the callback.
        try {
            AdRequest request = AdHelper.buildRequest(rewardedAdapter.ecpmText);
            RewardedAd.load(this.context, this.adUnitId, request, new RewardedLoadCallback(rewardedAdapter, this.adUnitId));
        } catch (Throwable th) {
            rewardedAdapter.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }
        return Unit.INSTANCE;
    }
}
