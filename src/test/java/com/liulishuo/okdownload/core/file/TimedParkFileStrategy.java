package com.liulishuo.okdownload.core.file;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.DownloadStore;

/**
 * OkDownload's file strategy for the download tests. A finished block's thread parks until the sync
 * thread, once it has flushed that block, takes it out of parkedRunBlockThreadMap and unparks it; when
 * the sync thread looks before the block thread has put itself there (seen under load), nobody
 * unparks it and the task never ends. Here the block thread wakes every 25 ms and goes on once it
 * was taken out or the sync job has ended.
 */
public class TimedParkFileStrategy extends ProcessFileStrategy {

    @NonNull
    @Override
    public MultiPointOutputStream createProcessStream(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
                                                      @NonNull DownloadStore store) {
        return new MultiPointOutputStream(task, info, store) {
            @Override
            void parkThread() {
                Thread self = Thread.currentThread();
                while (parkedRunBlockThreadMap.indexOfValue(self) >= 0 && syncFuture != null && !syncFuture.isDone()) {
                    parkThread(25);
                }
            }
        };
    }
}
