/*
 * Suspended-state frame for VideoSourceResolver.resolveProgressive: its fields keep a JSON array,
 * the current object, several strings, three int indexes and two media items across suspensions,
 * and invokeSuspend stores the resumed value, sets the label's top bit and calls
 * resolveProgressive again with null arguments plus this frame.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;
import app.media.MediaItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonArrayContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public JSONArray array;
	public String ext;
	public JSONObject object;
	
	public String title;
	public String url;
	public String referer;
	public String name;
	public int indexA;
	public int indexB;
	public int indexC;
	public MediaItem item;
	public MediaItem other;

	public JsonArrayContinuation(VideoSourceResolver resolver, ContinuationImpl completion) {
		super(completion);
		this.resolver = resolver;
	}

	public final VideoSourceResolver resolver;
	public String path;

	@Override
	public final Object invokeSuspend(Object obj) throws JSONException {
		this.result = obj;
		this.label |= 0x80000000;
		return this.resolver.resolveProgressive(null, null, null, null, null, this);
	}
}
