/*
 * State frame for DownloadRegistry.fetchVideoInfo that keeps a key, a map and two media items
 * across suspension; resuming saves the result, sets label's high bit and re-enters
 * fetchVideoInfo.
 */
package J4;

import java.util.Map;

import app.flow.coroutine.ContinuationImpl;
import app.media.MediaItem;

public final class MapContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public String key;
	public Map map;
	public MediaItem item;
	public MediaItem other;
	
	public MapContinuation(DownloadRegistry registry, ContinuationImpl completion) {
		super(completion);
		this.registry = registry;
	}
	
	public final DownloadRegistry registry;
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		return registry.fetchVideoInfo(null, null, null, this);
	}
}
