/*
 * Passes an ad worker's outcome to a suspended coroutine: the first of onDetach or onFail resumes
 * the continuation with true or false, and the shared AtomicBoolean ensures it is resumed at most
 * once.
 */
package app.ads3;

import java.util.concurrent.atomic.AtomicBoolean;

import amf.AdWorkerBase;
import bidding.BidItem;
import kotlin.coroutines.Continuation;

public final class OnceResultListener extends AdWorkerBase {
    public final Continuation $cont;
    public final AtomicBoolean $resultSent;

    public OnceResultListener(BidManager bidManager, AtomicBoolean resultSent, Continuation continuation) {
        super(bidManager, 7);
        this.$resultSent = resultSent;
        this.$cont = continuation;
    }

    @Override
    public final void onDetach(AdSession adSession, BidItem bidItem) {
        super.onDetach(adSession, bidItem);
        // getAndSet marks the result as sent in one atomic step, so if detach and fail race, or
        // either repeats, only the first caller resumes the continuation, which must not be
        // resumed twice.
        boolean alreadySent = this.$resultSent.getAndSet(true);
        Continuation continuation = this.$cont;
        if (alreadySent) {
            return;
        }
        continuation.resumeWith(Boolean.TRUE);
    }

    @Override
    public final void onFail(AdSession adSession, BidItem bidItem, int errorCode, String errorMessage) {
        // The superclass handling runs first, before the continuation is resumed with false.
        super.onFail(adSession, bidItem, errorCode, errorMessage);
        boolean alreadySent = this.$resultSent.getAndSet(true);
        Continuation continuation = this.$cont;
        if (alreadySent) {
            return;
        }
        continuation.resumeWith(Boolean.FALSE);
    }
}
