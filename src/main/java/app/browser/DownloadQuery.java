/*
 * Runs one of eight parameterised SQLite statements against the SQLiteConnection handed to invoke.
 * The final queryId field picks the statement, and the final url and fileName fields fill its two
 * parameters. Cases 0 and 5 delete rows, 1 and 6 look up an id, and 2 and 3 map download_data rows
 * into MediaItem objects. Case 4 maps one m3u8_download_data row into BrowserSettings, and every
 * other id reads MultiLanguageConfig rows into CounterHolder objects. Each call prepares its own
 * statement, binds url as parameter 1 and fileName as parameter 2, steps it and closes it before
 * returning, so one instance can be invoked again.
 */
package app.browser;

import java.util.ArrayList;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;
import androidx.room.util.SQLiteConnectionUtil;

/**
 * As a Function1 the object can be passed as a block that receives a connection; invoke casts its
 * argument to SQLiteConnection, so any other argument type fails with ClassCastException.
 */
public final class DownloadQuery implements Function1 {
   // Selects which statement invoke runs against the database.
   public final int queryId;
   /**
    * Bound as parameter 1 of every statement, so it is compared with whichever column the first ?
    * belongs to; in the default case that is language.
    */
   public final String url;
   /**
    * Bound as parameter 2 of every statement; in cases 4 to 6 the second ? is compared with name,
    * and in the default case with key.
    */
   public final String fileName;

   /**
    * Note the argument order differs from the field order: queryId comes last.
    */
   public DownloadQuery(String url, String fileName, int queryId) {
      this.queryId = queryId;
      this.url = url;
      this.fileName = fileName;
   }

