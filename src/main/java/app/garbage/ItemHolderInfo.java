/*
 * Mutable record of a view holder and its left, top, right and bottom edges.
 */
package app.garbage;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolderInfo {
    public RecyclerView.ViewHolder holder;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
