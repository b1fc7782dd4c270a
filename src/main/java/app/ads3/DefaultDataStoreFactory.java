package app.ads3;

import androidx.datastore.preferences.protobuf.m_2;

public final class DefaultDataStoreFactory extends m_2 {
    /**
     * Shared instance. Each b call builds a new AdLoader2 for the key on ObjectPools.cachePool.
     */
    public static final DefaultDataStoreFactory INSTANCE = new DefaultDataStoreFactory(2);

    @Override
    public final AdLoader2 b(String it) {
        return new AdLoader2(it, ObjectPools.cachePool, 4);
    }

    public DefaultDataStoreFactory(int type) {
        super(type);
    }
}
