/*
 * Function0 whose type field picks what invoke yields: type 0 leaves for the news list and returns
 * Unit, types 1 and 2 each return a new adapter, and type 3 or any other returns a ColorItem.
 */
package app.browser.ui2;

import common.DimensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ComponentFactory implements Function0 {
   public final int type;
   public final HistoryBaseActivity context;

   public ComponentFactory(HistoryBaseActivity context, int type) {
      this.type = type;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      switch (this.type) {
         case 0:
            this.context.exitToNewsList();
            return Unit.INSTANCE;
         case 1:
            return new ContentAdapter(this.context);
         case 2:
            return new NewsAdapter2(this.context);
         case 3:
            // Type 3 gives a 6 dp item and any other type a 60 dp item, each with its own color
            // resource.
            return new ColorItem(DimensKt.dpToPx(6.0F), this.context.getColor(2131099789));
         default:
            return new ColorItem(DimensKt.dpToPx(60.0F), this.context.getColor(2131099778));
      }
   }
}
