/*
 * Frame for StreamSniffer.handleMediaResponse that carries only a URL and referer; on resumption
 * it saves the result, flags label's high bit and passes itself back.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;

public final class ScriptResultContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public String url;
	public String referer;
	
	public ScriptResultContinuation(StreamSniffer sniffer, ContinuationImpl completion) {
		super(completion);
		this.sniffer = sniffer;
	}
	
	public final StreamSniffer sniffer;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.sniffer.handleMediaResponse(null, null, this);
	}
}
