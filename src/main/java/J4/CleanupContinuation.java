/*
 * Saved suspension state for MediaWebViewClient.shouldCaptureRequest; resuming stores the value
 * and re-enters that method with this frame.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;

public final class CleanupContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public CleanupContinuation(MediaWebViewClient client, ContinuationImpl completion) {
		super(completion);
		this.client = client;
	}
	
	public final MediaWebViewClient client;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The other arguments go in as null, so this frame alone carries the call's state back.
		this.label |= 0x80000000;
		return this.client.shouldCaptureRequest(null, null, null, null, this);
	}
}
