/*
 * Coroutine body that hands one Purchase to BillingDialogs.verifyPurchase, with a
 * MultiTargetHandler around the BillingManager as the reply target. invoke makes a copy through
 * create that carries the same purchase and manager, then runs invokeSuspend, which finishes
 * without suspending and returns Unit.
 */
package app.billing;

import app.dispatch.MultiTargetHandler;
import app.util.CommonUtils;

import com.android.billingclient.api.Purchase;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseAcknowledgeCoroutine extends SuspendLambda implements Function2 {
    public final Purchase purchase;
    public final BillingManager repository;

    /**
     * Argument order is manager, continuation, then purchase; create keeps this order when it
     * copies the fields.
     */
    public PurchaseAcknowledgeCoroutine(BillingManager billingManager, Continuation continuation, Purchase purchase) {
        super(2, continuation);
        this.purchase = purchase;
        this.repository = billingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Purchase purchase = this.purchase;
        return new PurchaseAcknowledgeCoroutine(this.repository, continuation, purchase);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PurchaseAcknowledgeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        MultiTargetHandler multiTargetHandler = new MultiTargetHandler(this.repository, 2);
        // A new handler is built on each run around the shared manager, and the purchase goes in
        // with 0 as the second argument, where PurchaseListCoroutine passes 1 for the same call.
        BillingDialogs.verifyPurchase(this.purchase, 0, multiTargetHandler);
        return Unit.INSTANCE;
    }
}
