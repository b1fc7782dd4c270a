/*
 * One suspend lambda class serves five actions on an AdSession, chosen by kind. create and invoke
 * each build a fresh block with the same kind and session, and invoke then runs it at once with
 * Unit. invokeSuspend finishes in a single step without suspending. Kind 0 asks the session to
 * load, 1 reports a click with statsInfo, 2 reports a close, and 4 reports a display with
 * statsInfo. Kind 3 reads adStats but calls nothing on it. Each reporting kind does nothing when
 * the session has no adStats.
 */
package app.ads3;

import adlifecycle.AdLifecycleListener;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CoroutineBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final AdSession task;

    public CoroutineBlock(AdSession adSession, Continuation flowContinuation, int kind) {
        super(2, flowContinuation);
        this.kind = kind;
        this.task = adSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation flowContinuation) {
        // Any kind outside 0 to 3 is rebuilt as kind 4, so unknown kinds act as a display report.
        switch (this.kind) {
            case 0:
                return new CoroutineBlock(this.task, flowContinuation, 0);
            case 1:
                return new CoroutineBlock(this.task, flowContinuation, 1);
            case 2:
                return new CoroutineBlock(this.task, flowContinuation, 2);
            case 3:
                return new CoroutineBlock(this.task, flowContinuation, 3);
            default:
                return new CoroutineBlock(this.task, flowContinuation, 4);
        }
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        switch (this.kind) {
            case 0:
                return new CoroutineBlock(this.task, (Continuation) continuation, 0).invokeSuspend(Unit.INSTANCE);
            case 1:
                return new CoroutineBlock(this.task, (Continuation) continuation, 1).invokeSuspend(Unit.INSTANCE);
            case 2:
                return new CoroutineBlock(this.task, (Continuation) continuation, 2).invokeSuspend(Unit.INSTANCE);
            case 3:
                return new CoroutineBlock(this.task, (Continuation) continuation, 3).invokeSuspend(Unit.INSTANCE);
            default:
                return new CoroutineBlock(this.task, (Continuation) continuation, 4).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AdSession adSession = this.task;
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows the exception carried by a failed Result, before any
                // session work runs.
                ResultKt.throwOnFailure(result);
                adSession.requestLoad();
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                AdLifecycleListener adStats = adSession.adStats;
                if (adStats != null) {
                    adStats.onAdClicked(adSession.statsInfo);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(result);
                AdLifecycleListener adStats2 = adSession.adStats;
                if (adStats2 != null) {
                    adStats2.onAdClose();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure(result);
                AdLifecycleListener adStats3 = adSession.adStats;
                // Kind 3 reads the listener but calls nothing, returning Unit either way.
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                AdLifecycleListener adStats4 = adSession.adStats;
                if (adStats4 != null) {
                    adStats4.onAdDisplayed(adSession.statsInfo);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
