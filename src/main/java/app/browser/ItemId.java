/*
 * Pairs an id with a label; equality and hash use only id, so two ItemIds with different labels
 * but the same id are equal.
 */
package app.browser;

public final class ItemId {
    public final long id;
    public final String label;

    public ItemId(long unused1, long id, String label, int unused2, boolean unused3) {
        this.id = id;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ItemId) && this.id == ((ItemId) obj).id;
    }

    public final int hashCode() {
        return Long.hashCode(this.id);
    }
}
