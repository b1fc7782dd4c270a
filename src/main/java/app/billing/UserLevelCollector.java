/*
 * Flow collector that syncs the locally stored user level with the VIP flag in each user-power
 * server response and updates ads to match. A response with code 0, data and power info is
 * compared with the stored USER_LEVEL; on a change, when vipEnabled is set, the flag is stored, a
 * UserLevelChangedEvent is posted, and ads are loaded for non-VIP users or released for VIP users.
 * A response lacking code 0, data or power info only reaches BillingDialogs.scheduleDelay.
 */
package app.billing;

import api.model.ApiResponse;
import api.model.UserPowerResponse;
import api.model.VipStatus;
import app.ads4.AdManager;
import app.ads4.VipPlan;
import app.analytics.UserLevelChangedEvent;
import app.event.EventBus;
import app.launch.KeyValueStore;
import app.util2.AppContextHolder;

import com.ixvoro.quick.browser.BaseApplication;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UserLevelCollector implements FlowCollector {
    /**
     * Fixed at construction; when false, a detected change touches neither storage nor ads, except
     * in the dialogCount 15 case below.
     */
    public final boolean vipEnabled;

    public UserLevelCollector(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        api.model.ApiResponse response = (ApiResponse) value;
        boolean vipEnabled = this.vipEnabled;
        Objects.toString(response.getData());
        int code = response.getCode();
        if (code == 0) {
            UserPowerResponse data = (UserPowerResponse) response.getData();
            if (data != null) {
                VipStatus userPowerInfo = data.getUserPowerInfo();
                if (userPowerInfo != null) {
                    boolean levelUpdated = false;
                    // Stored levels above 0 count as VIP; a missing key reads as 0, so it counts
                    // as not VIP.
                    int storedLevel = KeyValueStore.INSTANCE.getInt("USER_LEVEL", 0);
                    boolean updated = true;
                    boolean wasVip = storedLevel > 0;
                    Integer vipFlag = userPowerInfo.getVipFlag();
                    // A null flag, or any value other than 1, counts as not VIP. Example: stored 0
                    // with flag 1 gives wasVip false and isVip true, so the change branch runs.
                    boolean isVip = vipFlag != null && vipFlag.intValue() == 1;

                    // Only act when the stored level differs from the server's VIP flag
                    if (wasVip != isVip) {

                        // With vipEnabled false, a change toward VIP has no effect at all, since
                        // the block after this one handles only the non-VIP case.
                        if (vipEnabled) {
                            // The server flag is stored as the new level, so the next response is
                            // compared against it.
                            KeyValueStore.INSTANCE.putValue(userPowerInfo.getVipFlag(), "USER_LEVEL");

                            EventBus.get(UserLevelChangedEvent.class.getName()).post(new UserLevelChangedEvent());
                            if (!isVip) {
                                // Before ads may be requested (the engine has no config yet), ads
                                // are set up from scratch. Otherwise the existing setup is reloaded.
                                if (!BaseApplication.adsReady) {
                                    AdManager adManager = AdManager.INSTANCE;
                                    BaseApplication application = BaseApplication.instance;
                                    adManager.initAds(AppContextHolder.getAppContext(), "novip");
                                } else {
                                    AdManager.reloadAdsIfNeeded("tovip");
                                }
                                AdManager adManager4 = AdManager.INSTANCE;
                                AdManager.loadInsertAd(VipPlan.DEFAULT);
                                AdManager.loadNativeAd();
                                // Banner ads load only when the DPLK boolean is set; it defaults
                                // to false.
                                if (KeyValueStore.INSTANCE.getBoolean("DPLK", false)) {
                                    AdManager.loadBannerAd();
                                }
                            } else {
                                AdManager adManager6 = AdManager.INSTANCE;
                                // Becoming VIP releases the app-open, insert and native ads;
                                // banner ads are not touched here.
                                AdManager.getAppOpenAd().release();
                                AdManager.getInsertAd().release();
                                AdManager.getNativeAd().release();
                            }
                            levelUpdated = true;
                        }
                        if (!isVip) {
                            // Dropping to non-VIP with vipEnabled false and dialogCount exactly 15
                            // still stores the flag and leaves updated true, so the event is
                            // posted below; in every other case updated takes the value of
                            // levelUpdated.
                            if (vipEnabled || BillingDialogs.dialogCount != 15) {
                                updated = levelUpdated;
                            } else {
                                KeyValueStore.INSTANCE.putValue(userPowerInfo.getVipFlag(), "USER_LEVEL");
                            }
                            // scheduleDelay runs on every change to non-VIP, whichever way
                            // vipEnabled is set.
                            BillingDialogs.INSTANCE.scheduleDelay(vipEnabled);
                            levelUpdated = updated;
                        }
                        // The vipEnabled path already posted above, so this posts only otherwise.
                        if (levelUpdated && !vipEnabled) {
                            EventBus.get(UserLevelChangedEvent.class.getName()).post(new UserLevelChangedEvent());
                        }
                    }
                } else {
                    BillingDialogs.INSTANCE.scheduleDelay(vipEnabled);
                }
            } else {
                BillingDialogs.INSTANCE.scheduleDelay(vipEnabled);
            }
        } else {
            BillingDialogs.INSTANCE.scheduleDelay(vipEnabled);
        }
        return Unit.INSTANCE;
    }
}