   @Override
   public final Object invoke(Object arg) {
      // An id outside 0 to 6 falls to default instead of failing.
      switch(this.queryId) {
         case 0: {
            SQLiteConnection database = (SQLiteConnection)arg;
            // Both conditions must hold, so a row that differs in either value is left alone.
            SQLiteStatement statement = database.prepare("delete from download_data  where url= (?) and fileName=(?)");
            try {
               String url = this.url;
               // SQL NULL never compares equal with =, so a null url makes the where clause match
               // no row and the delete changes nothing.
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               // A delete yields no result row, so a single step runs it to completion.
               statement.step();
               // Reads how many rows the last write on this connection changed, e.g. 2 if two rows
               // shared this url and fileName, and returns it boxed.
               return SQLiteConnectionUtil.getTotalChangedRows(database);
            } finally {
               statement.close();
            }
         }
         case 1: {
            // Only the first column of the first matching row is read; further matches are
            // ignored.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select id from download_data where url = ? and fileName = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               // A false step means no row matched, giving 0; the int cast keeps only the low 32
               // bits of the stored long id.
               Integer id = statement.step() ? (int)statement.getLong(0) : 0;
               return id;
            } finally {
               statement.close();
            }
         }
         case 2: {
            // All matching rows are mapped here, unlike case 3, which keeps only the first.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select * from download_data where fileName =(?) and url=(?)");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               // Positions are looked up by name once before any row is read, so the mapping below
               // does not depend on the column order of select *; a column absent from the result
               // makes getColumnIndexOrThrow throw before stepping.
               int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
               int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskId");
               int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
               int fileNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName");
               int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath");
               int downloadSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadSize");
               int totalSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalSize");
               int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
               int fileTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileType");
               int stateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
               int speedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "speed");
               int averageSpeedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "averageSpeed");
               int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createTime");
               int orgUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orgUrl");
               int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
               int playedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "played");
               int lastPlayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastplay");
               // Stays empty, not null, when no row matches.
               ArrayList list = new ArrayList<>();

               // Each step advances one row, and step returns false after the last one.
               while(statement.step()) {
                  // Every row yields a new MediaItem, so duplicate rows become separate list
                  // entries.
                  MediaItem item = new MediaItem();
                  // Integer columns are read with getLong and cast to int for int fields; text
                  // columns are checked with isNull first so a NULL column gives Java null.
                  item.type = (int)statement.getLong(idIndex);
                  item.version = (int)statement.getLong(taskIdIndex);
                  item.setName(statement.isNull(urlIndex) ? null : statement.getText(urlIndex));
                  item.setTitle(statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex));
                  item.setUrl(statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex));
                  item.size = statement.getLong(downloadSizeIndex);
                  item.modifiedTime = statement.getLong(totalSizeIndex);
                  item.priority = (int)statement.getLong(progressIndex);
                  item.setIconUrl(statement.isNull(fileTypeIndex) ? null : statement.getText(fileTypeIndex));
                  item.quality = (int)statement.getLong(stateIndex);
                  item.setDescription(statement.isNull(speedIndex) ? null : statement.getText(speedIndex));
                  item.setArtist(statement.isNull(averageSpeedIndex) ? null : statement.getText(averageSpeedIndex));
                  item.fileSize = statement.getLong(createTimeIndex);
                  item.album = statement.isNull(orgUrlIndex) ? null : statement.getText(orgUrlIndex);
                  item.duration = statement.getLong(durationIndex);
                  item.lastPlayTime = statement.getLong(playedIndex);
                  item.rowId = statement.getLong(lastPlayIndex);
                  list.add(item);
               }

               return list;
            } finally {
               statement.close();
            }
         }
         case 3: {
            // Same shape as case 2, but only the first matching row is mapped.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select * from download_data where url = (?) and fileName = (?)");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
               int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "taskId");
               int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
               int fileNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileName");
               int filePathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filePath");
               int downloadSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadSize");
               int totalSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalSize");
               int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
               int fileTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fileType");
               int stateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
               int speedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "speed");
               int averageSpeedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "averageSpeed");
               int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createTime");
               int orgUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orgUrl");
               int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
               int playedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "played");
               int lastPlayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastplay");
               // Stays null when no row matches, and null is what the caller then receives.
               MediaItem item = null;
               // if rather than while: any further matching rows are not read.
               if(statement.step()) {
                  item = new MediaItem();
                  item.type = (int)statement.getLong(idIndex);
                  item.version = (int)statement.getLong(taskIdIndex);
                  item.setName(statement.isNull(urlIndex) ? null : statement.getText(urlIndex));
                  item.setTitle(statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex));
                  item.setUrl(statement.isNull(filePathIndex) ? null : statement.getText(filePathIndex));
                  item.size = statement.getLong(downloadSizeIndex);
                  item.modifiedTime = statement.getLong(totalSizeIndex);
                  item.priority = (int)statement.getLong(progressIndex);
                  item.setIconUrl(statement.isNull(fileTypeIndex) ? null : statement.getText(fileTypeIndex));
                  item.quality = (int)statement.getLong(stateIndex);
                  item.setDescription(statement.isNull(speedIndex) ? null : statement.getText(speedIndex));
                  item.setArtist(statement.isNull(averageSpeedIndex) ? null : statement.getText(averageSpeedIndex));
                  item.fileSize = statement.getLong(createTimeIndex);
                  item.album = statement.isNull(orgUrlIndex) ? null : statement.getText(orgUrlIndex);
                  item.duration = statement.getLong(durationIndex);
                  item.lastPlayTime = statement.getLong(playedIndex);
                  item.rowId = statement.getLong(lastPlayIndex);
               }

               return item;
            } finally {
               statement.close();
            }
         }
         case 4: {
            // Here the second parameter, still taken from fileName, is compared with the name
            // column.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select * from m3u8_download_data where url = ? and name = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
               int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
               int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
               int redirectUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "redirectUrl");
               int totalSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalSize");
               int downloadSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadSize");
               int tsSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tsSize");
               int tsCompleteSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "tsCompleteSize");
               int createTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createTime");
               int durationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration");
               int dirIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dir");
               int thumbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb");
               int codecIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "codec");
               // Null unless the first step finds a row; later rows are not read.
               BrowserSettings settings = null;
               if(statement.step()) {
                  settings = new BrowserSettings();
                  settings.version = (int)statement.getLong(idIndex);
                  settings.title = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                  settings.subtitle = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                  settings.summary = statement.isNull(redirectUrlIndex) ? null : statement.getText(redirectUrlIndex);
                  // Nullable number columns go into boxed Long or Integer fields, so a NULL column
                  // stays null instead of becoming a number; e.g. a NULL tsSize leaves priority
                  // null.
                  settings.createTime = statement.isNull(totalSizeIndex) ? null : Long.valueOf(statement.getLong(totalSizeIndex));
                  settings.updateTime = statement.isNull(downloadSizeIndex) ? null : Long.valueOf(statement.getLong(downloadSizeIndex));
                  settings.priority = statement.isNull(tsSizeIndex) ? null : Integer.valueOf((int)statement.getLong(tsSizeIndex));
                  settings.rank = statement.isNull(tsCompleteSizeIndex) ? null : Integer.valueOf((int)statement.getLong(tsCompleteSizeIndex));
                  settings.lastOpened = statement.isNull(createTimeIndex) ? null : Long.valueOf(statement.getLong(createTimeIndex));
                  settings.lastSynced = statement.isNull(durationIndex) ? null : Long.valueOf(statement.getLong(durationIndex));
                  settings.sourceId = statement.isNull(dirIndex) ? null : statement.getText(dirIndex);
                  settings.source = statement.isNull(thumbIndex) ? null : statement.getText(thumbIndex);
                  settings.owner = statement.isNull(codecIndex) ? null : statement.getText(codecIndex);
               }

               return settings;
            } finally {
               statement.close();
            }
         }
         case 5: {
            // Both conditions must match; a null url or fileName matches no row, as in case 0.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("delete from m3u8_download_data where url = ? and name=?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               // Unlike case 0, the changed-row count is not read.
               statement.step();
            } finally {
               statement.close();
            }
            // Returned after the finally block has already closed the statement.
            return null;
         }
         case 6: {
            // Same lookup as case 1, run against m3u8_download_data with name as the second
            // column.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select id from m3u8_download_data where url = ? and name = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               // Same rule as case 1: 0 when absent, and the id is narrowed to int.
               Integer id = statement.step() ? (int)statement.getLong(0) : 0;
               return id;
            } finally {
               statement.close();
            }
         }
         default: {
            // The backquotes keep key, an SQL keyword, read as a column name; url is bound to
            // language and fileName to key.
            SQLiteStatement statement = ((SQLiteConnection)arg).prepare("select * from MultiLanguageConfig where language = ? and `key` = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindText(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindText(2, fileName);
               }

               int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
               int languageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "language");
               int keyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "key");
               int valueIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
               // Stays empty, not null, when nothing matches.
               ArrayList list = new ArrayList<>();

               while(statement.step()) {
                  String language = statement.isNull(languageIndex) ? null : statement.getText(languageIndex);
                  String key = statement.isNull(keyIndex) ? null : statement.getText(keyIndex);
                  String value = statement.isNull(valueIndex) ? null : statement.getText(valueIndex);
                  // The id is set after construction because the constructor takes only language,
                  // key and value.
                  CounterHolder holder = new CounterHolder(language, key, value);
                  holder.id = statement.getLong(idIndex);
                  list.add(holder);
               }

               return list;
            } finally {
               statement.close();
            }
         }
      }
   }
}
