/*
 * Counts the children of a group, reporting zero for any group that is out of range or whose bit
 * in expandedFlags is set.
 */
package app.garbage;

import app.cleaner.ScanOptions;

import java.util.ArrayList;
import java.util.BitSet;

public abstract class ChildCountAdapter extends GroupedRecyclerAdapter {
    public final BitSet expandedFlags = new BitSet();

    /**
     * Casts this to TreeItemNode to read its groups, then returns the size of the group's excludes
     * list, or 0 if that is null. With 3 groups and bit 1 set, group 1 gives 0.
     */
    public final int getChildCount(int groupPosition) {
        int size = 0;
        if (isSelectable(groupPosition)) {
            ArrayList groups = ((TreeItemNode) this).children;
            if (groups != null) {
                ScanOptions scanOptions = (ScanOptions) groups.get(groupPosition);
                if (!(scanOptions == null || scanOptions.excludes == null)) {
                    size = scanOptions.excludes.size();
                }
            }
            if (size < 0) {
                throw new IllegalArgumentException("ChildCount can not be less than 0 !");
            }
        }
        return size;
    }

    public final boolean isSelectable(int groupPosition) {
        return groupPosition >= 0 && groupPosition < getGroupCount() && !this.expandedFlags.get(groupPosition);
    }
}
