/*
 * Function0 that passes its stored mode to closeItem on the owner's current adapter and returns
 * Unit.
 */
package app.browser.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
   public final AbstractNewsActivity2 owner;
   public final int mode;

   public ResetAction(AbstractNewsActivity2 owner, int mode) {
      this.owner = owner;
      this.mode = mode;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      this.owner.getAdapter().closeItem(mode);
      return Unit.INSTANCE;
   }
}
