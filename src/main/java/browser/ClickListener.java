package browser;

/** Write adapter of a BrowserDB DAO; kind names the table it writes. */
public final class ClickListener {
    public final int kind;

    public ClickListener(int kind) {
        this.kind = kind;
    }
}
