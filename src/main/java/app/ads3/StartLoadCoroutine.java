/*
 * Runs TradPlusBannerAd.startLoad for one unit id, params map and tag as a two-argument coroutine
 * body. The constructor captures the banner adapter, unit id, a boolean, the map and the tag.
 * create copies all five for a fresh continuation, and invoke builds that instance and runs
 * invokeSuspend on it immediately.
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

public final class StartLoadCoroutine extends ArityLambda implements Function2 {
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ TradPlusBannerAd owner;
    public final /* synthetic */ HashMap params;
    public final /* synthetic */ String tag;
    public final /* synthetic */ String unitId;

    public StartLoadCoroutine(TradPlusBannerAd tradPlusBannerAd, String str, boolean flag, HashMap hashMap, String tag, Continuation2 continuation) {
        // Arity 2 matches Function2, taking a scope and a completion continuation.
        super(2, continuation);
        this.owner = tradPlusBannerAd;
        this.unitId = str;
        this.flag = flag;
        this.params = hashMap;
        this.tag = tag;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        TradPlusBannerAd tradPlusBannerAd = this.owner;
        String str = this.unitId;
        boolean flag = this.flag;
        HashMap hashMap = this.params;
        return new StartLoadCoroutine(tradPlusBannerAd, str, flag, hashMap, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartLoadCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // startLoad receives the tag as its default-config argument, so a non-blank tag is applied
        // through setDefaultConfig before the banner loads. A null or blank tag loads without it.
        this.owner.startLoad(this.unitId, this.params, this.tag);
        return Unit.INSTANCE;
    }
}
