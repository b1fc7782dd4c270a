/*
 * Receives readiness, failure and display signals, which AdCallback calls according to its adType.
 */
package app.ads4;

public interface AdShowListener {

    void onAdReady();

    void onAdFailed();

    void onAdShow();

}
