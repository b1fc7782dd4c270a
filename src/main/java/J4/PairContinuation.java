/*
 * Frame for suspensions inside DownloadRegistry.resolveVideoInfo, holding two media items, a name
 * and a URL; invokeSuspend records the resumed value, sets label's sign bit and hands this frame
 * back.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;
import app.media.MediaItem;

public final class PairContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public MediaItem item;
	public MediaItem other;
	public String name;
	public String url;
	
	public PairContinuation(DownloadRegistry registry, ContinuationImpl completion) {
		super(completion);
		this.registry2 = registry;
	}
	
	public final DownloadRegistry registry2;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.registry2.resolveVideoInfo(null, null, null, null, this);
	}
}
