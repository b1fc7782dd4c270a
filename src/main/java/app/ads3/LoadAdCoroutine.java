/*
 * Coroutine body for AdLoader2 whose action is chosen by the step field, with one class covering
 * five suspend bodies. create and invoke both build a fresh instance with the same loader and
 * step, and invoke runs it at once through invokeSuspend, which never suspends. Step 0 calls
 * dispatch(true); step 3 looks up the loader's session and reports OM_SUCCESS with its stats, or
 * OM_FAILED, to the loader's adapter; any step of 4 or more reports OM_FAILED; steps 1 and 2
 * complete with Unit.
 */
package app.ads3;

import app.callback.StoreCallback;
import app.session.SessionEvent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdLoader2 adManager;
    /**
     * Selects the body in create, invoke and invokeSuspend; any value other than 0 to 3 becomes 4
     * when a new instance is made.
     */
    public final int step;

    public LoadAdCoroutine(AdLoader2 adLoader2, Continuation continuation, int step) {
        // Arity 2 matches Function2, which takes the coroutine scope and the continuation.
        super(2, continuation);
        this.step = step;
        this.adManager = adLoader2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance bound to the given continuation with the same loader and step; the
        // receiver object is ignored.
        switch (this.step) {
            case 0:
                return new LoadAdCoroutine(this.adManager, continuation, 0);
            case 1:
                return new LoadAdCoroutine(this.adManager, continuation, 1);
            case 2:
                return new LoadAdCoroutine(this.adManager, continuation, 2);
            case 3:
                return new LoadAdCoroutine(this.adManager, continuation, 3);
            default:
                return new LoadAdCoroutine(this.adManager, continuation, 4);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts only check the argument types: the scope is not used, and the new instance's
        // result is returned directly.
        switch (this.step) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return new LoadAdCoroutine(this.adManager, continuation2, 0).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return new LoadAdCoroutine(this.adManager, continuation2, 1).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return new LoadAdCoroutine(this.adManager, continuation2, 2).invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return new LoadAdCoroutine(this.adManager, continuation2, 3).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation continuation2 = (Continuation) obj2;
                return new LoadAdCoroutine(this.adManager, continuation2, 4).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdLoader2 adLoader2 = this.adManager;
        switch (this.step) {
            case 0:
                // COROUTINE_SUSPENDED is read but never returned, so every step finishes in a
                // single call.
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows when the coroutine was resumed with a failure, before any call is made
                // on the loader.
                ResultKt.throwOnFailure(obj);
                // InterstitialShowGate launches this step on the IO dispatcher.
                adLoader2.dispatch(true);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                StoreCallback storeCallback = adLoader2.adapter;
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                StoreCallback storeCallback2 = adLoader2.adapter;
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Looks up the session for the loader's placement id in its registry; a null
                // adapter skips the report in both branches.
                AdSession adSessionP = adLoader2.getRegistry().findSession(adLoader2.getPlacementId());
                if (adSessionP != null) {
                    StoreCallback storeCallback3 = adLoader2.adapter;
                    if (storeCallback3 != null) {
                        storeCallback3.onResult(SessionEvent.OM_SUCCESS, adSessionP.statsInfo);
                    }
                } else {
                    StoreCallback storeCallback4 = adLoader2.adapter;
                    if (storeCallback4 != null) {
                        storeCallback4.onResult(SessionEvent.OM_FAILED, null);
                    }
                }
                return Unit.INSTANCE;
            // Every step outside 0 to 3 reports OM_FAILED with no stats.
            default:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                StoreCallback storeCallback5 = adLoader2.adapter;
                if (storeCallback5 != null) {
                    storeCallback5.onResult(SessionEvent.OM_FAILED, null);
                }
                return Unit.INSTANCE;
        }
    }
}
