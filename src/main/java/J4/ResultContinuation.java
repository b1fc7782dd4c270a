/*
 * Suspension frame for StreamSniffer.handleMediaResponse carrying a URL, referer and two media
 * items; resuming stores the outcome, sets label's top bit and re-enters handleMediaResponse with
 * this frame.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;
import app.media.MediaItem;

public final class ResultContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public String url;
	public String referer;
	public MediaItem item;
	public MediaItem other;
	
	public ResultContinuation(StreamSniffer sniffer, ContinuationImpl completion) {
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
