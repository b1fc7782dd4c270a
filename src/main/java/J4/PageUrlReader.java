/*
 * Coroutine body whose result is the URL of the WebView it captured. Each create yields a new
 * instance sharing that WebView, and invoke runs the body immediately with Unit, so the URL string
 * comes back without suspension.
 */
package J4;

import android.webkit.WebView;

import app.flow.continuation.Continuation;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageUrlReader extends ArityLambda implements Function2 {
	public final WebView view;

	
	public PageUrlReader(WebView view, Continuation c) {
		super(2, c);
		this.view = view;
	}
	
	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new PageUrlReader(view, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((PageUrlReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cos = CoroutineSingletons.COROUTINE_SUSPENDED;
		CommonUtils.throwIfFailure(obj);
		// WebView methods must be called on the thread that owns the view, so this body has to be
		// dispatched there.
		return this.view.getUrl();
	}
}
