/*
 * Callback that receives a dialog and opens path in a new home tab through TabManager.addHomeTab,
 * with 0 as the first argument. kind picks the expected dialog type: 0 means AutoSettingsDialog,
 * and any other value means PlatformDialog. Either way it returns Unit.
 */
package app.download.task;

import app.dialog3.AutoSettingsDialog;
import app.dialog3.PlatformDialog;
import app.screenshot.TabManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchCallback implements Function1 {
    public final int kind;
    public final MediaSniffer owner;
    public final String path;

    public SwitchCallback(MediaSniffer mediaSniffer, String str, int i) {
        this.kind = i;
        this.owner = mediaSniffer;
        this.path = str;
    }

    @Override
    public final Object invoke(Object dialog) {
        String str = this.path;
        MediaSniffer mediaSniffer = this.owner;
        switch (this.kind) {
            case 0: {
                // The cast is the only difference between the branches. Passing a dialog of the
                // other type throws ClassCastException before any tab opens.
                AutoSettingsDialog dialog2 = (AutoSettingsDialog) dialog;
                boolean flag = MediaSniffer.flagged;
                mediaSniffer.getClass();
                TabManager.addHomeTab(0, str);
                return Unit.INSTANCE;
            }
            default: {
                PlatformDialog dialog2 = (PlatformDialog) dialog;
                boolean flag2 = MediaSniffer.flagged;
                mediaSniffer.getClass();
                TabManager.addHomeTab(0, str);
                return Unit.INSTANCE;
            }
        }
    }
}
