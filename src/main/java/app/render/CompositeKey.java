/*
 * Immutable key built from entries, a kind, a ratio, a title and a subtitle, whose equality and
 * hash use only the kind, title and subtitle.
 */
package app.render;

import app.util2.StringUtils;

import java.util.ArrayList;

public final class CompositeKey {
    public final ArrayList entries;
    public final char kind;
    public final double ratio;
    public final String subtitle;
    public final String title;

    public CompositeKey(ArrayList arrayList, char c, double d, String str, String str2) {
        this.entries = arrayList;
        this.kind = c;
        this.ratio = d;
        this.subtitle = str;
        this.title = str2;
    }

    public static int combineHash(char c, String str, String str2) {
        // Mixes kind times 31 and the title through StringUtils.mixHash, then adds the hash of
        // str2, which must not be null.
        return str2.hashCode() + StringUtils.mixHash(c * 31, 31, str);
    }

    public final int hashCode() {
        return combineHash(this.kind, this.title, this.subtitle);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompositeKey)) {
            return false;
        }
        CompositeKey other = (CompositeKey) obj;
        // Entries and ratio are left out, so keys that differ only there are equal.
        return this.kind == other.kind
                && (this.title == null ? other.title == null : this.title.equals(other.title))
                && (this.subtitle == null ? other.subtitle == null : this.subtitle.equals(other.subtitle));
    }
}
