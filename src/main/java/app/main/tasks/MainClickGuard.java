/*
 * Click listener that lets only one thumbnail save start at a time: it disables itself on click
 * and re-enables at once if TabManager.saveThumbnail returns false.
 */
package app.main.tasks;

import android.view.View;

import com.ixvoro.quick.browser.ui.main.MainActivity;

import app.screenshot.TabManager;
import app.start.ActionInvoker;

public final class MainClickGuard implements View.OnClickListener {
    public boolean enabled;
    public final MainActivity activity;

    public MainClickGuard(MainActivity activity) {
        this.activity = activity;
        this.enabled = true;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            this.enabled = false;
            int i_res = TabManager.nextTabId;
            // On a true result enabled stays false here. The ActionInvoker is handed both the
            // activity and this guard.
            if (!TabManager.saveThumbnail(new ActionInvoker(10, activity, this))) {
                this.enabled = true;
            }
        }
    }
}
