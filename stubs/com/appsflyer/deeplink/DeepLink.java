// Stand-in for the AppsFlyer SDK's deep link (see AppsFlyerLib): the fields the app reads.
package com.appsflyer.deeplink;

public class DeepLink {
    private final String deepLinkValue;
    private final String campaign;
    private final boolean deferred;

    public DeepLink(String deepLinkValue, String campaign, boolean deferred) {
        this.deepLinkValue = deepLinkValue;
        this.campaign = campaign;
        this.deferred = deferred;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public String getCampaign() {
        return campaign;
    }

    /**
     * Never null here, unlike the SDK's Boolean, which can be null.
     */
    public Boolean isDeferred() {
        return deferred;
    }

    @Override
    public String toString() {
        return "DeepLink{value=" + deepLinkValue + ", campaign=" + campaign + ", deferred=" + deferred + "}";
    }
}
