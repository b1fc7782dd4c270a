/*
 * List item of view type 2 that carries a size and a color, as built by ComponentFactory.
 */
package app.browser.ui2;

public final class ColorItem extends ItemBase {
   public final int size;
   public final int color;

   public ColorItem(int size, int color) {
      this.size = size;
      this.color = color;
   }

   @Override
   public final int getViewType() {
      return 2;
   }
}
