/*
 * Saved-state frame for VideoSourceResolver.resolveHls, keeping two media items, a name and a URL
 * across suspension; on resume it records the value, sets label's top bit and re-enters resolveHls
 * with only this frame.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;
import app.media.MediaItem;
import org.json.JSONException;

public final class JsonContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public MediaItem item;
	public MediaItem other;
	public String name;
	public String url;
	
	public JsonContinuation(VideoSourceResolver resolver, ContinuationImpl completion) {
		super(completion);
		this.resolver2 = resolver;
	}
	
	public final VideoSourceResolver resolver2;
	
	@Override
	public final Object invokeSuspend(Object obj) throws JSONException {
		this.result = obj;
		this.label |= 0x80000000;
		return this.resolver2.resolveHls(null, null, null, null, null, this);
	}
}
