/*
 * List item of view type 3; enabled is not read here.
 */
package app.browser.ui2;

public final class SpacerItem extends ItemBaseSimple {
   public boolean enabled;

   @Override
   public final int getViewType() {
      return 3;
   }
}
