/*
 * Wraps one call to RewardVideoAdapter.loadTradPlusAd as a two-argument coroutine body that can be
 * launched on a scope. The constructor captures the adapter, unit id, parameter map and tag.
 * create copies those four into a new instance bound to a fresh continuation. invoke builds that
 * instance and runs invokeSuspend on it at once, and invokeSuspend hands the resume value to
 * AppUtils.throwIfFailure before making the single load call.
 */
package app.ads3;

import java.util.HashMap;

import continuation.Continuation2;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.flow.coroutine.ArityLambda;
import app.helper.AppUtils;

public final class BannerReloadCoroutine extends ArityLambda implements Function2 {
    public final /* synthetic */ RewardVideoAdapter owner;
    public final /* synthetic */ HashMap params;
    public final /* synthetic */ String tag;
    public final /* synthetic */ String unitId;

    public BannerReloadCoroutine(RewardVideoAdapter rewardVideoAdapter, String str, HashMap hashMap, String tag, Continuation2 continuation) {
        // Arity 2 matches Function2, whose invoke receives the coroutine scope and the completion
        // continuation.
        super(2, continuation);
        this.owner = rewardVideoAdapter;
        this.unitId = str;
        this.params = hashMap;
        this.tag = tag;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        RewardVideoAdapter rewardVideoAdapter = this.owner;
        String str = this.unitId;
        HashMap hashMap = this.params;
        return new BannerReloadCoroutine(rewardVideoAdapter, str, hashMap, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BannerReloadCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // The load runs inside this same call, so the body never suspends and always completes
        // with Unit.
        this.owner.loadTradPlusAd(this.unitId, this.params, this.tag);
        return Unit.INSTANCE;
    }
}
