/*
 * Coroutine body that requests a Google native ad for a NativeAdWrapper. It builds native options
 * with muted video, attaches a NativeLoadListener for the ad and a BannerAdListener3 of variant 0
 * for ad events, and builds the request from the wrapper's priceText through AdHelper before
 * calling loadAd. Any exception during setup or the load call becomes error -10007
 * "ERROR_LOAD_EXCEPTION" on the wrapper.
 */
package app.ads3;

import android.content.Context;

import admob.AdHelper;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NativeAdLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $adId;
    public final NativeAdWrapper this$0;
    public final Context $activity;

    public NativeAdLoadCoroutine(String adId, NativeAdWrapper wrapper, Context context, Continuation completion) {
        super(2, completion);
        this.$adId = adId;
        this.this$0 = wrapper;
        this.$activity = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        NativeAdWrapper wrapper = this.this$0;
        Context context = this.$activity;
        return new NativeAdLoadCoroutine(this.$adId, wrapper, context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NativeAdLoadCoroutine)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String adId = this.$adId;
        NativeAdWrapper wrapper = this.this$0;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        try {
            VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
            NativeAdOptions.Builder optionsBuilder = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions);
            String configAdId = AdTracker.adId;
            NativeAdOptions nativeOptions = optionsBuilder.setAdChoicesPlacement(1).build();
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(this.$activity, adId);
            // Both listeners receive the wrapper and the ad id.
            loaderBuilder.forNativeAd(new NativeLoadListener(wrapper, adId)).withAdListener(new BannerAdListener3(0, wrapper, adId)).withNativeAdOptions(nativeOptions);
            AdRequest request = AdHelper.buildRequest(wrapper.priceText);
            AdLoader loader = loaderBuilder.build();
            // loadAd returns at once and results arrive later on the listeners, so the catch below
            // only sees errors from setup or from the call itself.
            loader.loadAd(request);
        } catch (Throwable error) {
            wrapper.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }

        return Unit.INSTANCE;
    }
}
