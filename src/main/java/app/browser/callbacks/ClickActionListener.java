package app.browser.callbacks;

// import counter.CounterHolder;

import android.view.View;

import java.util.ArrayList;

import app.search.SearchActivity2;
import app.ui.navi.PageSearchBarBase;

/**
 * One listener class for several click targets. mode is fixed at construction, and values above 3
 * take the last branch.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int mode;

    public ClickActionListener(int i2) {
        this.mode = i2;
    }

    private final void ignoreClick(View view) {
    }

    @Override
    public final void onClick(View view) {
        // Each mode only reads a static field; the click has no other effect.
        switch (this.mode) {
            case 0:
                int tabIndex = SwitchTabActivity2.TAB_INDEX_NONE;
                break;
            case 1:
                int state = PageSearchBarBase.INITIAL_STATE;
                break;
            case 2:
                // counter.CounterHolder is in no file of the first commit (app.browser.CounterHolder, a
                // MultiLanguageConfig row, has no count):
                // int count = CounterHolder.count;
                break;
            case 3:
                break;
            default:
                // SearchActivity2 has no field of that name in any file of the first commit (its ArrayList
                // statics are rootUrls and urlSuffixes):
                // ArrayList list = SearchActivity2.onLinkClickListener;
                break;
        }
    }
}
