/*
 * Coroutine body for a NewsDetailActivity. It shows an insert ad, then resumes or starts the web
 * view's page load, or finishes the activity when there is no news URL. Every path ends by
 * applying LoadState.SUCCESS, including the path that has just called finish.
 */
package app.browser.ui2;

import com.ixvoro.quick.browser.ui.news.NewsDetailActivity;

/* import app.ads.CallbackAdapter; */
import app.ads4.AdManager;
import app.feed.LoadState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadNewsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	public final NewsDetailActivity activity;

	public LoadNewsCoroutine(NewsDetailActivity activity, Continuation continuation) {
		super(2, continuation);

		this.activity = activity;
	}

	@Override
	public final Continuation create(Object value, Continuation continuation) {
		return (Continuation)(new LoadNewsCoroutine(this.activity, continuation));
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((LoadNewsCoroutine)this.create((kotlinx.coroutines.CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		ResultKt.throwOnFailure(result);
		AdManager manager = AdManager.INSTANCE;
		/* int sourceType = NewsDetailActivity.sourceType; */
		NewsDetailActivity activity = this.activity;
		// The placement string depends on getHideHomeButton. getFromPush is passed as the fourth
		// argument, and no callback is given.
		AdManager.showInsertAd(activity, activity.getHideHomeButton() ? "Ad_News_preview_insert" : "Ad_News_Open_Insert", false,
				activity.getFromPush(), /* new CallbackAdapter(activity, 11) */ null, false);
		String newsUrl = activity.getNewsUrl();
		if(newsUrl != null && newsUrl.length() != 0) {
			String url = activity.getBinding().webView.getUrl();
			// A web view that already shows a page is resumed rather than reloaded. Otherwise the
			// news URL is read again and loaded if it is still non-null.
			if(url != null && url.length() != 0) {
				activity.getBinding().webView.onResume();
			} else {
				String pendingUrl = activity.getNewsUrl();
				if(pendingUrl != null) {
					activity.getBinding().webView.loadUrl(pendingUrl);
				}
			}
		} else {
			activity.finish();
		}

		activity.applyState(LoadState.SUCCESS);
		return Unit.INSTANCE;
	}
}
