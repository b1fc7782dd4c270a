/*
 * Bridges a WebView ValueCallback to a coroutine: the string delivered by a script evaluation is
 * passed to resumeWith, waking the waiting continuation with it.
 */
package J4;

import android.webkit.ValueCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ValueReceiver implements ValueCallback<String> {
	public final Continuation<String> continuation;

	
	public ValueReceiver(Continuation<String> continuation) {
		this.continuation = continuation;
	}

	
	@Override
	public final void onReceiveValue(String obj) {
		String url = obj;
		
		Unit marker = Unit.INSTANCE;
		
		this.continuation.resumeWith(url);
	}
}
