/*
 * Smooth scroller that returns -1 (SNAP_TO_START), so the target item's top lines up with the
 * list's top.
 */
package app.browser.ui2;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSnapScroller extends LinearSmoothScroller {
   @Override
   public final int getVerticalSnapPreference() {
      return -1;
   }

   public TopSnapScroller(Context context) {
      super(context);
   }
}
