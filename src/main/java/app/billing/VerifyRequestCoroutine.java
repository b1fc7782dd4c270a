/*
 * Coroutine body that opens a purchase verification: it calls onStarted on the VerifyCallback if
 * one is set, saves the PayOrder in KeyValueStore under VERIFY_REQ, and requests a BillingDialogs
 * dialog with 3 and false, exactly as ReloadVerifyCoroutine does. invoke makes a fresh copy via
 * create and runs invokeSuspend, which returns Unit at once.
 */
package app.billing;

import api.model.PayOrder;

import app.launch.KeyValueStore;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class VerifyRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PayOrder requestKey;
    public final VerifyCallback callback;

    /**
     * The PayOrder comes last here but is kept as requestKey; create passes callback, continuation
     * and order in that order.
     */
    public VerifyRequestCoroutine(VerifyCallback callback, Continuation continuation, PayOrder payload) {
        super(2, continuation);
        this.requestKey = payload;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PayOrder pod = this.requestKey;
        return new VerifyRequestCoroutine(this.callback, continuation, pod);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VerifyRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PayOrder pod = this.requestKey;
        VerifyCallback verifyCallback = this.callback;
        if (verifyCallback != null) {
            verifyCallback.onStarted();
        }
        KeyValueStore.putValue(pod, "VERIFY_REQ");
        BillingDialogs.tryShowDialogDefault(3, false);
        return Unit.INSTANCE;
    }
}
