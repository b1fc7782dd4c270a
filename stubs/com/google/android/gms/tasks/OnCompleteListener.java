// Stand-in for com.google.android.gms.tasks.OnCompleteListener (play-services-tasks, not served
// from Maven Central): called once the task it is added to has completed.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
