/*
 * RecyclerView holder for one row; the binding stays null until the caller assigns it.
 */
package app.browser.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InfoBinding;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public InfoBinding binding;

    public ItemViewHolder2(View view) {
        super(view);
    }
}
