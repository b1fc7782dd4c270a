/*
 * Holds the download screen's state: two LiveData values for observers and a flat list of header
 * and media rows. filterItems narrows that list by a search string. Media rows stay only if their
 * title contains the query, rows of any other type always stay, and a header is dropped when no
 * row follows it.
 */
package app.download.adapter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.browser.MediaItem;
import app.browser.TypedValue2;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class DownloadViewModel extends ViewModel {
    public final MutableLiveData downloads;
    public final MutableLiveData recommendedSites;
    public final String query;
    public final ArrayList<TypedValue2> items = new ArrayList<>();

    public DownloadViewModel() {
        this.query = "";
        this.downloads = new MutableLiveData();
        this.recommendedSites = new MutableLiveData();
    }

    /**
     * Returns a new list in every case, so callers can change the result without touching items.
     * An empty query returns every item unfiltered.
     */
    public static final ArrayList<TypedValue2> filterItems(DownloadViewModel viewModel, String query) {
        ArrayList<TypedValue2> items = viewModel.items;
        if (query.length() != 0) {
            ArrayList<TypedValue2> list = new ArrayList<>();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                TypedValue2 item = items.get(i);
                if (item.getType() == 0) {
                    // a header directly followed by another header has no matches, drop it
                    if (list.size() > 0 && list.get(list.size() - 1).getType() == 0) {
                        list.remove(list.size() - 1);
                    }
                    list.add(item);
                } else if (item.getType() == 1) {
                    // The match is case-sensitive, because ignoreCase is false.
                    if (StringsKt.contains(((MediaItem) item).title, query, false)) {
                        list.add(item);
                    }
                } else {
                    list.add(item);
                }
            }
            // Trailing headers have no rows under them. Example: [H1, A, H2, B] with only A
            // matching keeps H1, A and H2, then this loop drops H2, giving [H1, A].
            while (list.size() > 0 && list.get(list.size() - 1).getType() == 0) {
                list.remove(list.size() - 1);
            }
            items = list;
        }
        return new ArrayList<>(items);
    }

    public final ArrayList<TypedValue2> filterItems(String query) {
        return filterItems(this, query);
    }
}
