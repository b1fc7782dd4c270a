package app.browser;

/**
 * A row of table reportdata: path holds the event JSON, status is 0 while the event waits to be
 * sent and 1 while it is being sent.
 */
public final class Download {
    public int id;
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

    /** The event column (see SpanHolder) under the name DatabaseAction's read gives it. */
    public String getEvent() {
        return path;
    }

    public void setEvent(String event) {
        this.path = event;
    }
}
