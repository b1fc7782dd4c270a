package app.ads3;

import java.util.concurrent.atomic.AtomicBoolean;

import amf.AdWorkerBase;
import bidding.BidItem;
import kotlin.coroutines.Continuation;

/**
 * Turns the first detach or fail into one Boolean result for a waiting continuation.
 */
public final class OnceResultListener extends AdWorkerBase {
    public final Continuation $cont;
    public final AtomicBoolean $resultSent;

    public OnceResultListener(BidManager bidManager, AtomicBoolean atomicBoolean, Continuation continuation2) {
        super(bidManager, 7);
        this.$resultSent = atomicBoolean;
        this.$cont = continuation2;
    }

    @Override
    public final void onDetach(AdSession adSession, BidItem bidItem) {
        super.onDetach(adSession, bidItem);
        // getAndSet lets only the first caller resume. Later calls from either method, or from any
        // listener sharing the flag, return right after super.
        boolean andSet = this.$resultSent.getAndSet(true);
        Continuation continuation2 = this.$cont;
        if (andSet) {
            return;
        }
        // Detach resumes with TRUE; fail resumes with FALSE.
        continuation2.resumeWith(Boolean.TRUE);
    }

    @Override
    public final void onFail(AdSession adSession, BidItem bidItem, int i, String str) {
        super.onFail(adSession, bidItem, i, str);
        boolean andSet = this.$resultSent.getAndSet(true);
        Continuation continuation2 = this.$cont;
        if (andSet) {
            return;
        }
        continuation2.resumeWith(Boolean.FALSE);
    }
}
