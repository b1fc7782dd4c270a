/*
 * Continuation state for TaskCollector.onVerifyResponse: when resumed it records the delivered
 * value, sets the top bit of stateFlags and calls onVerifyResponse again with itself, passing null
 * as the first argument.
 */
package app.billing;

import app.task.TaskCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendRetryContinuation extends ContinuationImpl {
    public final TaskCollector repository;
    public Object result;
    public int stateFlags;

    public SuspendRetryContinuation(TaskCollector taskCollector, Continuation continuation) {
        super(continuation);
        this.repository = taskCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.repository.onVerifyResponse(null, this);
    }
}
