/*
 * Function0 whose type field picks one of two behaviours. Type 0 leaves a news screen after
 * showing the insert ad; any other type reports a timed-out connection wait, with a dump of both
 * pools.
 */
package app.browser.ui2;

import android.app.Activity;
import android.database.SQLException;

import com.ixvoro.quick.browser.BaseApplication;

import app.ads4.AdManager;
import app.util2.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
   public final int type;
   public final Object target;
   public final boolean flag;

   public DeferredAction(int type, Object target, boolean flag) {
      this.type = type;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final Object invoke() {
      boolean flag = this.flag;
      Object target = this.target;
      switch (this.type) {
         case 0: {
            Activity activity = (AbstractNewsActivity2) target;
            // Does nothing if the activity is already finishing or destroyed. Otherwise flag true
            // goes back home, and flag false finishes only this activity.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
               AdManager.showInsertAd(activity, "Ad_News_preview_back_home_insert", true, false, null, false);
               if (flag) {
                  BaseApplication application = BaseApplication.instance;
                  AppContextHolder.backToHome();
               } else {
                  activity.finish();
               }
            }
            return Unit.INSTANCE;
         }
         default: {
            t2.g_2 pool = (t2.g_2) target;
            // Flag true means the wait was for a reader connection, false for a writer. The
            // message lists the writer pool first, then the reader pool.
            String kind = flag ? "reader" : "writer";
            StringBuilder builder = new StringBuilder();
            builder.append("Timed out attempting to acquire a " + kind + " connection.");
            builder.append("\n\nWriter pool:\n");
            pool.u.d(builder);
            builder.append("Reader pool:");
            builder.append('\n');
            pool.n.d(builder);
            String message = builder.toString();
            try {
               // reports the timeout with SQLite result code 5 (busy)
               E.e_2.B(5, message);
               // If B returns instead of throwing, throw null raises a NullPointerException, which
               // this catch does not handle; a SQLException is printed and rethrown.
               throw null;
            } catch (SQLException e) {
               e.printStackTrace();
               throw e;
            }
         }
      }
   }
}
