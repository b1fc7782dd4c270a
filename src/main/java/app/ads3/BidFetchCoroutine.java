/*
 * Coroutine body that, when run with a scope, passes a FirstBidPriceCoroutine built from the same
 * BidManager and price to ad.H_2.f together with that scope, and returns whatever that call
 * returns.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BidFetchCoroutine extends Gc.h_2 implements Function2 {
    public Object scope;
    /**
     * Price passed unchanged into the FirstBidPriceCoroutine that each run creates.
     */
    public final double price;
    public final BidManager manager;

    public BidFetchCoroutine(BidManager bidManager, double d, Ec.e_2 continuation) {
        super(2, continuation);
        this.manager = bidManager;
        this.price = d;
    }

    @Override
    public final Ec.e_2 create(Object obj, Ec.e_2 continuation) {
        BidFetchCoroutine bidFetchCoroutine = new BidFetchCoroutine(this.manager, this.price, continuation);
        // The scope given to create is kept so that invokeSuspend can hand it on; invoke casts its
        // first argument to ad.E_2 first.
        bidFetchCoroutine.scope = obj;
        return bidFetchCoroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BidFetchCoroutine) create((ad.E_2) p1, (Ec.e_2) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object coroutine) {
        Fc.a_2 coroutineSingletons = Fc.a_2.COROUTINE_SUSPENDED;
        Ja.i_2.h0(coroutine);
        ad.E_2 coroutineScope = (ad.E_2) this.scope;
        return ad.H_2.f(coroutineScope, null, new FirstBidPriceCoroutine(this.manager, this.price, null), 3);
    }
}
