/*
 * Wraps one call to InterstitialAdapter3.loadTradPlusAd as a two-argument coroutine body. The
 * constructor captures the adapter, a name, the parameter map and a tag. create copies those four
 * into a new instance for a fresh continuation, and invoke builds that instance and runs
 * invokeSuspend on it at once. invokeSuspend hands the resume value to AppUtils.throwIfFailure and
 * then makes the single load call.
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

public final class ReloadCoroutine extends ArityLambda implements Function2 {
    public final /* synthetic */ InterstitialAdapter3 owner;
    public final /* synthetic */ HashMap params;
    public final /* synthetic */ String tag;
    public final /* synthetic */ String name;

    public ReloadCoroutine(InterstitialAdapter3 interstitialAdapter3, String str, HashMap hashMap, String tag, Continuation2 continuation) {
        // Arity 2 matches Function2, whose invoke receives the coroutine scope and the completion
        // continuation.
        super(2, continuation);
        this.owner = interstitialAdapter3;
        this.name = str;
        this.params = hashMap;
        this.tag = tag;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        InterstitialAdapter3 interstitialAdapter3 = this.owner;
        String str = this.name;
        HashMap hashMap = this.params;
        return new ReloadCoroutine(interstitialAdapter3, str, hashMap, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // The name field is passed as the first argument, in the same position that carries the
        // unit id in the other reload bodies. The call finishes before returning, so the body
        // never suspends.
        this.owner.loadTradPlusAd(this.name, this.params, this.tag);
        return Unit.INSTANCE;
    }
}
