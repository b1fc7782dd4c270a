/*
 * Another abstract view holder base that adds nothing to RecyclerView.ViewHolder.
 */
package app.garbage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RowViewHolder extends RecyclerView.ViewHolder {
    public RowViewHolder(View view) {
        super(view);
    }
}
