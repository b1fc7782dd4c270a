/*
 * Mutable tab state; limit starts at 1, and url and name start empty.
 */
package app.browser;

public final class TabState {
    public int index;
    public int count;
    public int limit = 1;
    public String url = "";
    public String name = "";
}
