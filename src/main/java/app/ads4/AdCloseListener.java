/*
 * Declares the callbacks onAdClose, onAdLoaded2 and onAdFailed for an ad's close and outcome.
 */
package app.ads4;

public interface AdCloseListener {

    void onAdClose();

    void onAdLoaded2();

    void onAdFailed();
}
