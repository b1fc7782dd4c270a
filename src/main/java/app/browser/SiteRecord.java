/*
 * Mutable record of a site's group, icon, status, id, url and title.
 */
package app.browser;

public final class SiteRecord {
    public String group;
    public String icon;
    public int status;
    public Long id;
    public String url;
    public String title;
}
