/*
 * Scan-completion callback whose behavior is chosen by mode at construction. Mode 0 ignores the
 * result. Any other mode sets the global MediaScanner.enabled flag to true once a scan finishes.
 */
package app.download.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.file.opener.MediaScanner;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int mode;

    public MediaScanListener(int i) {
        this.mode = i;
    }

    private final void ignoreScan(String path, Uri uri) {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.mode) {
            case 0:
                ignoreScan(path, uri);
                return;
            default:
                MediaScanner.enabled = true;
                return;
        }
    }
}
