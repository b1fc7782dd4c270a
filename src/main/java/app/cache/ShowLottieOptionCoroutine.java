/*
 * Coroutine lambda with no captured state that, if CacheManager.garbageActivity is non-null, sets
 * that activity's optionLottie view to the circle_start animation with a repeat count of zero.
 * invoke goes through create for a new arity-2 instance and runs its body at once, without
 * suspending.
 */
package app.cache;

import com.airbnb.lottie.LottieAnimationView;

import app.binding.GarbageBinding;
import app.dialog2.BaseActivity;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowLottieOptionCoroutine extends ArityLambda implements Function2 {
    public ShowLottieOptionCoroutine(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ShowLottieOptionCoroutine(2, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowLottieOptionCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        BaseActivity baseActivity = CacheManager.garbageActivity;
        Unit unit;
        if (baseActivity != null) {
            // The binding must be a GarbageBinding, or this cast throws ClassCastException.
            LottieAnimationView lottieAnimationView = ((GarbageBinding) baseActivity.getBinding()).optionLottie;
            lottieAnimationView.i();
            lottieAnimationView.setAnimation(app.R.raw.circle_start);
            lottieAnimationView.setRepeatCount(0);
            lottieAnimationView.m();
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // Unit when the view was updated and null when no activity was registered, so the two
        // outcomes can be told apart.
        return unit;
    }
}
