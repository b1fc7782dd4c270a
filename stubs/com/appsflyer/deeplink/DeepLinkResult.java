// Stand-in for the AppsFlyer SDK's deep-link lookup result (see AppsFlyerLib).
package com.appsflyer.deeplink;

public class DeepLinkResult {
    public enum Status { FOUND, NOT_FOUND, ERROR }

    public enum Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }

    private final DeepLink deepLink;
    private final Error error;

    public DeepLinkResult(DeepLink deepLink, Error error) {
        this.deepLink = deepLink;
        this.error = error;
    }

    /**
     * Derived here from what was passed in: a deep link gives FOUND, else an error gives ERROR,
     * else NOT_FOUND.
     */
    public Status getStatus() {
        if (deepLink != null) return Status.FOUND;
        return error == null ? Status.NOT_FOUND : Status.ERROR;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public Error getError() {
        return error;
    }
}
