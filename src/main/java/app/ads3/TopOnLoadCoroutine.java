/*
 * Coroutine body that creates a TopOn ad through the lazily held AdFactory for a captured
 * activity, format, placement and bid value. invokeSuspend rethrows a failed resume and asks
 * createAd for a ReportData using EventTracker.PLATFORM_TOPON and the format. It returns Unit
 * whatever createAd returns.
 */
package app.ads3;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class TopOnLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdFormat $format;
    public final Object $activity;
    public final String $placement;
    public final int $bid;

    public TopOnLoadCoroutine(Object activity, AdFormat format, String placement, int bid, Continuation completion) {
        super(2, completion);
        this.$activity = activity;
        this.$format = format;
        this.$placement = placement;
        this.$bid = bid;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        Object activity = this.$activity;
        AdFormat format = this.$format;
        String placement = this.$placement;
        int bid = this.$bid;
        return new TopOnLoadCoroutine(activity, format, placement, bid, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TopOnLoadCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // getValue on the lazy holder creates the AdFactory on first use and reuses it afterwards.
        ReportData report = ((AdFactory)LazyHolder.instance.getValue()).createAd(this.$activity, EventTracker.PLATFORM_TOPON, this.$format);
        // When createAd returns null, the reporting block is skipped.
        if (report != null) {
            AdFormat format = this.$format;
            Integer bid = new Integer(this.$bid);
            // The impression report (com.bumptech.glide.c_2.h, an R8 holder of the engine's reports) is in
            // no file of the first commit:
            /*
            com.bumptech.glide.c_2.h(report, this.$placement, format.format, 26, bid);
            */
        }

        return Unit.INSTANCE;
    }
}
