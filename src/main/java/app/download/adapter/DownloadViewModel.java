package app.download.adapter;

import androidx.lifecycle.J_2;
import androidx.lifecycle.j0_2;

import app.browser.MediaItem;
import app.browser.TypedValue2;

import com.tradplus.ads.base.network.a_2;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class DownloadViewModel extends j0_2 {
    public final J_2 downloads;
    public final J_2 recommendedSites;
    public final String query;
    public final ArrayList items = new ArrayList<>();

    public DownloadViewModel() {
        this.query = "";
        this.downloads = new J_2();
        this.recommendedSites = new J_2();
    }

    /**
     * Returns a new list. An empty query keeps every item. Otherwise it keeps type-1 media items
     * whose title passes StringsKt.D against the query, the headers above them, and items of any
     * other type.
     */
    public static final ArrayList filterItems(DownloadViewModel viewModel, String query) {
        ArrayList items = viewModel.items;
        if (query.length() != 0) {
            ArrayList list = new ArrayList<>();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                TypedValue2 item = (TypedValue2) items.get(i);
                if (item.getType() == 0) {
                    // a header directly followed by another header has no matches, drop it
                    if (list.size() > 0 && ((TypedValue2) a_2.g(1, list)).getType() == 0) {
                        list.remove(list.size() - 1);
                    }
                    list.add(item);
                } else if (item.getType() == 1) {
                    if (StringsKt.D(((MediaItem) item).title, query, false)) {
                        list.add(item);
                    }
                } else {
                    list.add(item);
                }
            }
            // Headers left at the end have no items, e.g. [H1, "cat", H2, "dog"] with query "cat"
            // gives [H1, "cat", H2] and then [H1, "cat"].
            while (list.size() > 0 && ((TypedValue2) a_2.g(1, list)).getType() == 0) {
                list.remove(list.size() - 1);
            }
            items = list;
        }
        return new ArrayList<>(items);
    }
}
