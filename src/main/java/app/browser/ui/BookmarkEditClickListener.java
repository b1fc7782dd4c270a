package app.browser.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.browser.WebHistory;

import app.json.JsonHelper;

import com.ixvoro.quick.browser.ui.torvibex.bookmark.BookmarkCreateActivity;

/**
 * Click listener: mode 0 opens BookmarkCreateActivity to edit a bookmark,
 * any other mode forwards the click to the AppLovin class.
 */
public final class BookmarkEditClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Context context;
    public final Object extra;

    /**
     * mode decides what owner and extra must be: for 0 a BrowserFragment and a WebHistory,
     * otherwise the types cast in onClick; a mismatch throws ClassCastException.
     */
    public BookmarkEditClickListener(int mode, Context context, Object owner, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Edit mode: open BookmarkCreateActivity with existing bookmark
                Intent intent = new Intent(context, BookmarkCreateActivity.class);
                // The bookmark goes in as its JSON (Gson), with KEY_BOOKMARK_EDIT set true
                // alongside it.
                intent.putExtra("KEY_BOOKMARK",
                        JsonHelper.getGson().toJson((WebHistory) extra));
                intent.putExtra("KEY_BOOKMARK_EDIT", true);
                ((BrowserFragment) owner).startActivity(intent);
                break;

            default:
                // The AppLovin SDK's own click case (com.applovin.impl.s1_2, an obfuscated internal of
                // the ad SDK with no public API) has no stand-in; the ads never load here:
                // s1_2.T((s1_2) owner, (Activity) context, (com.applovin.impl.sdk.j) extra, view);
                break;
        }
    }
}
