package app.ads3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import Ec.e_2;
import Ed.AdHelper;
import Fc.a_2;
import Gc.h_2;
import Ja.i_2;
import ad.E_2;

/**
 * Coroutine body that starts an interstitial load for the owner; results arrive through
 * InterstitialLoadCallback.
 */
public final class InterstitialLoadJob extends h_2 implements Function2 {
    public final InterstitialAdapter2 owner;
    public final String adUnitId;
    public final Context context;

    public InterstitialLoadJob(InterstitialAdapter2 adapter, String adUnit, Context ctx, e_2 cont) {
        super(2, cont);
        this.owner = adapter;
        this.adUnitId = adUnit;
        this.context = ctx;
    }

    @Override
    public final e_2 create(Object obj, e_2 cont) {
        return new InterstitialLoadJob(owner, adUnitId, context, cont);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InterstitialLoadJob) create((E_2) obj, (e_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 singletons = a_2.COROUTINE_SUSPENDED;
        i_2.h0(obj);

        try {
            AdRequest request = AdHelper.createAdRequest(owner.adConfig);
            InterstitialAd.load(context, adUnitId, request, new InterstitialLoadCallback(owner, adUnitId));
        } catch (Throwable t) {
            owner.onLoadError(-10007, "ERROR_LOAD_EXCEPTION");
        }

        // Returns without suspending; the load finishes asynchronously.
        return Unit.a;
    }
}
