/*
 * Lets VideoSourceResolver.resolveVideo suspend and resume: two JSON objects, referer, title, URL
 * and a payload live here, and resuming records the result, flags the label and calls resolveVideo
 * with this frame.
 */
package J4;

import org.json.JSONObject;

import app.flow.coroutine.ContinuationImpl;

public final class JsonObjectContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public JsonObjectContinuation(VideoSourceResolver resolver, ContinuationImpl completion) {
		super(completion);
		this.resolver = resolver;
	}
	public final VideoSourceResolver resolver;
	
	public JSONObject first;
	public JSONObject second;
	public String referer;
	public String title;
	public String url;
	public Object payload;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return this.resolver.resolveVideo(null, null, this);
	}
}
