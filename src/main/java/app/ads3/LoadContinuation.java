/*
 * Continuation that resumes AdLoader2.loadAd: on resumption it stores the value handed in, flags
 * label and calls loadAd again with the same loader, false and itself.
 */
package app.ads3;

public final class LoadContinuation extends Gc.c_2 {
    public AdLoader2 savedLoader;
    public int label;
    /**
     * Value this continuation was last resumed with, stored before loadAd is re-entered.
     */
    public Object result;
    public final AdLoader2 loader;

    public LoadContinuation(AdLoader2 loadManager, Gc.c_2 continuationImpl) {
        super(continuationImpl);
        this.loader = loadManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return AdLoader2.loadAd(this.loader, false, this);
    }
}
