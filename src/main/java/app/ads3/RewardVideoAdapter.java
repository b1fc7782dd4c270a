/*
 * Reward-video adapter in which adType chooses the SDK: 0 drives a TradPlus TPReward, and any
 * other value drives an AnyThink ATRewardVideoAd, both held in adInstance. reportEvent starts a
 * load, isReady answers after clearing stale state, and destroy detaches listeners and drops the
 * instance. Whenever an instance is found not ready, clearCachedAd removes placementId from the
 * pending set of service 22 for TradPlus or service 26 for AnyThink. For that reason placementId
 * has to be set before those checks run.
 */
package app.ads3;

import android.content.Context;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import app.browser.GroupViewHolder;
import app.browser.MultiRoleAdapter;
import app.helper.AppUtils;

public final class RewardVideoAdapter extends BaseAdAdapter {
    /**
     * Every use casts this without checking, so its runtime type must match adType, or a
     * ClassCastException follows.
     */
    public Object adInstance;
    /**
     * Holds the string form of the map's "ph0t" value, or "" when that key is absent or maps to
     * null.
     */
    public String extraData;
    /**
     * The placement of the latest load; clearCachedAd removes whatever this holds, including null.
     */
    public String placementId;
    public double price;
    public final int adType;

    public RewardVideoAdapter(AdEventCallback callback, int adType) {
        super(callback);
        this.adType = adType;
    }

    /**
     * Starts a load for the placement. Type 0 loads in a coroutine (cacheLoad, CacheLoadContinuation.kt)
     * when the unit has a default config (AdUtils.hasConfig), and otherwise loads directly.
     */
    @Override
    public final void reportEvent(String placementId, HashMap map) {
        String obj;
        Unit unit = null;
        switch (this.adType){
            case 0:
                // For type 0, a null app context returns without any error event, unlike the
                // AnyThink branch, which reports -10008.
                Context appContext = AppUtils.getAppContext();
                if (appContext != null) {
                    if (AdUtils.hasConfig(placementId)) {
                        // The load runs inside cacheLoad on a Dispatchers.Default coroutine, so
                        // reportEvent returns before it begins, and the lambda keeps this adapter,
                        // the context, the placement id and the map.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CacheLoadContinuationKt.cacheLoad(this, appContext, placementId, map, continuation));
                        return;
                    } else {
                        // Units without a config load at once with no default config.
                        loadTradPlusAd(placementId,map,null);
                        return;
                    }
                }
                return;
                default:
                // The network block list waits: its owner, app.util.CommonUtils, is R8-merged glue
                // that stays out (README):
                /*
                CommonUtils.updateForbiddenNetworks(false);
                */
                // placementId is set before any clearCachedAd call, because clearCachedAd removes
                // whatever this field holds.
                this.placementId = placementId;
                Object mapValue = map.get("ph0t");
                // Same rule as in loadTradPlusAd: a null value or a null toString gives "".
                this.extraData = (mapValue == null || (obj = mapValue.toString()) == null) ? "" : obj;
                Context appContext2 = AppUtils.getAppContext();
                if (appContext2 != null) {
                    // The SDK instance is built once and reused. Its AnyThink unit and its
                    // listeners stay bound to the first placementId, even when a later call passes
                    // a different one.
                    ATRewardVideoAd adInstance = (ATRewardVideoAd) this.adInstance;
                    if (adInstance == null) {
                        ATRewardVideoAd videoAd = new ATRewardVideoAd(appContext2, this.placementId);
                        this.adInstance = videoAd;
                        // A fresh instance that is not ready has its placement cleared from the
                        // pending set before its listeners are attached and it loads.
                        if (!videoAd.isAdReady()) {
                            clearCachedAd();
                        }
                        ATRewardVideoAd adInstance2 = (ATRewardVideoAd) this.adInstance;
                        if (adInstance2 != null) {
                            adInstance2.setAdSourceStatusListener(new AdSourceStatusCallback(4,this,placementId));
                        }
                        ATRewardVideoAd adInstance3 = (ATRewardVideoAd) this.adInstance;
                        if (adInstance3 != null) {
                            adInstance3.setAdListener(new GroupViewHolder(14, this, placementId));
                        }
                    } else if (!adInstance.isAdReady()) {
                        clearCachedAd();
                    }
                    // unit becomes non-null only when load was called; if there is no context or
                    // no instance, the code falls through to the -10008 ERROR_LOAD_NULL event.
                    ATRewardVideoAd adInstance4 = (ATRewardVideoAd) this.adInstance;
                    if (adInstance4 != null) {
                        adInstance4.load();
                        unit = Unit.INSTANCE;
                    }
                    if (unit != null) {
                        return;
                    }
                }
                onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
                return;
        }
    }

    @Override
    public final void destroy() {
        // TradPlus instances get onDestroy after their listener is removed, while AnyThink
        // instances only lose their listener. In both cases adInstance is cleared, so the next
        // load builds a new instance with new listeners.
        switch (this.adType){
            case 0:
                TPReward rewardInstance = (TPReward) this.adInstance;
                if (rewardInstance != null) {
                    rewardInstance.setAdListener(null);
                }
                TPReward rewardInstance2 = (TPReward) this.adInstance;
                if (rewardInstance2 != null) {
                    rewardInstance2.onDestroy();
                }
                this.adInstance = null;
                return; 
                default:
                    ATRewardVideoAd adInstance = (ATRewardVideoAd) this.adInstance;
                    if (adInstance != null) {
                        adInstance.setAdListener(null);
                    }
                    this.adInstance = null;
                    return;
        }
    }

