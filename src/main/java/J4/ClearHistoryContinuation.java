/*
 * A two-argument coroutine body that empties the shared video cache in DownloadRegistry, then
 * posts a MediaUpdatedEvent for the captured URL followed by a RefreshEvent. create copies the URL
 * into a fresh instance bound to the new continuation, and invoke runs that instance's body at
 * once with Unit, so it completes without suspending.
 */
package J4;

import app.analytics.MediaUpdatedEvent;
import app.analytics.RefreshEvent;
import app.event.EventBus;
import app.flow.continuation.Continuation;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearHistoryContinuation extends ArityLambda implements Function2 {
	public final String url;
	
	public ClearHistoryContinuation(String url, Continuation c) {
		super(2, c);
		this.url = url;
	}
	
	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ClearHistoryContinuation(url, continuation);
	}
	
	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ClearHistoryContinuation)create((CoroutineScope)obj, (Continuation)obj2))
							.invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons cos = CoroutineSingletons.COROUTINE_SUSPENDED;
		CommonUtils.throwIfFailure(obj);
		DownloadRegistry downloadRegistry = DownloadRegistry.INSTANCE;
		DownloadRegistry.videoCache.clear();
		// The cache is cleared before this event is posted, so listeners that react to it see the
		// emptied cache.
		EventBus.channelFor(MediaUpdatedEvent.class.getName()).post(new MediaUpdatedEvent(url, null));
		EventBus.channelFor(RefreshEvent.class.getName()).post(new RefreshEvent());
		return Unit.INSTANCE;
	}
}
