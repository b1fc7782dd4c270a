package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import stats.AdStats;

/**
 * Coroutine body that records the session's stats info once. price is carried through create and
 * invoke but never read in the body.
 */
public final class ReportCoroutine extends Gc.h_2 implements Function2 {
    public final AdSession adapter;
    public final double price;

    public ReportCoroutine(AdSession adSession, double d, Ec.e_2 continuation) {
        super(2, continuation);
        this.adapter = adSession;
        this.price = d;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        return new ReportCoroutine(this.adapter, this.price, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ad.E_2 scope = (ad.E_2) p1;
        Ec.e_2 continuation = (Ec.e_2) p2;
        // Each invoke builds a fresh instance, so no state is shared between launches.
        return new ReportCoroutine(this.adapter, this.price, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(obj);
        AdSession adSession = this.adapter;
        AdStats adStats = adSession.adStats;
        // Without a stats object nothing is recorded, and the body still completes with Unit.
        if (adStats != null) {
            adStats.recordValue(adSession.statsInfo);
        }
        return Unit.INSTANCE;
    }
}
