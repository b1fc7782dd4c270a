/*
 * Thread factory that wraps each task in a mode-1 ThreadRunnable before handing it to the
 * delegate, so each new thread first stores a fresh ArrayDeque in HistoryFocusListener.localQueue.
 */
package mlkit;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
    public final ThreadFactory delegate;

    public ThreadFactoryWrapper(ThreadFactory threadFactory) {
        this.delegate = threadFactory;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ThreadRunnable threadRunnable = new ThreadRunnable(runnable, 1);
        return this.delegate.newThread(threadRunnable);
    }
}
