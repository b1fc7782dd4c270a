package app.ads3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.flow.callback.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.scope.LaunchScope;
import app.flow.state.SuspendState;
import app.result.LazyValue;
import app.util.CommonUtils;

/**
 * Reports a banner for the TradPlus platform. It completes in one step and never suspends.
 */
public final class BannerShowCoroutine extends ArityLambda implements Function2 {
    public final Object target;
    public final String placementId;
    public final int sizeCode;
    public final AdFormat adFormat;

    public BannerShowCoroutine(Object target, AdFormat adFormat, String placementId, int sizeCode, Continuation2 continuation2) {
        super(2, continuation2);
        this.target = target;
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.sizeCode = sizeCode;
    }

    /**
     * Copies every field, so each launch runs on its own instance.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new BannerShowCoroutine(this.target, this.adFormat, this.placementId, this.sizeCode, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BannerShowCoroutine) create((LaunchScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutineSingletons = SuspendState.COROUTINE_SUSPENDED;
        CommonUtils.throwOnFailure(obj);
        LazyValue obj2 = LazyHolder.instance;
        Object target = this.target;
        EventTracker eventTracker = EventTracker.PLATFORM_TRADPLUS;
        AdFormat adFormat = this.adFormat;
        ReportData reportData = ((AdFactory) LazyHolder.instance.getValue()).createAd(target, eventTracker, adFormat);
        // When the factory returns no ReportData for this target and format, nothing is reported.
        if (reportData != null) {
            Integer num = new Integer(this.sizeCode);
            com.bumptech.glide.c_2.h(reportData, this.placementId, adFormat.value, 22, num);
        }
        return Unit.INSTANCE;
    }
}
