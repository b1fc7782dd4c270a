/*
 * Shared singleton whose b method builds a new AdLoader2 from the given string, the common
 * ObjectPools buffer pool and the fixed value 3.
 */
package app.ads3;

public final class ParserFactory extends androidx.datastore.preferences.protobuf.m_2 {
    public static final ParserFactory INSTANCE = new ParserFactory(1);

    @Override
    public final AdLoader2 b(String str) {
        return new AdLoader2(str, ObjectPools.bufferPool, 3);
    }

    public ParserFactory(int i) {
        super(i);
    }
}
