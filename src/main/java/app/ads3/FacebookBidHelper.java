/*
 * Helper for bidding through the Audience Network SDK. It fills price and loss-reason macros in
 * bid markup, initializes the SDK and supplies a bidder token. formatBid and formatPrice do the
 * win-side substitution; buildExtra does the loss side with a reason code. startInit initializes
 * the SDK with a TradPlusInitCallback that reports back to the given TaskDispatcher.
 */
package app.ads3;

import android.content.Context;

import app.helper.AppUtils;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import kotlin.text.StringsKt;

/**
 * FacebookBidHelper 负责在广告竞价阶段（bidding）根据结果替换竞价字符串中的宏，
 */
@SuppressWarnings({"AlibabaAbstractClassShouldStartWithAbstract", "AlibabaUndefineMagicConstant"})
public final class FacebookBidHelper extends BaseAdapter {

    public final String auctionLossMacro = "${AUCTION_LOSS}";
    public final String auctionPriceMacro = "${AUCTION_PRICE}";
    public final String minBidMacro = "${MIN_BID_TO_WIN}";

    // 替换后的错误码
    public final int defaultErrorCode = 2;
    public final int internalErrorCode = 9;
    // buildExtra picks this code for LOST_TO_HIGHER_BIDDER, 9 for INTERNAL and 2 for any other
    // reason.
    public final int lostToHigherBidderCode = 102;

    @SuppressWarnings("AlibabaUndefineMagicConstant")
    public FacebookBidHelper() {
    }

    // Both price macros get the price and the loss macro gets 0. For example, price 1.5 turns
    // "${AUCTION_PRICE}" into "1.5". This is the same substitution as formatPrice.
    @Override
    public final String formatBid(double price, String markup) {
        String priceStr = String.valueOf(price);
        // Replacement is case-sensitive, so a macro written in different case is left as it is.
        String markup2 = StringsKt.replace(markup, this.auctionPriceMacro, priceStr, false);
        markup2 = StringsKt.replace(markup2, this.minBidMacro, priceStr, false);

        String auctionLoss = String.valueOf(0);
        markup2 = StringsKt.replace(markup2, this.auctionLossMacro, auctionLoss, false);
        return markup2;
    }

    @Override
    public final String buildExtra(String markup, double price, BidLossReason reason) {

        final String newExtra;
        // Null markup gives empty text rather than null.
        if (markup == null) {
            newExtra = "";
        } else {

            // Trace: with price 0.8 and reason INTERNAL, "${AUCTION_PRICE}|${AUCTION_LOSS}"
            // becomes "0.8|9". A null reason or any reason not listed here keeps code 2.
            int reasonCode = this.defaultErrorCode;
            if (reason == BidLossReason.LOST_TO_HIGHER_BIDDER) {
                reasonCode = this.lostToHigherBidderCode;
            } else if (reason == BidLossReason.INTERNAL) {
                reasonCode = this.internalErrorCode;
            }

            String priceStr = String.valueOf(price);
            String adContent2 = StringsKt.replace(markup, this.auctionPriceMacro, priceStr, false);
            adContent2 = StringsKt.replace(adContent2, this.minBidMacro, priceStr, false);
            String reasonStr = String.valueOf(reasonCode);

            newExtra = StringsKt.replace(adContent2, this.auctionLossMacro, reasonStr, false);
        }

        return newExtra;
    }

    @Override
    public final void startInit(TaskDispatcher dispatcher) {

        Context context = AppUtils.getAppContext();

        // Without an app context the method returns before any init callback exists, so the
        // dispatcher gets no notification from this call.
        if (context == null) {
            return;
        }

        AudienceNetworkAds.InitSettingsBuilder initConfig = AudienceNetworkAds.buildInitSettings(context);
        // The listener is attached to the builder before initialize() runs.
        initConfig.withInitListener(new TradPlusInitCallback(dispatcher));
        initConfig.initialize();
    }


    @Override
    public final String formatPrice(double price, String adContent) {
        // String.valueOf(double) prints whole prices with a trailing .0, so a price of 2 becomes
        // "2.0" in the markup.
        String priceStr = String.valueOf(price);
        String markup = StringsKt.replace(adContent, this.auctionPriceMacro, priceStr, false);
        markup = StringsKt.replace(markup, this.minBidMacro, priceStr, false);

        String auctionLoss = String.valueOf(0);
        markup = StringsKt.replace(markup, this.auctionLossMacro, auctionLoss, false);
        return markup;
    }

    // Returns the Audience Network bidder token for the app context, not a version string.
    @Override
    public final String getSdkVersion() {
        Context context = AppUtils.getAppContext();
        return BidderTokenProvider.getBidderToken(context);
    }
}
