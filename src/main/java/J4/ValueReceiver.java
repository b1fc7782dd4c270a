package J4;

import android.webkit.ValueCallback;

import app.common.AppConstants;
import app.common.Marker;
import app.flow.continuation.ResumableContinuation;

/**
 * Resumes the waiting coroutine with the callback value.
 */
public final class ValueReceiver implements ValueCallback {
	public final ResumableContinuation continuation;

	
	public ValueReceiver(ResumableContinuation continuation) {
		this.continuation = continuation;
	}

	
	@Override
	public final void onReceiveValue(Object obj) {
		// A value that is not a String throws ClassCastException before resuming.
		String url = (String)obj;
		
		Marker marker = AppConstants.MARKER;
		
		this.continuation.resumeWith(url);
	}
}
