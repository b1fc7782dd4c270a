/*
 * Listener told when a verification starts and which goods it confirmed.
 */
package app.billing;

public interface VerifyCallback {
    void onStarted();

    void onSuccess(String goodsId);
}
