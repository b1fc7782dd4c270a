/*
 * One-shot suspend lambda launched after a banner load. It asks the lazily created AdFactory for a
 * ReportData for the TradPlus platform, the given target and the given format. It finishes with
 * Unit without ever suspending. create copies the captured fields into a fresh instance bound to
 * the new continuation, and invoke runs that copy at once.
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

public final class BannerShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed to createAd as its first argument; BannerAdListenerImpl supplies a placement id
     * string here.
     */
    public final Object target;
    public final String placementId;
    /**
     * BannerAdListenerImpl fills this with the value from AdUtils.networkCode, and it is boxed
     * into an Integer when a report is built.
     */
    public final int sizeCode;
    public final AdFormat adFormat;

    public BannerShowCoroutine(Object target, AdFormat adFormat, String placementId, int sizeCode, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.sizeCode = sizeCode;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BannerShowCoroutine(this.target, this.adFormat, this.placementId, this.sizeCode, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BannerShowCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the coroutine was resumed with a failed Result, so the body
        // runs only after a successful start.
        ResultKt.throwOnFailure(result);
        Lazy factoryLazy = LazyHolder.instance;
        Object target = this.target;
        EventTracker eventTracker = EventTracker.PLATFORM_TRADPLUS;
        AdFormat adFormat = this.adFormat;
        // The first getValue on LazyHolder.instance creates the factory; later calls reuse the
        // same instance.
        ReportData reportData = ((AdFactory) LazyHolder.instance.getValue()).createAd(target, eventTracker, adFormat);
        // A null ReportData means there is nothing to report, and the coroutine simply completes.
        if (reportData != null) {
            Integer num = new Integer(this.sizeCode);
            // The impression report (com.bumptech.glide.c_2.h, an R8 holder of the engine's reports) is in
            // no file of the first commit:
            /*
            com.bumptech.glide.c_2.h(reportData, this.placementId, adFormat.format, 22, num);
            */
        }
        return Unit.INSTANCE;
    }
}
