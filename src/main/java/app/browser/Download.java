package app.browser;

public final class Download {
    public long createTime;
    public int status;
    public String path;
    public int size;
    /**
     * createTime is stamped in milliseconds at construction. status and size start at 0.
     */
    public Download() {
        this.createTime = System.currentTimeMillis();
    }
}
