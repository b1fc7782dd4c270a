/*
 * Sets a new deleteStatus and updateTime on one webhistory row when run on a SQLiteConnection, and
 * returns how many rows the update changed.
 */
package app.browser;

import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import androidx.room.util.SQLiteConnectionUtil;

import app.bookmark.DeleteStatus;

import kotlin.jvm.functions.Function1;

import convert.Converters;

public final class UpdateDeleteStatus implements Function1 {
    public final DeleteStatus deleteStatus;
    public final long updateTime;
    public final long id;
    public final long uin;

    public UpdateDeleteStatus(WebHistoryDao webHistoryDao, DeleteStatus deleteStatus, long updateTime, long id, long uin) {
        this.deleteStatus = deleteStatus;
        this.updateTime = updateTime;
        this.id = id;
        this.uin = uin;
    }

    @Override
    public final Object invoke(Object obj) {
        DeleteStatus deleteStatus = this.deleteStatus;
        long updateTime = this.updateTime;
        long id = this.id;
        long uin = this.uin;
        SQLiteConnection c = (SQLiteConnection) obj;
        // The row must match both id and uin, so a row with that id under another user is left
        // untouched.
        String sql = "update webhistory set deleteStatus = (?), updateTime = (?) where id= (?) and uin= (?)";
        SQLiteStatement prepare = c.prepare(sql);
        try {
            String deleteStatusStr = Converters.fromDeleteStatus(deleteStatus);
            // A null conversion binds NULL.
            if (deleteStatusStr == null) {
                prepare.bindNull(1);
            } else {
                prepare.bindText(1, deleteStatusStr);
            }
            prepare.bindLong(2, updateTime);
            prepare.bindLong(3, id);
            prepare.bindLong(4, uin);
            prepare.step();

            // Read on the same connection straight after step, so it counts this update: 0 when no
            // row matched.
            Object result = SQLiteConnectionUtil.getTotalChangedRows(c);
            return result;
        } finally {
            prepare.close();
        }
    }
}
