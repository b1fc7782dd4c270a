/*
 * Keeps a shared DEFAULT instance built with 4, and its b override returns a new AdLoader2 for
 * each name, passing ObjectPools.stringPool and 1.
 */
package app.ads3;

public final class MessageInfoFactory extends androidx.datastore.preferences.protobuf.m_2 {

    public static final MessageInfoFactory DEFAULT = new MessageInfoFactory(4);

    public MessageInfoFactory(int value) {
        super(value);
    }

    @Override
    public final AdLoader2 b(String name) {
        return new AdLoader2(name, ObjectPools.stringPool, 1);
    }
}
