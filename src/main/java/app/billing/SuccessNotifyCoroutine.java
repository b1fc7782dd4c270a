/*
 * Coroutine body that reports a finished verification to a VerifyCallback, passing the goods id
 * read from the PayOrder. invoke copies the lambda through create and runs invokeSuspend, which
 * does not suspend.
 */
package app.billing;

import api.model.PayOrder;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SuccessNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VerifyCallback callback;
    public final PayOrder result;

    public SuccessNotifyCoroutine(VerifyCallback verifyCallback, Continuation continuation, PayOrder verificationData) {
        super(2, continuation);
        this.callback = verifyCallback;
        this.result = verificationData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both fields carry over unchanged, so the copy reports the same order to the same
        // callback.
        return new SuccessNotifyCoroutine(callback, continuation, result);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuccessNotifyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        VerifyCallback verifyCallback = callback;
        Unit unit;
        // With no callback the body returns null instead of Unit and never reads the order, so a
        // null order is only touched when a callback is present.
        if (verifyCallback != null) {
            verifyCallback.onSuccess(result.getGoodsId());
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}
