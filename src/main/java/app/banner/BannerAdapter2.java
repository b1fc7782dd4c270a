/*
 * RecyclerView adapter that shows the drawables in items as banner pages. With infinite set and
 * more than one item, it reports 1000 positions so paging can wrap, and maps each to a real index
 * through BannerUtils.getRealPosition; otherwise positions equal item indexes. Each holder caches
 * its image view after the first lookup. Clicks on a page go to a TabActionListener holding this
 * adapter and the holder.
 */
package app.banner;

import app.browser.callbacks.TabActionListener;

import com.zhpan.bannerview.utils.BannerUtils;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tradplus.ads.base.common.a_2;

import java.util.ArrayList;

public abstract class BannerAdapter2 extends RecyclerView.Adapter {
    public a_2 clickListener;
    public final ArrayList items = new ArrayList();
    public boolean infinite;

    @Override
    public final int getItemCount() {
        // 1000 fits BannerPageListener, which recentres when page 0 or 999 is selected.
        return (this.infinite && this.items.size() > 1) ? 1000 : this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        BannerUtils.getRealPosition(position, this.items.size());
        // Every page uses the same layout, so the view type is always 0.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BannerViewHolder holder = (BannerViewHolder) viewHolder;
        int i = BannerUtils.getRealPosition(position, this.items.size());
        Object item = this.items.get(i);
        this.items.size();
        // items must hold only Drawables; any other element fails this cast.
        Drawable drawable = (Drawable) item;
        if (holder != null) {
            SparseArray vc = holder.viewCache;
            // The lookup by id runs once per holder; later binds read the view from viewCache.
            View image = (View) vc.get(2131363155);
            if (image == null) {
                image = holder.itemView.findViewById(2131363155);
                vc.put(2131363155, image);
            }
            if (image instanceof ImageView) {
                ((ImageView)image).setImageDrawable(drawable);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558908, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        view.setOnClickListener(new TabActionListener(3, this,holder));
        return holder;
    }
}
