/*
 * Coroutine body that calls TradPlusSplashAdapter.loadSplash with the captured key, params map and
 * url, so a splash load can be started from a coroutine launch. create copies the captured values
 * into a new instance for each continuation, and invoke runs it straight away; nothing suspends.
 */
package app.ads3;

import java.util.HashMap;

import ad.CoroutineScope;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubmitCoroutine extends ArityLambda implements Function2 {
    public final HashMap $params;
    public final TradPlusSplashAdapter repository;
    public final String url;
    public final String key;

    /**
     * The argument order is key, params, url, the same order in which they are passed to
     * loadSplash.
     */
    public SubmitCoroutine(TradPlusSplashAdapter tradPlusSplashAdapter, String str, HashMap params, String str2, Continuation2 continuation2) {
        super(2, continuation2);
        this.repository = tradPlusSplashAdapter;
        this.key = str;
        this.$params = params;
        this.url = str2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The same params map object goes to every new instance, not a copy, so changes made to it
        // before the body runs are seen by loadSplash.
        HashMap params = this.$params;
        return new SubmitCoroutine(repository, key, params, url, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SubmitCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before loadSplash is called.
        CommonUtils.throwIfFailure(obj);
        HashMap params = this.$params;
        this.repository.loadSplash(this.key, params, this.url);
        return Unit.INSTANCE;
    }
}
