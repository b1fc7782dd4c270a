/*
 * Observer whose type field, fixed at construction, picks one of three reactions to an emitted
 * value: two of them remove an item from the activity, and the third may load a banner ad.
 */
package app.browser.ui2;

import app.ads4.AdManager;
import app.analytics.FirstRemoveEvent;
import app.analytics.IntegerHolder;
import app.analytics.SecondRemoveEvent;
import app.state.ItemType;

public final class ChangeObserver implements androidx.lifecycle.K_2 {
   public final int type;
   public final AbstractNewsActivity2 activity;

   public ChangeObserver(AbstractNewsActivity2 activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void a(Object value) {
      AbstractNewsActivity2 activity = this.activity;
      switch (this.type) {
         case 0: {
            // The cast throws ClassCastException if the value has another type; the event itself
            // is never read.
            FirstRemoveEvent event = (FirstRemoveEvent) value;
            ItemType[] types = ItemType.$VALUES;
            activity.removeItem(14);
            return;
         }
         case 1: {
            SecondRemoveEvent event = (SecondRemoveEvent) value;
            ItemType[] types = ItemType.$VALUES;
            activity.removeItem(15);
            return;
         }
         default: {
            IntegerHolder holder = (IntegerHolder) value;
            // Loads the banner at most once per activity, and only when bannerShown is false, the
            // state is 1 and an ad is already loaded. bannerShown is set before loadBanner is
            // called, so later values skip this branch.
            if (!activity.bannerShown) {
               Integer state = holder.value;
               if (state != null && state.intValue() == 1) {
                  AdManager manager = AdManager.INSTANCE;
                  if (AdManager.bannerAd.getValue().getLoadedAd() != null) {
                     activity.bannerShown = true;
                     activity.loadBanner(false);
                  }
               }
            }
            return;
         }
      }
   }
}