    // Returns true when no loaded ad is available to show.
    @Override
    public final boolean isReady() {
        // Asking has a side effect: an instance that exists but is not ready clears the placement
        // from the pending set. A null instance returns true with nothing cleared.
        switch (this.adType){
            case 0:
                TPReward adInstance = (TPReward) this.adInstance;
                if (adInstance != null && !adInstance.isReady()) {
                    clearCachedAd();
                }
                TPReward adInstance3 = (TPReward) this.adInstance;
                return adInstance3 == null || !adInstance3.isReady();
                default:
                    ATRewardVideoAd adInstance2 = (ATRewardVideoAd) this.adInstance;
                    if (adInstance2 != null && !adInstance2.isAdReady()) {
                        clearCachedAd();
                    }
                    ATRewardVideoAd adInstance4 = (ATRewardVideoAd) this.adInstance;
                    return adInstance4 == null || !adInstance4.isAdReady();
        }
    }

    /**
     * This loads nothing. It only clears the placement from the loaded set, and the AnyThink type
     * first calls setAlias(null).
     */
    @Override
    public final void loadAd(){
        switch (this.adType){
            case 0:
                clearCachedAd();
                return; 
                default:
                setAlias(null);
                clearCachedAd();
                return; 
        }
    }

    /**
     * TradPlus load path. defaultConfig is applied only when the instance is first created. A null
     * config is skipped, and so is a blank one.
     */
    public void loadTradPlusAd(String placementId, HashMap map, String defaultConfig) {
        Unit unit;
        // A null placementId throws NullPointerException here, before any field changes.
        Objects.requireNonNull(placementId);
        this.placementId = placementId;
        Object mapValue = map.get("ph0t");
        // The extra value follows the same rule as the AnyThink path: absent or null gives "",
        // otherwise its toString.
        String extraDataStr = (mapValue == null || (extraDataStr = mapValue.toString()) == null) ? "" : extraDataStr;
        this.extraData = extraDataStr;
        Context appContext = AppUtils.getAppContext();
        if (appContext != null) {
            TPReward adInstance = (TPReward) this.adInstance;
            if (adInstance == null) {
                this.adInstance = new TPReward(appContext, placementId);
                // Example: "   " is blank and becomes null, so nothing is applied, while "cfg"
                // reaches setDefaultConfig; on a reused instance the argument is ignored.
                if (defaultConfig != null) {
                    if (StringsKt.isBlank(defaultConfig)) {
                        defaultConfig = null;
                    }
                    if (defaultConfig != null) {
                        TPReward adInstance2 = (TPReward) this.adInstance;
                        if (adInstance2 != null) {
                            adInstance2.setDefaultConfig(defaultConfig);
                        }
                    }
                }
                TPReward adInstance2 = (TPReward) this.adInstance;
                // A new instance that is not ready yet has its placement cleared from the pending
                // set before auto-load and the listeners are attached.
                if (adInstance2 != null && !adInstance2.isReady()) {
                    clearCachedAd();
                }
                TPReward adInstance3 = (TPReward) this.adInstance;
                if (adInstance3 != null) {
                    adInstance3.setAutoLoadCallback(true);
                }
                TPReward adInstance4 = (TPReward) this.adInstance;
                if (adInstance4 != null) {
                    // The listener keeps the placementId of this first creation, and later loads
                    // through the same instance leave it unchanged.
                    adInstance4.setAdListener(new MultiRoleAdapter(14, placementId, this));
                }
                TPReward adInstance5 = (TPReward) this.adInstance;
                if (adInstance5 != null) {
                    adInstance5.setAllAdLoadListener(new BiddingCallbackAdapter(1));
                }
            } else if (!adInstance.isReady()) {
                clearCachedAd();
            }
            TPReward adInstance6 = (TPReward) this.adInstance;
            if (adInstance6 != null) {
                adInstance6.loadAd();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit != null) {
                return;
            }
        }
        // Reached only when there is no app context or adInstance is null at load time.
        onAdErrorEvent(-10008, "ERROR_LOAD_NULL");
    }

    // Removes this placement from the loaded set of the matching SDK adapter.
    public final void clearCachedAd() {
        switch (this.adType){
            case 0:
                // If service 22 is missing or of another type, nothing is removed.
                BaseAdapter iL = ApiClient.instance.getService(22);
                if (iL instanceof TradPlusAdapter) {
                    Set set = ((TradPlusAdapter) iL).pendingListeners;
                    String pendingListeners = this.placementId;
                    set.remove(pendingListeners);
                }
                return; 
                default:
                    // The same rule holds for service 26, which is acted on only when it is an
                    // AnyThinkInitializer.
                    BaseAdapter iQ = ApiClient.instance.getService(26);
                    if (iQ instanceof AnyThinkInitializer) {
                        Set set2 = ((AnyThinkInitializer) iQ).pendingPlacements;
                        String pendingPlacements = this.placementId;
                        set2.remove(pendingPlacements);
                    }
                    return; 
        }
    }
}
