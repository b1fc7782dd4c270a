/*
 * Bundles a browser fragment, a view and an enabled flag that the constructor sets to true, for
 * use where either of the two listener interfaces is expected.
 */
package app.browser.ui;

import android.view.View;

import app.ui.navi.ViewEventListener;
import app.ui.navi.ViewStateListener;

/**
 * Listener holding the browser fragment and a view.
 */
public final class PageViewListener implements ViewEventListener, ViewStateListener {
    public final BrowserFragment owner;
    public final View view;
    public boolean enabled;

    public PageViewListener(BrowserFragment owner, View view) {
        this.owner = owner;
        this.view = view;
        this.enabled = true;
    }
}
