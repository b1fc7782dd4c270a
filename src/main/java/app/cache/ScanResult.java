/*
 * Mutable holder for a scan's item list, total size and cancelled flag.
 */
package app.cache;

import java.util.ArrayList;

public final class ScanResult {
    public boolean cancelled;
    public long totalSize;
    public final ArrayList items = new ArrayList<>();

    public final void cancel() {
        this.cancelled = true;
    }
}
