package app.ads3;

import app.coroutines.CoroutineScope;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that creates a TopOn ad from the shared AdFactory and passes it on with the placement,
 * the format id and the bid.
 */
public final class TopOnLoadCoroutine extends ArityLambda implements Function2 {
    public final AdFormat $format;
    public final Object $activity;
    public final String $placement;
    public final int $bid;

    public TopOnLoadCoroutine(Object activity, AdFormat format, String placement, int bid, Continuation2 completion) {
        super(2, completion);
        this.$activity = activity;
        this.$format = format;
        this.$placement = placement;
        this.$bid = bid;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        Object activity = this.$activity;
        AdFormat format = this.$format;
        String placement = this.$placement;
        int bid = this.$bid;
        return new TopOnLoadCoroutine(activity, format, placement, bid, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TopOnLoadCoroutine)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);
        ReportData report = ((AdFactory)LazyHolder.instance.getValue()).createAd(this.$activity, EventTracker.PLATFORM_TOPON, this.$format);
        // createAd can return null, and then nothing is passed on.
        if (report != null) {
            AdFormat format = this.$format;
            // The bid is boxed because the call takes an Integer.
            Integer bid = new Integer(this.$bid);
            com.bumptech.glide.c_2.h(report, this.$placement, format.formatId, 26, bid);
        }

        return Unit.INSTANCE;
    }
}
