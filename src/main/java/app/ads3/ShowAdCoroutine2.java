/*
 * Coroutine body that asks a BaseAdAdapter to show its native ad in a given container for an
 * activity, and reports -20012 ERROR_AD_SHOW_CALL to the BannerLoadTask when showNative returns
 * false. create copies the adapter, activity, container and callback into a fresh instance bound
 * to a new continuation, and invoke runs that instance at once; the body never suspends.
 */
package app.ads3;

import android.widget.RelativeLayout;

import ad.CoroutineScope;
import app.browser.ui2.AbstractNewsActivity2;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowAdCoroutine2 extends ArityLambda implements Function2 {
    public final RelativeLayout $adContainer;
    public final BannerLoadTask $callback;
    public final AbstractNewsActivity2 $placement;
    public final BaseAdAdapter adService;

    public ShowAdCoroutine2(BaseAdAdapter baseAdAdapter, AbstractNewsActivity2 abstractNewsActivity2, RelativeLayout relativeLayout, BannerLoadTask bannerLoadTask, Continuation2 continuation) {
        super(2, continuation);
        this.adService = baseAdAdapter;
        this.$placement = abstractNewsActivity2;
        this.$adContainer = relativeLayout;
        this.$callback = bannerLoadTask;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        BaseAdAdapter baseAdAdapter = this.adService;
        AbstractNewsActivity2 abstractNewsActivity2 = this.$placement;
        return new ShowAdCoroutine2(baseAdAdapter, abstractNewsActivity2, this.$adContainer, this.$callback, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowAdCoroutine2) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // COROUTINE_SUSPENDED is never returned, so the body finishes in one call.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result throws here, before the ad is shown.
        CommonUtils.throwIfFailure(obj);
        BaseAdAdapter baseAdAdapter = this.adService;
        AbstractNewsActivity2 abstractNewsActivity2 = this.$placement;
        // Only a false return reports the error; a true return leaves the callback untouched here.
        if (!baseAdAdapter.showNative(abstractNewsActivity2, this.$adContainer)) {
            this.$callback.notifyError(-20012, "ERROR_AD_SHOW_CALL");
        }
        return Unit.INSTANCE;
    }
}
