package app.garbage;

import app.core.TypedHolder;
import app.browser.BarcodeValueList;
import app.cleaner.ScanOptions;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * ChildCountAdapter casts itself to this type when counting children.
 */
public final class TreeItemNode extends TreeAdapterBase {
    public TypedHolder holder;
    public BarcodeValueList values;

    /** True when every file of group i is selected (its mode is 2). */
    public final boolean isGroupSelected(int i) {
        ScanOptions group = children != null ? children.get(i) : null;
        return group != null && group.getMode() == 2;
    }

    /** Group i shows its files (no bit of expandedFlags set for it). */
    public final boolean isExpanded(int i) {
        return !expandedFlags.get(i);
    }

    public final BitSet getFlagSet() {
        return expandedFlags;
    }

    public final ArrayList<ScanOptions> getGroupList() {
        return children;
    }

    public final BarcodeValueList getValueList() {
        return values;
    }

    public final TypedHolder getTyped() {
        return holder;
    }
}
