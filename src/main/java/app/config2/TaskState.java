/*
 * Read-only view of a task's readiness, priority, run state and retry count.
 */
package app.config2;

public interface TaskState {

	boolean isReady();

	int getPriority();

	boolean isQueued();

	boolean isRunning();

	boolean isPaused();

	boolean isDone();

	int getRetryCount();

	boolean isCanceled();


}
