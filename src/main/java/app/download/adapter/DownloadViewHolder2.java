/*
 * Holds one RecyclerView row view and an InfoBinding field, which the constructor leaves null.
 */
package app.download.adapter;

import app.binding.InfoBinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DownloadViewHolder2 extends RecyclerView.ViewHolder {
    public InfoBinding binding;

    public DownloadViewHolder2(View view) {
        super(view);
    }
}
