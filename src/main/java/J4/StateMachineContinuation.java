/*
 * State frame for DownloadRegistry.tryAddVideo, holding a name, URL and registry reference across
 * suspension; resuming saves the value and calls tryAddVideo again with this frame.
 */
package J4;

import app.flow.coroutine.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	
	public String name;
	public String url;
	public DownloadRegistry registry;
	public final DownloadRegistry registry2;
	
	public StateMachineContinuation(DownloadRegistry registry, ContinuationImpl completion) {
		super(completion);
		this.registry2 = registry;
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// flags the call as a resumption of this frame
		this.label |= 0x80000000;
		return registry2.tryAddVideo(null, null, this);
	}
}
