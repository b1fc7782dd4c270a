package app.main.tasks;

import android.widget.TextView;

import androidx.lifecycle.K_2;
import androidx.lifecycle.e0_2;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.main.MainActivity;

import ad.H_2;
import app.analytics.FlagHolderK;
import app.analytics.UnusedMarkerK;
import app.analytics.UnusedMarkerL;
import app.binding.ClickListener;
import app.screenshot.TabManager;

/**
 * Lifecycle observer whose mode picks the handler. Mode 0 updates the tab counter, mode 1 marks a
 * refresh as pending and launches a dismiss task, and any other mode updates the counter and its
 * badge.
 */
public final class MainObserver implements K_2 {
    public final int mode;
    public final MainActivity activity;

    public MainObserver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                UnusedMarkerK unusedMarkerK = (UnusedMarkerK) obj;
                TextView textView = ((ClickListener) activity.getBinding()).bottomBar.tabCountText;
                int i_res = TabManager.nextTabId;
                textView.setText(String.valueOf(TabManager.getTabCount()));
                break;

            case 1:
                UnusedMarkerL unusedMarkerL = (UnusedMarkerL) obj;
                // The flag is set before the coroutine is launched, so it is already true when the
                // task starts.
                activity.refreshPending = true;
                H_2.y(e0_2.g(activity), null, null, new DismissDialogTask(activity, null), 3);
                break;

            default:
                FlagHolderK flagHolderK = (FlagHolderK) obj;
                TextView textView2 = ((ClickListener) activity.getBinding()).bottomBar.tabCountText;
                int i2_res = TabManager.nextTabId;
                textView2.setText(String.valueOf(TabManager.getTabCount()));
                // The counter text is set first in both branches, and the night flag only chooses
                // which badge background is used.
                if (flagHolderK.flag) {
                    ((ClickListener) activity.getBinding()).bottomBar.tabCountText.setBackgroundResource(R.drawable.ic_num_tab_bg_night);
                    break;
                } else {
                    ((ClickListener) activity.getBinding()).bottomBar.tabCountText.setBackgroundResource(R.drawable.ic_num_tab_bg);
                    break;
                }
        }
    }
}
