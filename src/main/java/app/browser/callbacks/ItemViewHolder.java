/*
 * Plain RecyclerView holder that wraps the given item view and adds nothing.
 */
package app.browser.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
