/*
 * Defers writing one MediaItem until invoke supplies a SQLiteConnection. The write then goes
 * through one of three writer objects held by a DownloadDao, chosen by kind.
 */
package app.browser;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class WriterDispatcher implements Function1 {
   // Selects which adapter of the DAO writes the item.
   public final int kind;
   public final DownloadDao writers;
   public final MediaItem data;

   public WriterDispatcher(DownloadDao writers, MediaItem data, int kind) {
      this.kind = kind;
      this.writers = writers;
      this.data = data;
   }

   @Override
   public final Object invoke(Object arg) {
      int kind = this.kind;
      SQLiteConnection db = (SQLiteConnection)arg;

      // 0 picks callback and 1 picks clickListener; every other value, negative included, uses
      // secondClickListener, and each branch returns null.
      switch(kind) {
         case 0:
            this.writers.callback.write(db, this.data);
            return null;
         case 1:
            this.writers.clickListener.write(db, this.data);
            return null;
         default:
            this.writers.secondClickListener.write(db, this.data);
            return null;
      }
   }
}
