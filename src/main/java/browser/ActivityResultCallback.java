package browser;

/** Write adapter of a BrowserDB DAO; kind names the table it writes. */
public final class ActivityResultCallback {
    public final int kind;

    public ActivityResultCallback(int kind) {
        this.kind = kind;
    }
}
