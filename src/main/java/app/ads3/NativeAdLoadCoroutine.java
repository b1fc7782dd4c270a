package app.ads3;

import android.content.Context;

import app.ads.util.AdRequestFactory;
import app.coroutines.CoroutineScope;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.util.CommonUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that builds and starts a native ad load for $adId and sends its callbacks to the
 * wrapper.
 */
public final class NativeAdLoadCoroutine extends ArityLambda implements Function2 {
    public final String $adId;
    public final NativeAdWrapper this$0;
    public final Context $activity;

    public NativeAdLoadCoroutine(String adId, NativeAdWrapper wrapper, Context context, Continuation2 completion) {
        super(2, completion);
        this.$adId = adId;
        this.this$0 = wrapper;
        this.$activity = context;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        NativeAdWrapper wrapper = this.this$0;
        Context context = this.$activity;
        return new NativeAdLoadCoroutine(this.$adId, wrapper, context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NativeAdLoadCoroutine)this.create((CoroutineScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String adId = this.$adId;
        NativeAdWrapper wrapper = this.this$0;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);

        try {
            // Video ads start muted.
            VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
            NativeAdOptions.Builder optionsBuilder = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions);
            String configAdId = AdConfigStore.adId;
            NativeAdOptions nativeOptions = optionsBuilder.setAdChoicesPlacement(1).build();
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(this.$activity, adId);
            loaderBuilder.forNativeAd(new NativeLoadListener(wrapper, adId)).withAdListener(new BannerAdListener3(0, wrapper, adId)).withNativeAdOptions(nativeOptions);
            // The request is built from the wrapper's priceText.
            AdRequest request = AdRequestFactory.createRequest(wrapper.priceText);
            AdLoader loader = loaderBuilder.build();
            // loadAd only starts the load. Results arrive later through NativeLoadListener and
            // BannerAdListener3.
            loader.loadAd(request);
        } catch (Throwable error) {
            // Any throw while building or starting the load is reported once as -10007
            // "ERROR_LOAD_EXCEPTION".
            wrapper.onAdErrorEvent(-10007, "ERROR_LOAD_EXCEPTION");
        }

        return Unit.INSTANCE;
    }
}
