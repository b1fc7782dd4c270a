/*
 * Updates the progress fields of download_data rows matching a url and fileName, using values
 * captured at construction. The update is applied only when invoke runs on a SQLiteConnection.
 * invoke binds seven parameters in the order their ? marks appear in the SQL, steps once, returns
 * the changed-row count and closes the statement.
 */
package app.browser;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;
import androidx.room.util.SQLiteConnectionUtil;

public final class UpdateDownloadProgress implements Function1 {
   public final long downloadSize;
   public final int progress;
   public final int state;
   public final String speed;
   public final String averageSpeed;
   public final String url;
   public final String fileName;

   public UpdateDownloadProgress(long downloadSize, int progress, int state, String speed, String averageSpeed, String url, String fileName) {
      this.downloadSize = downloadSize;
      this.progress = progress;
      this.state = state;
      this.speed = speed;
      this.averageSpeed = averageSpeed;
      this.url = url;
      this.fileName = fileName;
   }

   @Override
   public final Object invoke(Object arg) {
      // Primitive fields cannot be null and are bound directly; only the four strings need a null
      // branch.
      long downloadSize = this.downloadSize;
      int progress = this.progress;
      int state = this.state;
      SQLiteConnection database = (SQLiteConnection)arg;
      SQLiteStatement statement = database.prepare("update download_data set downloadSize = (?), progress = (?), state = (?), speed = (?),averageSpeed = (?) where url = (?) and fileName = (?)");
      try {
         statement.bindLong(1, downloadSize);
         // bindLong takes a long, so the int progress and state widen without loss.
         statement.bindLong(2, (long)progress);
         statement.bindLong(3, (long)state);

         String speed = this.speed;
         // A null speed writes SQL NULL into the column rather than leaving the old value.
         if(speed == null) {
            statement.bindNull(4);
         } else {
            statement.bindText(4, speed);
         }

         String averageSpeed = this.averageSpeed;
         if(averageSpeed == null) {
            statement.bindNull(5);
         } else {
            statement.bindText(5, averageSpeed);
         }

         String url = this.url;
         // A null url or fileName makes the where clause match nothing, so the update changes 0
         // rows.
         if(url == null) {
            statement.bindNull(6);
         } else {
            statement.bindText(6, url);
         }

         String fileName = this.fileName;
         if(fileName == null) {
            statement.bindNull(7);
         } else {
            statement.bindText(7, fileName);
         }

         statement.step();
         // Yields, e.g., 0 when no row matched or 1 for a single matching download, so callers can
         // tell whether anything was updated.
         return SQLiteConnectionUtil.getTotalChangedRows(database);
      } finally {
         statement.close();
      }
   }
}
