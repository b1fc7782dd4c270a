/*
 * Runnable with two roles chosen by mode. Mode 0 queues work in the deque held by
 * HistoryFocusListener.localQueue and runs the tasks in arrival order. Every other mode stores a
 * new empty deque there and then runs the wrapped task.
 */
package mlkit;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ThreadRunnable implements Runnable {
    public final Runnable runnable;
    public final int mode;

    public ThreadRunnable(Runnable runnable, int mode) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // checkNotNull throws NullPointerException if no deque has been stored, which is
                // what the other mode does.
                Deque deque = (Deque) HistoryFocusListener.localQueue.get();
                Preconditions.checkNotNull(deque);
                Runnable runnable = this.runnable;
                deque.add(runnable);
                // Only the outermost call drains the queue; nested calls just enqueue
                if (deque.size() > 1) {
                    return;
                }
                // Each task is removed only after it runs, so tasks queued during its run see a
                // size above 1 and wait their turn. For example, if A enqueues B, then B runs
                // after A returns. If a task throws, it stays at the head and the loop stops.
                do {
                    runnable.run();
                    deque.removeFirst();
                    runnable = (Runnable) deque.peekFirst();
                } while (runnable != null);
                return;
            default:
                HistoryFocusListener.localQueue.set(new ArrayDeque<>());
                this.runnable.run();
                return;
        }
    }
}
