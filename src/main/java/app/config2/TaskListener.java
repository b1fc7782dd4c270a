/*
 * Defines the callbacks for a task's life: queueing, start and dispatch; changes to priority,
 * size, bounds, delay, interval and a flag; and retries, errors and finish. Each callback receives
 * the TaskState it concerns.
 */
package app.config2;

public interface TaskListener {

	void onQueue(TaskState task);

	void onStart(TaskState task);

	void onDispatch(TaskState task, com.bykv.vk.openvk.IlO.IlO.IlO.EO.b_2 taskData);

	void onPriorityChange(TaskState task, int priority);

	void onSizeChange(TaskState task, int width, int height);

	void onBoundsChange(TaskState task, int left, int top, int right);

	void onDelayChange(TaskState task, long delay);

	void onIntervalChange(TaskState task, long interval, long delay);

	void onRetry(TaskState task);

	void onErrorCode(TaskState task, int code);

	void onError(TaskState task);

	void onFinish(TaskState task);

	void onFlagChange(TaskState task, boolean value);

}
