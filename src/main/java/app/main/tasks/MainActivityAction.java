/*
 * Deferred action for MainActivity, chosen by mode, that always returns Kotlin's Unit. Mode 0
 * shows the "Ad_Download_List_Back" interstitial, and every other mode calls MainActivity.refresh
 * with false and 3.
 */
package app.main.tasks;

import android.app.Activity;

import com.ixvoro.quick.browser.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ads4.AdManager;

public final class MainActivityAction implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public MainActivityAction(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                Activity activity = this.activity;
                // Skips the ad when the activity is finishing or destroyed, so nothing is shown
                // over a screen being torn down.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    AdManager.showInsertAd(activity, "Ad_Download_List_Back", true, false, null, false);
                }
                return Unit.a;
            default:
                MainActivity.refresh(this.activity, false, 3);
                return Unit.a;
        }
    }
}
