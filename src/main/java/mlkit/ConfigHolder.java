/*
 * Wrapper that keeps the given b_2 instance in a final field.
 */
package mlkit;

import u8.b_2;

public final class ConfigHolder {
    public final b_2 config;

    public ConfigHolder(b_2 configSource) {
        this.config = configSource;
    }
}
