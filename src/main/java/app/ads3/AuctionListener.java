/*
 * Auction-side ad worker that ties one placement's bid item to an AdCacheManager. When a session
 * detaches or fails, it finds the first report item and the first loading item accepted by the
 * predicate and completes each one's deferred with Unit. Enabling completes only the report item.
 * onAttach can start a task-switch coroutine for a paused, kept-alive request, and setCredentials
 * with an empty first argument looks up a cached price and schedules a BidResultCoroutine whose
 * delay depends on that price.
 */
package app.ads3;

import java.util.Iterator;

import adconfig.BidItem;
import coroutines.AdScope;
import coroutines.AppDispatchers;
import coroutines.CoroutineLauncher;
import dispatch.IoDispatcher;
import kotlin.Unit;
import scheduler.DefaultDispatcher;
import amf.AdWorkerBase;

public final class AuctionListener extends AdWorkerBase {
    /**
     * Cached price set by setCredentials; stays 0.0 until then.
     */
    public double ecpm;
    public final AdCacheManager auction;
    public final MatchPredicate predicate;
    public final BidItem placementInfo;

    public AuctionListener(AdCacheManager adCacheManager, MatchPredicate matchPredicate, BidItem bidItem) {
        // The same manager goes to the base class with the fixed value 8 and is kept here as
        // auction.
        super(adCacheManager, 8);
        this.auction = adCacheManager;
        this.predicate = matchPredicate;
        this.placementInfo = bidItem;
    }

    @Override
    public final void onAttach(AdSession adSession, BidItem bidItem) {
        super.onAttach(adSession, bidItem);
        AdLoader2 adRequest = this.auction.adRequest;
        // All four conditions must hold: the request is kept alive and paused, and the bid item is
        // non-null with code 22, before a TaskSwitchCoroutine is started on the IO dispatcher.
        if (adRequest.keepAlive && adRequest.paused && bidItem != null && bidItem.code == 22) {
            AdScope adScope = AdScope.INSTANCE;
            DefaultDispatcher defaultDispatcher = AppDispatchers.DEFAULT;
            CoroutineLauncher.launch(adScope, IoDispatcher.INSTANCE, null, new TaskSwitchCoroutine(this.auction, null, 10), 2);
        }
    }

    @Override
    public final void onDetach(AdSession adSession, BidItem bidItem) {
        Object next;
        super.onDetach(adSession, bidItem);
        AdCacheManager adCacheManager = this.auction;
        // Finds the first report item the predicate accepts; the loop leaves next null when none
        // match, and only that one item is completed.
        Iterator it = adCacheManager.reportItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            // The predicate must return a non-null Boolean and a matched item must be a
            // JobDelegate, or the unboxing or the cast throws.
            if ((Boolean) this.predicate.invoke(next)) {
                break;
            }
        }
        JobDelegate jobDelegate2 = (JobDelegate) next;
        if (jobDelegate2 != null) {
            Unit unit = Unit.INSTANCE;
            jobDelegate2.deferred.complete(unit);
        }
        // The same lookup then runs over loadingItems, so one detach can complete up to two
        // deferreds, one from each list.
        Object loadingMatch = null;
        for (Object item : adCacheManager.loadingItems) {
            if ((Boolean) this.predicate.invoke(item)) {
                loadingMatch = item;
                break;
            }
        }
        JobDelegate jobDelegate3 = (JobDelegate) loadingMatch;
        if (jobDelegate3 != null) {
            Unit unit2 = Unit.INSTANCE;
            jobDelegate3.deferred.complete(unit2);
        }
    }

    @Override
    public final void onFail(AdSession adSession, BidItem bidItem, int i, String str) {
        Object next;
        // Resolves the same report and loading entries as onDetach, so a failed load releases them
        // the same way a detach does.
        super.onFail(adSession, bidItem, i, str);
        AdCacheManager adCacheManager = this.auction;
        Iterator it = adCacheManager.reportItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if ((Boolean) this.predicate.invoke(next)) {
                break;
            }
        }
        JobDelegate jobDelegate2 = (JobDelegate) next;
        if (jobDelegate2 != null) {
            Unit unit = Unit.INSTANCE;
            jobDelegate2.deferred.complete(unit);
        }
        Object loadingMatch = null;
        for (Object item : adCacheManager.loadingItems) {
            if ((Boolean) this.predicate.invoke(item)) {
                loadingMatch = item;
                break;
            }
        }
        JobDelegate jobDelegate3 = (JobDelegate) loadingMatch;
        if (jobDelegate3 != null) {
            Unit unit2 = Unit.INSTANCE;
            jobDelegate3.deferred.complete(unit2);
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        // Enabling completes only the matching report item; loading items are left alone, and
        // disabling does nothing.
        if (z) {
            Object next;
            AdCacheManager adCacheManager = this.auction;
            Iterator it = adCacheManager.reportItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                if ((Boolean) this.predicate.invoke(next)) {
                    break;
                }
            }
            JobDelegate jobDelegate = (JobDelegate) next;
            if (jobDelegate != null) {
                Unit unit = Unit.INSTANCE;
                jobDelegate.deferred.complete(unit);
            }
        }
    }

    @Override
    public final void onTick(double d, String str) {
        // A null or empty tag skips the report; otherwise d is reported under the placement's ad
        // id with the fixed argument 10.
        if (str != null && str.length() != 0) {
            AdCacheManager.reportAdEvent(this.auction, this.placementInfo.adId, null, d, 10);
        }
    }

    @Override
    public final void setCredentials(String str, String str2) {
        // Runs only when str is null or empty; a non-empty str leaves ecpm untouched and schedules
        // nothing.
        if (str == null || str.length() == 0) {
            String str3 = this.placementInfo.adId;
            AdCacheManager adCacheManager = this.auction;
            this.ecpm = AdCacheManager.queryPrice(adCacheManager, str3, adCacheManager.placement, 4);
            // Shorter delay when a cached price is already known.
            long delay = this.ecpm > 0.0d ? 100L : 3000L;
            // The coroutine gets the delay, the manager, str2, this listener and the placement; a
            // cached price of 1.2 gives a delay of 100, a price of 0.0 gives 3000.
            CoroutineLauncher.launch(CoroutineLauncher.scopeOf(AppDispatchers.IO), null, null, new BidResultCoroutine(delay, this.auction, str2, this, this.placementInfo, null), 3);
        }
    }
}
