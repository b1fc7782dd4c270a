/*
 * Coroutine body that runs once a purchase list reaches the VIP screen. A null or empty list
 * closes the loading dialog and shows a toast; otherwise only the first purchase is sent to
 * BillingDialogs.verifyPurchase, with a BookmarkHost around the activity as reply target. invoke
 * copies the lambda through create and runs invokeSuspend, which never suspends.
 */
package app.billing;

import app.browser.BookmarkHost;
import app.launch.AppUtilsKt;
import kotlin.ResultKt;

import com.android.billingclient.api.Purchase;
import com.ixvoro.quick.browser.ui.vip.VipActivity;

import java.util.AbstractCollection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PurchaseListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AbstractCollection purchases;
    public final VipActivity activity;

    public PurchaseListCoroutine(List list, VipActivity vipActivity, Continuation continuation) {
        super(2, continuation);
        // The list is kept as AbstractCollection, so the caller must pass null or a List that
        // extends AbstractCollection, such as an ArrayList; any other List fails this cast.
        this.purchases = (AbstractCollection) list;
        this.activity = vipActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PurchaseListCoroutine((List) this.purchases, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PurchaseListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // ResultKt.throwOnFailure rethrows when the resumed value is a failed Result.
        ResultKt.throwOnFailure(obj);
        AbstractCollection list = this.purchases;
        VipActivity vipActivity = this.activity;
        if (list == null || list.isEmpty()) {
            int i = VipActivity.DEFAULT_FROM;
            vipActivity.dismissLoadingDialog();
            AppUtilsKt.showToastFromResource(2131951736);
        } else {
            // Later entries are never looked at; only index 0 is verified, with 1 as the second
            // argument.
            BillingDialogs.verifyPurchase((Purchase) ((List) list).get(0), 1, new BookmarkHost(vipActivity, 4));
        }
        return Unit.INSTANCE;
    }
}
