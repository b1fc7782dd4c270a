/*
 * Click listener whose type field chooses between resetting the owning ToggleItem and closing it.
 */
package app.browser.ui2;

import android.view.View;

import app.adapter.StateHolder;
import app.launch.AppScope;
import app.toggle.SwitchState;

public final class ClickHandler implements View.OnClickListener {
   public final int type;
   public final ToggleItem owner;

   public ClickHandler(ToggleItem owner, int type) {
      this.type = type;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            // Type 0 applies SwitchState.DEFAULT first. The follow-up runs only when the owner has
            // a holder, and that holder's target must be an AbstractHistoryActivity or the cast
            // throws.
            SwitchState state = SwitchState.DEFAULT;
            ToggleItem owner = this.owner;
            owner.applyState(state);
            StateHolder holder = owner.holder;
            if (holder != null) {
               NewsViewModel viewModel = ((AbstractHistoryActivity) holder.target).getHistoryViewModel();
               ad.H_2.y(AppScope.appScope, null, null, new FetchContentContinuation(viewModel, null), 3);
            }
            return;
         }
         default:
            this.owner.close();
            return;
      }
   }
}
