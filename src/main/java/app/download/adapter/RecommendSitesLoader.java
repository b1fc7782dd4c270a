package app.download.adapter;

import java.util.ArrayList;

import Ec.e_2;
import ad.E_2;
import api.model.WebsitesResponse;
import Gc.h_2;
import app.launch.KeyValueStore;
import app.util.CommonUtils;
import Fc.a_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that fills viewModel.recommendedSites from stored settings. It returns without
 * suspending.
 */
public final class RecommendSitesLoader extends h_2 implements Function2 {
    public final DownloadViewModel viewModel;

    public RecommendSitesLoader(DownloadViewModel viewModel, e_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final e_2 create(Object value, e_2 continuation) {
        return new RecommendSitesLoader(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RecommendSitesLoader) create((E_2) scope, (e_2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(result);
        // With flag DPLK off or unset, the list is always emptied. Otherwise the stored
        // RECOMMEND_DOWNLOAD_SITES response is used.
        boolean enabled = KeyValueStore.getBoolean("DPLK", false);
        androidx.lifecycle.J_2 recommendedSites = this.viewModel.recommendedSites;
        if (enabled) {
            WebsitesResponse response = (WebsitesResponse) KeyValueStore.getObject(WebsitesResponse.class, "RECOMMEND_DOWNLOAD_SITES");
            // A missing response or a missing website list sets an empty list, so an earlier value
            // is never kept.
            if ((response != null ? response.getWebsites() : null) == null) {
                recommendedSites.l(new ArrayList<>());
            } else {
                ArrayList list = response.getWebsites();
                if (list != null) {
                    // A copy is set, so the stored response's list is not shared.
                    recommendedSites.l(new ArrayList<>(list));
                }
            }
        } else {
            recommendedSites.l(new ArrayList<>());
        }
        return Unit.INSTANCE;
    }
}
