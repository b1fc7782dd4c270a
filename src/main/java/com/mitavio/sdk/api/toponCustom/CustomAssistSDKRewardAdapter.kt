/*
 * Connects TopOn client-to-server bidding for rewarded video to the ad groups held by
 * RewardManager. startBiddingRequest records the unit id as the placement id and finds the
 * matching group. If that group is not both loaded and available, it reports failure; otherwise it
 * requests a bid through a CustomAssistNotify callback. The callback's outcome drives isReady,
 * which isAdReady returns, and goes to the ATBiddingListener.
 */
package com.mitavio.sdk.api.toponCustom

import android.app.Activity
import android.content.Context

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter

import java.util.UUID

import mediation.AdGroup
import mediation.BaseAdGroup
import mediation.RewardManager

class CustomAssistSDKRewardAdapter : CustomRewardVideoAdapter() {

    /**
     * Set to true only in onC2SSuccess and cleared by each failure path and by
     * onToponCustomUnReady.
     */
    @JvmField
    var isReady = false
    @JvmField
    var customAdapterPid = ""
    @JvmField
    val mCustomLocalInfoMap = HashMap<String, String>()

    init {
        mCustomLocalInfoMap["custom"] = "admob"
    }

    override fun show(activity: Activity?) {
    }

    override fun destory() {
    }

    override fun isAdReady(): Boolean {
        return isReady
    }

    override fun getNetworkPlacementId(): String {
        return customAdapterPid
    }

    override fun getNetworkName(): String {
        return "custom"
    }

    override fun getNetworkSDKVersion(): String {
        return ""
    }

    override fun getNetworkInfoMap(): Map<String, Any>? {
        return mCustomLocalInfoMap
    }

    override fun loadCustomNetworkAd(
        context: Context?,
        localParams: Map<String, Any>?,
        extraParams: Map<String, Any>?
    ) {
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtras: Map<String, Any>,
        mExtra: Map<String, Any>?,
        bn: ATBiddingListener?
    ): Boolean {
        // Without a String "unit_id" entry, unitId becomes "" and the group lookup uses that key.
        val unitId = serverExtras["unit_id"] as String? ?: ""
        customAdapterPid = unitId

        val ocm = RewardManager.instance
        val om = ocm.groups as HashMap<String, AdGroup>
        // A missing entry gives null; a present entry must be a BaseAdGroup.
        val rewardGroups = om[unitId] as BaseAdGroup?
        // A known group may only bid when both of its flags are set
        if (rewardGroups != null && !rewardGroups.loaded || rewardGroups != null && !rewardGroups.available) {
            isReady = false
            bn?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
            // True is returned here as on the success path, so only the listener carries the bid
            // result.
            return true
        }
        rewardGroups?.requestBid(object : CustomAssistNotify {
            override fun onC2SSuccess(price: Double) {
                val currency = ATAdConst.CURRENCY.USD
                val realPrice = price
                // A new random request id is made for each successful bid, and the price is
                // forwarded unchanged in USD.
                val requestID = UUID.randomUUID().toString()
                isReady = true
                bn?.onC2SBiddingResultWithCache(
                    ATBiddingResult.success(
                        realPrice,
                        requestID,
                        null,
                        currency
                    ), null
                )
            }

            override fun onC2SFailed() {
                isReady = false
                bn?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
            }

            override fun onToponCustomUnReady() {
                // Only clears readiness; the listener receives nothing.
                isReady = false
            }
        }) ?: run {
            // Reached when the safe call yields null, for example when no group exists for unitId.
            isReady = false
            bn?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        return true
    }

}
