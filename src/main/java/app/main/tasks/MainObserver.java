/*
 * androidx Observer for MainActivity whose mode picks how each emitted value is handled. Mode 0
 * and the default mode refresh the tab-count badge text from TabManager's tab count. The default
 * mode also switches the badge background between a night and a normal drawable based on the
 * value's flag. Mode 1 marks a refresh as pending and launches DismissDialogTask in the activity's
 * lifecycle scope.
 */
package app.main.tasks;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import com.ixvoro.quick.browser.R;
import com.ixvoro.quick.browser.ui.main.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.analytics.FlagHolderK;
import app.analytics.UnusedMarkerK;
import app.analytics.UnusedMarkerL;
import app.screenshot.TabManager;

public final class MainObserver implements Observer<Object> {
    public final int mode;
    public final MainActivity activity;

    public MainObserver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Each branch casts the value to the type it expects, so a value of another type
                // throws ClassCastException.
                UnusedMarkerK unusedMarkerK = (UnusedMarkerK) value;
                TextView textView = activity.getBinding().bottomBar.tvTabCount;
                int i_res = TabManager.INSTANCE.getNextTabId();
                textView.setText(String.valueOf(TabManager.INSTANCE.getTabCount()));
                break;

            case 1:
                UnusedMarkerL unusedMarkerL = (UnusedMarkerL) value;
                // Set before the launch, so the pending flag is already true while the task runs.
                activity.setRefreshPending(true);
                // Launched in the lifecycle scope, so the task is cancelled when the activity is
                // destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DismissDialogTask(activity).run(continuation));
                break;

            default:
                FlagHolderK flagHolderK = (FlagHolderK) value;
                TextView textView2 = activity.getBinding().bottomBar.tvTabCount;
                int i2_res = TabManager.INSTANCE.getNextTabId();
                textView2.setText(String.valueOf(TabManager.INSTANCE.getTabCount()));
                // A true flag selects the night badge background, and false selects the normal
                // one.
                if (flagHolderK.flag) {
                    activity.getBinding().bottomBar.tvTabCount.setBackgroundResource(R.drawable.ic_num_tab_bg_night);
                    break;
                } else {
                    activity.getBinding().bottomBar.tvTabCount.setBackgroundResource(R.drawable.ic_num_tab_bg);
                    break;
                }
        }
    }
}
