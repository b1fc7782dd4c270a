/*
 * Runs as a two-argument coroutine body that clears the cache of the WebView owned by
 * TabManager.activeTab. invoke builds a fresh instance through create and then runs invokeSuspend
 * once with Unit. The body never suspends.
 */
package app.settings;

import android.webkit.WebView;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.screenshot.TabManager;
import app.util.CommonUtils;
import J4.WebViewHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearWebViewCacheCoroutine extends ArityLambda implements Function2 {
    public ClearWebViewCacheCoroutine(int arity, Continuation2 continuation2) {
        super(arity, continuation2);
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation2) {
        // The scope argument is ignored, and each call returns a new instance with arity 2.
        return new ClearWebViewCacheCoroutine(2, continuation2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((ClearWebViewCacheCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        int state = TabManager.state;
        WebViewHost webViewHost = TabManager.activeTab;
        WebView webView;
        // If there is no active tab, or the tab has no WebView, the body returns null instead of
        // Unit and clears nothing.
        if (webViewHost == null || (webView = webViewHost.webView) == null) {
            return null;
        }
        // Passing true also removes the cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
        return Unit.a;
    }
}
