/*
 * Coroutine that asks a BaseAdAdapter to show its ad in a container using a native layout. When
 * showAd returns false, it reports a show failure to an AdSourceLoader. create copies the
 * activity, container, view and callback into an instance bound to a continuation, and invoke
 * creates and runs that instance at once. The activity is stored and copied, but the body passes
 * only the container and view to showAd.
 */
package app.ads3;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.nativead.NativeAdLayout2;
import app.flow.continuation.Continuation;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowAdCoroutine extends ArityLambda
        implements Function2 {

    public final Activity activity;
    public final ViewGroup container;
    public final AdSourceLoader failCallback;
    public final BaseAdAdapter owner;
    public final NativeAdLayout2 view;

    public ShowAdCoroutine(BaseAdAdapter baseAdAdapter, Activity activity, ViewGroup viewGroup, NativeAdLayout2 nativeAdLayout2, AdSourceLoader adSourceLoader, Continuation continuation) {
        super(2, continuation);
        this.owner = baseAdAdapter;
        this.activity = activity;
        this.container = viewGroup;
        this.view = nativeAdLayout2;
        this.failCallback = adSourceLoader;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowAdCoroutine(this.owner, this.activity, this.container, this.view, this.failCallback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation1) {
        return ((ShowAdCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);

        // A false return is the only failure handled here; an exception thrown by showAd
        // propagates out of invokeSuspend and never reaches onShowFailed.
        if (!this.owner.showAd(this.container, this.view)) {
            // The error code and message are fixed constants, passed through unchanged.
            this.failCallback.onShowFailed(-20012, "ERROR_AD_SHOW_CALL");
        }

        return Unit.INSTANCE;
    }
}
