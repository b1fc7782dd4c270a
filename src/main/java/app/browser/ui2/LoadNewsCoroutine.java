package app.browser.ui2;

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity;

import app.ads.CallbackAdapter;
import app.ads4.AdManager;
import app.binding.NewsTitleBinding;
import app.state.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadNewsCoroutine extends Gc.h_2 implements Function2 {
	public final NewsDetailActivity activity;

	public LoadNewsCoroutine(NewsDetailActivity activity, Ec.e_2 continuation) {
		super(2, continuation);

		this.activity = activity;
	}

	@Override
	public final Ec.e_2 create(Object value, Ec.e_2 continuation) {
		return (Ec.e_2)(new LoadNewsCoroutine(this.activity, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((LoadNewsCoroutine)this.create((ad.E_2)scope, (Ec.e_2)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
		Ja.i_2.h0(result);
		AdManager manager = AdManager.INSTANCE;
		int sourceType = NewsDetailActivity.sourceType;
		NewsDetailActivity activity = this.activity;
		// The placement name depends on hideHomeButton: preview when true, open otherwise. The ad
		// call comes before any page loading.
		AdManager.showInsertAd(activity, ((Boolean)activity.hideHomeButton.getValue()).booleanValue() ? "Ad_News_preview_insert" : "Ad_News_Open_Insert", false,
				activity.adPreloaded, new CallbackAdapter(activity, 11), false, 36);
		String newsUrl = activity.newsUrl;
		// With no URL there is nothing to show, so the activity finishes.
		if(newsUrl != null && newsUrl.length() != 0) {
			String url = ((NewsTitleBinding)activity.getBinding()).webView.getUrl();
			// A page already loaded is resumed instead of reloaded.
			if(url != null && url.length() != 0) {
				((NewsTitleBinding)activity.getBinding()).webView.onResume();
			} else {
				String pendingUrl = activity.newsUrl;
				if(pendingUrl != null) {
					((NewsTitleBinding)activity.getBinding()).webView.loadUrl(pendingUrl);
				}
			}
		} else {
			activity.finish();
		}

		// Runs on every path, including after finish().
		activity.applyState(LoadState.DETAIL);
		return Unit.INSTANCE;
	}
}
