/*
 * Singleton factory whose b method builds an AdLoader2 for the given string, using the shared
 * cachePool and mode 0.
 */
package app.ads3;

import androidx.datastore.preferences.protobuf.m_2;

public final class CustomTypeFactory extends m_2 {
    public static final CustomTypeFactory INSTANCE = new CustomTypeFactory(3);

    public CustomTypeFactory(int i_arg) {
        super(i_arg);
    }

    @Override
    public final AdLoader2 b(String str) {
        return new AdLoader2(str, ObjectPools.cachePool, 0);
    }
}
