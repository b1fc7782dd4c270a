/*
 * Resumption frame for StreamSniffer.handleMetadataResponse holding a URL; resuming stores the
 * result, sets the label's high bit and calls that method again.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public String url;
	
	public LoadContinuation(StreamSniffer sniffer, ContinuationImpl completion) {
		super(completion);
		this.sniffer = sniffer;
	}
	
	public final StreamSniffer sniffer;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.sniffer.handleMetadataResponse(null, null, this);
	}
}
