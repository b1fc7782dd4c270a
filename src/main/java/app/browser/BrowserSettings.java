/*
 * Plain settings record whose constructor sets the boxed times, priority and rank to zero,
 * lastOpened to the current epoch milliseconds, and subtitle and summary to empty, leaving version
 * 0 and the other strings null.
 */
package app.browser;

public final class BrowserSettings {
    public int version;
    public String title;
    public String sourceId;
    public String source;
    public String owner;
    public String subtitle = "";
    public String summary = "";
    public Long createTime;
    public Long updateTime;
    public Integer priority;
    public Integer rank;
    public Long lastOpened;
    public Long lastSynced;

    public BrowserSettings() {
        Long lValueOf = 0L;
        this.createTime = lValueOf;
        this.updateTime = lValueOf;
        Integer numValueOf = 0;
        this.priority = numValueOf;
        this.rank = numValueOf;
        this.lastOpened = Long.valueOf(System.currentTimeMillis());
        this.lastSynced = lValueOf;
    }
}
