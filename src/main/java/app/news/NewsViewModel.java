package app.news;

import ad.H_2;
import ad.Q_2;

import androidx.lifecycle.J_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.j0_2;

public final class NewsViewModel extends j0_2 {
    public final J_2 categoryLive = new J_2();
    public final J_2 titleLive = new J_2();
    public final J_2 errorLive = new J_2();
    public final J_2 listLive = new J_2();
    public Long categoryId;
    public String query;
    public int pageCount;

    /**
     * z adds one to pageCount. A null str resets query to empty, and a non-null str leaves query
     * as it was.
     */
    public final void loadNewsList(String str, boolean z) {
        if (z) {
            this.pageCount++;
        }
        if (str == null) {
            this.query = "";
        }
        H_2.y(e0_2.i(this), Q_2.c, null, new NewsListFetcher(this, null), 2);
    }
}
