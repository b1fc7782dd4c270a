package app.ads3;

import app.async.AdScope;
import app.async.AppDispatchers;
import app.async.CoroutineLauncher;

/**
 * Adapter with no ad output: formatting returns empty strings and the SDK version is null, yet
 * init still runs on the background dispatcher.
 */
public final class EmptyAdData extends BaseAdapter {
    public int status;

    @Override
    public final void startInit(ReminderCoroutine reminderCoroutine) {
        CoroutineLauncher.launch(AdScope.INSTANCE, AppDispatchers.background, null, new InitCoroutine(reminderCoroutine, this, null, 3), 2);
    }

    @Override
    public final String formatBid(double d, String str) {
        return "";
    }

    @Override
    public final String formatPrice(double d, String str) {
        return "";
    }

    @Override
    public final String buildExtra(String str, double d, AdLayoutHelper adLayoutHelper) {
        return "";
    }

    @Override
    public final String getSdkVersion() {
        return null;
    }
}
