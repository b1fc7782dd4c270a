/*
 * Asks a lazily held AdFactory to build report data for a target object, the ADMOB tracker and a
 * given AdFormat, inside a coroutine. The constructor captures the target, format, placement and
 * layout id. create copies them for a new continuation, and invoke builds an instance and runs it
 * straight away. invokeSuspend rethrows a failed resume result with ResultKt.throwOnFailure before
 * touching the factory.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Lazy;
import kotlin.jvm.functions.Function2;

public final class ShowAdCoroutine3 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AdFormat config;
    public final /* synthetic */ int layoutId;
    public final /* synthetic */ String placement;
    public final /* synthetic */ Object target;

    public ShowAdCoroutine3(Object target, AdFormat adFormat, String placement, int layoutId, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.config = adFormat;
        this.placement = placement;
        this.layoutId = layoutId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Object target = this.target;
        AdFormat adFormat = this.config;
        String adPlacement = this.placement;
        int layoutId = this.layoutId;
        return new ShowAdCoroutine3(target, adFormat, adPlacement, layoutId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowAdCoroutine3) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Lazy factoryValue = LazyHolder.instance;
        // The captured format passes through unchanged, while the tracker is fixed at
        // EventTracker.PLATFORM_ADMOB whatever target is given. The lazy value must be an
        // AdFactory, or the cast throws ClassCastException.
        AdFormat adFormat = this.config;
        // getValue forces the lazy factory, so LazyHolder must be able to build it at this
        // point.
        ReportData reportDataCreateAd = ((AdFactory) LazyHolder.instance.getValue()).createAd(this.target, EventTracker.PLATFORM_ADMOB, adFormat);
        // createAd may return null, and then the body simply completes with Unit.
        if (reportDataCreateAd != null) {
            Integer layout = new Integer(this.layoutId);
            // The impression report (com.bumptech.glide.c_2.h, an R8 holder of the engine's reports) is in
            // no file of the first commit:
            /*
            c_2.h(reportDataCreateAd, this.placement, adFormat.format, 4, layout);
            */
        }
        return Unit.INSTANCE;
    }
}
