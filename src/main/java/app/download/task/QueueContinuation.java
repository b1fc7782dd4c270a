/*
 * Resumption object for VideoConverter.convertToMp4. It stores the resumed value in result, sets
 * the sign bit of label, then re-enters convertToMp4 with null arguments and itself.
 */
package app.download.task;

import java.util.LinkedList;

public final class QueueContinuation extends Gc.c_2 {
    public Object result;
    public int label;

    public QueueContinuation(Ec.e_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        LinkedList linkedList = VideoConverter.pendingJobs;
        return VideoConverter.convertToMp4(null, null, this);
    }
}
