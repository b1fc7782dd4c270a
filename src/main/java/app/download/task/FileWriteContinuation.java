/*
 * Continuation object for M3u8Parser.prepareM3u8Playlist. On resume it stores the incoming value
 * in result, sets the sign bit of label, and calls that method again with null arguments and
 * itself.
 */
package app.download.task;

import java.io.FileWriter;

import kotlin.jvm.functions.Function2;

public final class FileWriteContinuation extends Gc.c_2 {
    public Object result;
    public final M3u8Parser owner;
    public String content;
    public Function2 block;
    public FileWriter writer;
    public int label;

    public FileWriteContinuation(M3u8Parser m3u8Parser, Gc.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = m3u8Parser;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareM3u8Playlist(null, null, null, this);
    }
}
