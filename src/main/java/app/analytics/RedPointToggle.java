/*
 * Adjusts a stored counter once on construction: true adds one, false subtracts one.
 */
package app.analytics;

import java.io.Serializable;

import app.launch.KeyValueStore;

public final class RedPointToggle implements Serializable {
    public RedPointToggle(boolean z) {
        if (z) {
            // Reads with default 0 and writes the sum back; for example a stored 2 becomes 3.
            KeyValueStore.INSTANCE.putValue(KeyValueStore.INSTANCE.getInt("SHOW_DOWNLOAD_RED_POINT_KEY", 0) + 1, "SHOW_DOWNLOAD_RED_POINT_KEY");
        } else {
            // Decrements the counter without going below zero.
            int i = KeyValueStore.INSTANCE.getInt("SHOW_DOWNLOAD_RED_POINT_KEY", 0);
            // For a stored 0, i becomes 1 and 0 is written back.
            if (i - 1 < 0) i = 1;
            KeyValueStore.INSTANCE.putValue(i - 1, "SHOW_DOWNLOAD_RED_POINT_KEY");
        }
    }
}
