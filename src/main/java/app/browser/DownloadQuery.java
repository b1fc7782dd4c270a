package app.browser;

import java.util.ArrayList;

import com.bumptech.glide.GlideRegistry;
import database.SqlCursor;
import database.SqlDatabase;
import kotlin.jvm.functions.Function1;
import util.DatabaseUtils;

/**
 * Runs one fixed statement, chosen by queryId, against the SqlDatabase passed to invoke, with url
 * and fileName as the two bound parameters. Every statement is closed in a finally block, so it is
 * released even when binding or reading throws.
 */
public final class DownloadQuery implements Function1 {
   // Selects which statement invoke runs against the database.
   public final int queryId;
   /**
    * Always bound as the first parameter. In the default case it is matched against language.
    */
   public final String url;
   /**
    * Always bound as the second parameter. Cases 4 to 6 match it against name, and the default
    * case matches it against key.
    */
   public final String fileName;

   public DownloadQuery(String url, String fileName, int queryId) {
      this.queryId = queryId;
      this.url = url;
      this.fileName = fileName;
   }

   /**
    * arg must be a SqlDatabase, or the cast throws ClassCastException. What comes back depends on
    * queryId: the DatabaseUtils.changes result, an Integer, a List, a MediaItem, a BrowserSettings
    * or null.
    */
   @Override
   public final Object invoke(Object arg) {
      switch(this.queryId) {
         case 0: {
            SqlDatabase database = (SqlDatabase)arg;
            SqlCursor statement = database.query("delete from download_data  where url= (?) and fileName=(?)");
            try {
               String url = this.url;
               // A null value is bound as SQL NULL, and "= NULL" is never true in SQL. So a null
               // url or fileName makes the statement match no rows, here and in every case below.
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               // The delete only runs on step, and changes is read after that.
               statement.step();
               return DatabaseUtils.changes(database);
            } finally {
               statement.close();
            }
         }
         case 1: {
            SqlCursor statement = ((SqlDatabase)arg).query("select id from download_data where url = ? and fileName = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               // Only the first row's id is read, and no match gives 0. The long id is narrowed to
               // int, so an id of 2147483648 comes back as -2147483648.
               Integer id = statement.step() ? (int)statement.getLong(0) : 0;
               return id;
            } finally {
               statement.close();
            }
         }
         case 2: {
            SqlCursor statement = ((SqlDatabase)arg).query("select * from download_data where fileName =(?) and url=(?)");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               // Column positions are looked up by name once, before stepping, and reused for
               // every row.
               int idIndex = GlideRegistry.columnIndex(statement, "id");
               int taskIdIndex = GlideRegistry.columnIndex(statement, "taskId");
               int urlIndex = GlideRegistry.columnIndex(statement, "url");
               int fileNameIndex = GlideRegistry.columnIndex(statement, "fileName");
               int filePathIndex = GlideRegistry.columnIndex(statement, "filePath");
               int downloadSizeIndex = GlideRegistry.columnIndex(statement, "downloadSize");
               int totalSizeIndex = GlideRegistry.columnIndex(statement, "totalSize");
               int progressIndex = GlideRegistry.columnIndex(statement, "progress");
               int fileTypeIndex = GlideRegistry.columnIndex(statement, "fileType");
               int stateIndex = GlideRegistry.columnIndex(statement, "state");
               int speedIndex = GlideRegistry.columnIndex(statement, "speed");
               int averageSpeedIndex = GlideRegistry.columnIndex(statement, "averageSpeed");
               int createTimeIndex = GlideRegistry.columnIndex(statement, "createTime");
               int orgUrlIndex = GlideRegistry.columnIndex(statement, "orgUrl");
               int durationIndex = GlideRegistry.columnIndex(statement, "duration");
               int playedIndex = GlideRegistry.columnIndex(statement, "played");
               int lastPlayIndex = GlideRegistry.columnIndex(statement, "lastplay");
               // Collects every matching row, so no match gives an empty list, never null.
               ArrayList list = new ArrayList<>();

               while(statement.step()) {
                  MediaItem item = new MediaItem();
                  // download_data columns land in MediaItem fields with other names: id in type,
                  // taskId in version, filePath via setUrl, createTime in fileSize, played in
                  // lastPlayTime and lastplay in rowId. Case 3 repeats this mapping, and the two
                  // must stay in step.
                  item.type = (int)statement.getLong(idIndex);
                  item.version = (int)statement.getLong(taskIdIndex);
                  // Text columns are checked with isNull, so a NULL reaches the setter as null.
                  // Numeric columns are read with getLong directly.
                  item.setName(statement.isNull(urlIndex) ? null : statement.getString(urlIndex));
                  item.setTitle(statement.isNull(fileNameIndex) ? null : statement.getString(fileNameIndex));
                  item.setUrl(statement.isNull(filePathIndex) ? null : statement.getString(filePathIndex));
                  item.size = statement.getLong(downloadSizeIndex);
                  item.modifiedTime = statement.getLong(totalSizeIndex);
                  item.priority = (int)statement.getLong(progressIndex);
                  item.setIconUrl(statement.isNull(fileTypeIndex) ? null : statement.getString(fileTypeIndex));
                  item.quality = (int)statement.getLong(stateIndex);
                  item.setDescription(statement.isNull(speedIndex) ? null : statement.getString(speedIndex));
                  item.setArtist(statement.isNull(averageSpeedIndex) ? null : statement.getString(averageSpeedIndex));
                  item.fileSize = statement.getLong(createTimeIndex);
                  item.album = statement.isNull(orgUrlIndex) ? null : statement.getString(orgUrlIndex);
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
            SqlCursor statement = ((SqlDatabase)arg).query("select * from download_data where url = (?) and fileName = (?)");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               int idIndex = GlideRegistry.columnIndex(statement, "id");
               int taskIdIndex = GlideRegistry.columnIndex(statement, "taskId");
               int urlIndex = GlideRegistry.columnIndex(statement, "url");
               int fileNameIndex = GlideRegistry.columnIndex(statement, "fileName");
               int filePathIndex = GlideRegistry.columnIndex(statement, "filePath");
               int downloadSizeIndex = GlideRegistry.columnIndex(statement, "downloadSize");
               int totalSizeIndex = GlideRegistry.columnIndex(statement, "totalSize");
               int progressIndex = GlideRegistry.columnIndex(statement, "progress");
               int fileTypeIndex = GlideRegistry.columnIndex(statement, "fileType");
               int stateIndex = GlideRegistry.columnIndex(statement, "state");
               int speedIndex = GlideRegistry.columnIndex(statement, "speed");
               int averageSpeedIndex = GlideRegistry.columnIndex(statement, "averageSpeed");
               int createTimeIndex = GlideRegistry.columnIndex(statement, "createTime");
               int orgUrlIndex = GlideRegistry.columnIndex(statement, "orgUrl");
               int durationIndex = GlideRegistry.columnIndex(statement, "duration");
               int playedIndex = GlideRegistry.columnIndex(statement, "played");
               int lastPlayIndex = GlideRegistry.columnIndex(statement, "lastplay");
               // Only the first matching row is read, and no match returns null.
               MediaItem item = null;
               if(statement.step()) {
                  item = new MediaItem();
                  item.type = (int)statement.getLong(idIndex);
                  item.version = (int)statement.getLong(taskIdIndex);
                  item.setName(statement.isNull(urlIndex) ? null : statement.getString(urlIndex));
                  item.setTitle(statement.isNull(fileNameIndex) ? null : statement.getString(fileNameIndex));
                  item.setUrl(statement.isNull(filePathIndex) ? null : statement.getString(filePathIndex));
                  item.size = statement.getLong(downloadSizeIndex);
                  item.modifiedTime = statement.getLong(totalSizeIndex);
                  item.priority = (int)statement.getLong(progressIndex);
                  item.setIconUrl(statement.isNull(fileTypeIndex) ? null : statement.getString(fileTypeIndex));
                  item.quality = (int)statement.getLong(stateIndex);
                  item.setDescription(statement.isNull(speedIndex) ? null : statement.getString(speedIndex));
                  item.setArtist(statement.isNull(averageSpeedIndex) ? null : statement.getString(averageSpeedIndex));
                  item.fileSize = statement.getLong(createTimeIndex);
                  item.album = statement.isNull(orgUrlIndex) ? null : statement.getString(orgUrlIndex);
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
            // url is bound first, and fileName is matched against the name column.
            SqlCursor statement = ((SqlDatabase)arg).query("select * from m3u8_download_data where url = ? and name = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               int idIndex = GlideRegistry.columnIndex(statement, "id");
               int urlIndex = GlideRegistry.columnIndex(statement, "url");
               int nameIndex = GlideRegistry.columnIndex(statement, "name");
               int redirectUrlIndex = GlideRegistry.columnIndex(statement, "redirectUrl");
               int totalSizeIndex = GlideRegistry.columnIndex(statement, "totalSize");
               int downloadSizeIndex = GlideRegistry.columnIndex(statement, "downloadSize");
               int tsSizeIndex = GlideRegistry.columnIndex(statement, "tsSize");
               int tsCompleteSizeIndex = GlideRegistry.columnIndex(statement, "tsCompleteSize");
               int createTimeIndex = GlideRegistry.columnIndex(statement, "createTime");
               int durationIndex = GlideRegistry.columnIndex(statement, "duration");
               int dirIndex = GlideRegistry.columnIndex(statement, "dir");
               int thumbIndex = GlideRegistry.columnIndex(statement, "thumb");
               int codecIndex = GlideRegistry.columnIndex(statement, "codec");
               // Stays null when no row matches.
               BrowserSettings settings = null;
               if(statement.step()) {
                  settings = new BrowserSettings();
                  settings.version = (int)statement.getLong(idIndex);
                  settings.title = statement.isNull(urlIndex) ? null : statement.getString(urlIndex);
                  settings.subtitle = statement.isNull(nameIndex) ? null : statement.getString(nameIndex);
                  settings.summary = statement.isNull(redirectUrlIndex) ? null : statement.getString(redirectUrlIndex);
                  // Numeric columns here are checked with isNull first, so a NULL comes through as
                  // a null Long or Integer.
                  settings.createTime = statement.isNull(totalSizeIndex) ? null : Long.valueOf(statement.getLong(totalSizeIndex));
                  settings.updateTime = statement.isNull(downloadSizeIndex) ? null : Long.valueOf(statement.getLong(downloadSizeIndex));
                  // tsSize and tsCompleteSize are narrowed to int before boxing.
                  settings.priority = statement.isNull(tsSizeIndex) ? null : Integer.valueOf((int)statement.getLong(tsSizeIndex));
                  settings.rank = statement.isNull(tsCompleteSizeIndex) ? null : Integer.valueOf((int)statement.getLong(tsCompleteSizeIndex));
                  settings.lastOpened = statement.isNull(createTimeIndex) ? null : Long.valueOf(statement.getLong(createTimeIndex));
                  settings.lastSynced = statement.isNull(durationIndex) ? null : Long.valueOf(statement.getLong(durationIndex));
                  settings.sourceId = statement.isNull(dirIndex) ? null : statement.getString(dirIndex);
                  settings.source = statement.isNull(thumbIndex) ? null : statement.getString(thumbIndex);
                  settings.owner = statement.isNull(codecIndex) ? null : statement.getString(codecIndex);
               }

               return settings;
            } finally {
               statement.close();
            }
         }
         case 5: {
            SqlCursor statement = ((SqlDatabase)arg).query("delete from m3u8_download_data where url = ? and name=?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               statement.step();
            } finally {
               statement.close();
            }
            // Unlike case 0, this delete reports no count, and it always returns null once the
            // statement is closed.
            return null;
         }
         case 6: {
            SqlCursor statement = ((SqlDatabase)arg).query("select id from m3u8_download_data where url = ? and name = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               // Same rule as case 1: the first id narrowed to int, or 0 when nothing matches.
               Integer id = statement.step() ? (int)statement.getLong(0) : 0;
               return id;
            } finally {
               statement.close();
            }
         }
         // Any queryId outside 0 to 6 lands here. key is backquoted so it is read as a column
         // name.
         default: {
            SqlCursor statement = ((SqlDatabase)arg).query("select * from MultiLanguageConfig where language = ? and `key` = ?");
            try {
               String url = this.url;
               if(url == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, url);
               }

               String fileName = this.fileName;
               if(fileName == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, fileName);
               }

               int idIndex = GlideRegistry.columnIndex(statement, "id");
               int languageIndex = GlideRegistry.columnIndex(statement, "language");
               int keyIndex = GlideRegistry.columnIndex(statement, "key");
               int valueIndex = GlideRegistry.columnIndex(statement, "value");
               ArrayList list = new ArrayList<>();

               while(statement.step()) {
                  String language = statement.isNull(languageIndex) ? null : statement.getString(languageIndex);
                  String key = statement.isNull(keyIndex) ? null : statement.getString(keyIndex);
                  String value = statement.isNull(valueIndex) ? null : statement.getString(valueIndex);
                  // id is not a constructor argument, so it is set on the holder afterwards.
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
