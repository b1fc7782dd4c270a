// Stand-in for Google Play Billing's ProductDetails (subscription offers and their pricing phases).
// Only Play creates them; the stand-in client never returns any.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {

    /**
     * Only INFINITE_RECURRING is defined here. Play's class also has FINITE_RECURRING and
     * NON_RECURRING.
     */
    public static final class RecurrenceMode {
        public static final int INFINITE_RECURRING = 1;
        private RecurrenceMode() {}
    }

    private final String productId;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    private ProductDetails(String productId, List<SubscriptionOfferDetails> offers) {
        this.productId = productId;
        this.subscriptionOfferDetails = offers;
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /**
     * Play's version also gives the base plan id, offer id and offer tags. This one has only the
     * token and the pricing phases.
     */
    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        private SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        private PricingPhases(List<PricingPhase> list) {
            this.pricingPhaseList = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /**
     * Play's PricingPhase also gives the billing period and billing cycle count, which this one
     * lacks.
     */
    public static final class PricingPhase {
        private final int recurrenceMode;
        private final long priceAmountMicros;
        private final String formattedPrice;
        private final String priceCurrencyCode;

        private PricingPhase(int recurrenceMode, long priceAmountMicros, String formattedPrice, String priceCurrencyCode) {
            this.recurrenceMode = recurrenceMode;
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
