// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks, not served from Maven
// Central): the result of an asynchronous operation, with only the members the app calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** Throws if the task is not complete, or wraps the failure when it failed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    /** The listener runs on the main thread once the task completes (at once posted, if it has). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
