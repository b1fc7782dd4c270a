/*
 * Lazily creates one shared MlHandler whose zza runs on a dedicated HandlerThread. runOnBackground
 * hands a Callable and a TaskCompletionSource to DownloadAdapter.INSTANCE and returns that
 * source's Task.
 */
package mlkit;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import app.tasks2.TaskRunnable;

public final class MlHandler {
    public static final Object lock = new Object();

    public static MlHandler instance;

    public final zza handler;

    public MlHandler(Looper looper) {

        this.handler = new zza(looper);
    }

    public static MlHandler getInstance() {
        // Holding the static lock ensures that only one thread and handler are created, even when
        // the first calls race.
        synchronized (lock) {
            if (instance == null) {

                // The thread is started before getLooper, which waits until the thread's looper is
                // ready. The 9 is passed as the thread priority.
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                Looper looper = handlerThread.getLooper();

                instance = new MlHandler(looper);
            }
            return instance;
        }
    }

    public static Task runOnBackground(Callable callable) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        TaskRunnable taskRunnable = new TaskRunnable(19, callable, taskCompletionSource);
        DownloadAdapter.INSTANCE.execute(taskRunnable);
        return taskCompletionSource.getTask();
    }

}
