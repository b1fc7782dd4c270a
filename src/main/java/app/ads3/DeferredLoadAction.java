/*
 * Coroutine body that calls loadNativeAd on its TradplusNativeAd owner with the ad unit id, extras
 * map and placement captured at construction. create clones it with a new continuation and invoke
 * runs that clone right away, so each run loads once and finishes without suspending.
 */
package app.ads3;

import java.util.HashMap;

import continuation.Continuation2;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.flow.coroutine.ArityLambda;
import result.ResultUtils;

public final class DeferredLoadAction extends ArityLambda implements Function2 {
    public final TradplusNativeAd owner;
    public final String adUnitId;
    /**
     * The same map instance goes to loadNativeAd; create shares it with every clone rather than
     * copying it.
     */
    public final HashMap extras;
    public final String placement;

    public DeferredLoadAction(TradplusNativeAd tradplusNativeAd, String str, HashMap hashMap, String str2, Continuation2 continuation2) {
        super(2, continuation2);
        this.owner = tradplusNativeAd;
        this.adUnitId = str;
        this.extras = hashMap;
        this.placement = str2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DeferredLoadAction(this.owner, this.adUnitId, this.extras, this.placement, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeferredLoadAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resumed value goes through ResultUtils.throwOnFailure before the load starts.
        ResultUtils.throwOnFailure(obj);
        this.owner.loadNativeAd(this.adUnitId, this.extras, this.placement);
        return Unit.INSTANCE;
    }
}
