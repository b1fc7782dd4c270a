/*
 * A coroutine body that fills the view model's recommendedSites LiveData from values held in
 * KeyValueStore. If the boolean stored under DPLK is true, it reads a WebsitesResponse stored
 * under RECOMMEND_DOWNLOAD_SITES and publishes a copy of its website list. If the flag is false or
 * absent, or the response or its list is null, observers get an empty list.
 */
package app.download.adapter;

import java.util.ArrayList;

import api.model.WebsitesResponse;
import app.launch.KeyValueStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecommendSitesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DownloadViewModel viewModel;

    public RecommendSitesLoader(DownloadViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecommendSitesLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecommendSitesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the incoming result is rethrown before any value is published.
        ResultKt.throwOnFailure(result);
        boolean enabled = KeyValueStore.getBoolean("DPLK", false);
        androidx.lifecycle.MutableLiveData recommendedSites = this.viewModel.recommendedSites;
        if (enabled) {
            WebsitesResponse response = (WebsitesResponse) KeyValueStore.INSTANCE.getObject(WebsitesResponse.class, "RECOMMEND_DOWNLOAD_SITES");
            if ((response != null ? response.getWebsites() : null) == null) {
                // setValue, unlike postValue, must be called on the main thread, so this coroutine
                // has to run there.
                recommendedSites.setValue(new ArrayList<>());
            } else {
                ArrayList list = response.getWebsites();
                if (list != null) {
                    // The copy keeps the response's own list apart from what observers hold.
                    recommendedSites.setValue(new ArrayList<>(list));
                }
            }
        } else {
            recommendedSites.setValue(new ArrayList<>());
        }
        return Unit.INSTANCE;
    }
}
