/*
 * A two-argument coroutine lambda that, for a captured GarbageActivity, loads the circle_start
 * animation into the noteLottie view with no repeats. Each invoke creates a new instance holding
 * the same activity and runs its non-suspending body, which returns Unit.
 */
package app.cache;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.binding.GarbageBinding;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HideLottieNoteCoroutine extends ArityLambda implements Function2 {
    public final GarbageActivity $activity;

    /**
     * Arity is fixed at 2, matching the scope and continuation pair that invoke is given.
     */
    public HideLottieNoteCoroutine(GarbageActivity garbageActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = garbageActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new HideLottieNoteCoroutine(this.$activity, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((HideLottieNoteCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        // Reads noteLottie from the binding, which must be a GarbageBinding or the cast throws
        // ClassCastException.
        LottieAnimationView lottieAnimationView = ((GarbageBinding) this.$activity.getBinding()).noteLottie;
        lottieAnimationView.i();
        lottieAnimationView.setAnimation(app.R.raw.circle_start);
        // Zero repeats: the animation runs once and stops instead of looping.
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.m();
        return Unit.INSTANCE;
    }
}
