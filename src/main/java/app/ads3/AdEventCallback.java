/*
 * Declares a listener of void callbacks for ad lifecycle events, which include click, close,
 * start, end, ready, and load success or failure. It also carries bid, price, value and revenue
 * figures as doubles, plus int codes, step numbers and free-text messages.
 */
package app.ads3;

public interface AdEventCallback {
    void onAdClicked();

    void onAdClosed();

    void onBidResult(String str, String detail, double price, int code);

    void onCode(int code);

    void onDetailedFailure(int code, String str, String detail);

    void onEnd();

    void onError(int code, String str);

    void onEventWithPlacement(String str, int code, String detail);

    void onFailure(int code, String str);

    void onLabel(String str);

    void onLoadFailed(int code, String str, String detail, boolean flag);

    void onLoaded(int code, String str, String detail, boolean flag);

    void onMessage(String str);

    void onPrice(double price);

    void onReady();

    /**
     * onResult is the one callback here that takes a compound value, a ValueCountPair, instead of
     * primitives or strings.
     */
    void onResult(ValueCountPair valueCountPair);

    void onRevenue(double revenue, int code);

    void onStart();

    void onStep(int step);

    void onStepDetail(int step, String str, String detail);

    void onValue(double value);
}
