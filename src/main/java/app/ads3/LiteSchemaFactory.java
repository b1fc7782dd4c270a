/*
 * Keeps a shared instance built with size 5, whose b method wraps the given JSON string in a new
 * AdLoader2 using ObjectPools.arrayPool and the value 2.
 */
package app.ads3;

public final class LiteSchemaFactory extends androidx.datastore.preferences.protobuf.m_2 {
    public static final LiteSchemaFactory instance = new LiteSchemaFactory(5);

    @Override
    public final AdLoader2 b(String dataJson) {
        return new AdLoader2(dataJson, ObjectPools.arrayPool, 2);
    }

    public LiteSchemaFactory(int size) {
        super(size);
    }
}
