/*
 * View holder whose viewCache lets the banner adapter keep child views by resource id and skip
 * repeated findViewById calls.
 */
package app.banner;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public final SparseArray viewCache = new SparseArray();

    public BannerViewHolder(View view) {
        super(view);
    }
}
