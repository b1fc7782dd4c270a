package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.flow.continuation.FlowContinuation;
import app.flow.coroutine.ArityLambda;
import app.stats.AdStats;
import app.util.CommonUtils;

/**
 * One lambda class with five bodies picked by kind, so create and invoke must pass the same kind
 * through.
 */
public final class CoroutineBlock extends ArityLambda implements Function2 {
    public final int kind;
    public final AdSession task;

    public CoroutineBlock(AdSession adSession, FlowContinuation flowContinuation, int i) {
        super(2, flowContinuation);
        this.kind = i;
        this.task = adSession;
    }

    @Override
    public final FlowContinuation create(Object obj, FlowContinuation flowContinuation) {
        // Kinds above 3, and negative ones, fall to kind 4.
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
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return new CoroutineBlock(this.task, (FlowContinuation) obj2, 0).invokeSuspend(Unit.INSTANCE);
            case 1:
                return new CoroutineBlock(this.task, (FlowContinuation) obj2, 1).invokeSuspend(Unit.INSTANCE);
            case 2:
                return new CoroutineBlock(this.task, (FlowContinuation) obj2, 2).invokeSuspend(Unit.INSTANCE);
            case 3:
                return new CoroutineBlock(this.task, (FlowContinuation) obj2, 3).invokeSuspend(Unit.INSTANCE);
            default:
                return new CoroutineBlock(this.task, (FlowContinuation) obj2, 4).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AdSession adSession = this.task;
        switch (this.kind) {
            case 0:
                CommonUtils.throwIfFailure(obj);
                adSession.requestLoad();
                return Unit.INSTANCE;
            case 1:
                CommonUtils.throwIfFailure(obj);
                AdStats adStats = adSession.adStats;
                if (adStats != null) {
                    adStats.record(adSession.statsInfo);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 2:
                CommonUtils.throwIfFailure(obj);
                AdStats adStats2 = adSession.adStats;
                if (adStats2 != null) {
                    adStats2.onAdClose();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 3:
                CommonUtils.throwIfFailure(obj);
                AdStats adStats3 = adSession.adStats;
                return Unit.INSTANCE;
            default:
                CommonUtils.throwIfFailure(obj);
                AdStats adStats4 = adSession.adStats;
                if (adStats4 != null) {
                    adStats4.recordShow(adSession.statsInfo);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
