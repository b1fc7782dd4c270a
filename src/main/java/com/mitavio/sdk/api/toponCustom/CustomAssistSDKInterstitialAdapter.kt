/*
 * Connects TopOn client-to-server bidding for interstitials to the ad groups held by
 * InterstitialManager. startBiddingRequest stores the unit id as the placement id and looks up the
 * group under it. It then either fails at once or asks the group to bid through a
 * CustomAssistNotify callback. That callback sets isReady, which isAdReady reports, and passes the
 * result to the ATBiddingListener.
 */
package com.mitavio.sdk.api.toponCustom

import android.app.Activity
import android.content.Context

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter

import java.util.UUID

import mediation.AdGroup
import mediation.BaseAdGroup
import mediation.InterstitialManager

class CustomAssistSDKInterstitialAdapter : CustomInterstitialAdapter() {

    /**
     * Only onC2SSuccess sets this to true; every failure path and onToponCustomUnReady clear it.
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
        // A missing or null "unit_id" yields "", so the lookup below then uses the empty key.
        val unitId = serverExtras["unit_id"] as String? ?: ""
        customAdapterPid = unitId

        val ocm = InterstitialManager.instance
        val om = ocm.groups as HashMap<String, AdGroup>
        // The entry must be a BaseAdGroup or absent, and an absent entry gives null.
        val interstitialGroups = om[unitId] as BaseAdGroup?
        // A known group may only bid when both of its flags are set
        if (interstitialGroups != null && !interstitialGroups.loaded || interstitialGroups != null && !interstitialGroups.available) {
            isReady = false
            bn?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
            // Every path returns true, failures included, so the outcome reaches TopOn only
            // through the listener.
            return true
        }
        interstitialGroups?.requestBid(object : CustomAssistNotify {
            override fun onC2SSuccess(price: Double) {
                val currency = ATAdConst.CURRENCY.USD
                val realPrice = price
                // Each success gets a fresh random request id, and the group's price is passed on
                // unchanged in USD.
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

            // Clears readiness without notifying the listener.
            override fun onToponCustomUnReady() {
                isReady = false
            }
        }) ?: run {
            // Runs whenever the safe call above yields null, which includes the case where no
            // group is registered under unitId.
            isReady = false
            bn?.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null)
        }
        return true
    }
}
