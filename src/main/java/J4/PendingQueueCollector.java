/*
 * A single shared flow collector: for each emitted value, if DownloadRegistry's pending queue is
 * non-empty it awaits the registry's results; otherwise it clears the registry's job.
 */
package J4;

import app.flow.collect.Collector;
import app.flow.continuation.Continuation;
import app.flow.intrinsics.CoroutineSingletons;
import kotlin.Unit;

public final class PendingQueueCollector implements Collector {
	
	public static final PendingQueueCollector INSTANCE = new PendingQueueCollector();
	
	public PendingQueueCollector() {
	}
	
	@Override
	public final Object emit(Object value, Continuation completion) {
		if (DownloadRegistry.pendingQueue.size() > 0) {
			DownloadRegistry registry = DownloadRegistry.INSTANCE;
			Object obj2 = DownloadRegistry.awaitResults(completion);
			CoroutineSingletons cos = CoroutineSingletons.COROUTINE_SUSPENDED;
			// Returning the suspension marker lets the caller suspend rather than complete now.
			if (obj2 == cos) {
				return obj2;
			}
			return Unit.INSTANCE;
		}
		DownloadRegistry.job = null;
		return Unit.INSTANCE;
	}
}
