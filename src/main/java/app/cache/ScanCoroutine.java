/*
 * Coroutine lambda that, given a scope, launches a GarbageCleanJob carrying the captured callback
 * and stores the returned job in the static CacheManager.cleanJob. create must run before
 * invokeSuspend because create is what records the scope, and invoke calls them in that order.
 */
package app.cache;

import app.garbage.GarbageActivityAction;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineLauncher;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanCoroutine extends ArityLambda implements Function2 {
    public final GarbageActivityAction $callback;
    public Object scope;

    public ScanCoroutine(GarbageActivityAction garbageActivityAction, Continuation2 continuation2) {
        super(2, continuation2);
        this.$callback = garbageActivityAction;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        ScanCoroutine scanCoroutine = new ScanCoroutine(this.$callback, continuation2);
        // The scope argument is kept here as an Object, for invokeSuspend to cast back to
        // CoroutineScope.
        scanCoroutine.scope = obj;
        return scanCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ScanCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CacheManager cacheManager = CacheManager.INSTANCE;
        // Each run overwrites cleanJob, so CacheManager ends up referring only to the most
        // recently launched clean job.
        CacheManager.cleanJob = CoroutineLauncher.launch(coroutineScope, null, null, new GarbageCleanJob(this.$callback, null), 3);
        return Unit.INSTANCE;
    }
}
