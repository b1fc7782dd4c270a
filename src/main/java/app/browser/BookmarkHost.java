package app.browser;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.billing.BillingDialogs;
import app.billing.VerifyCallback;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;
import com.ixvoro.quick.browser.ui.vip.VipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0: DAO of table news_category in BrowserDB (callers: categoryDao()): the stored news
 * categories. Kind 4: the VIP page's restore, told how the server's check of the purchase went.
 */
public final class BookmarkHost implements VerifyCallback {
    public final BrowserDB_Impl database;
    public final VipActivity activity;
    public final int kind;

    public BookmarkHost(BrowserDB_Impl database, int kind) {
        this.database = database;
        this.activity = null;
        this.kind = kind;
    }

    public BookmarkHost(VipActivity activity, int kind) {
        this.database = null;
        this.activity = activity;
        this.kind = kind;
    }

    /** The check did not go through: the order waits under VERIFY_REQ and the page stays as it is. */
    @Override
    public void onStarted() {
        activity.dismissLoadingDialog();
    }

    /** The server took the purchase: the user level follows the server's and the page shows VIP. */
    @Override
    public void onSuccess(String goodsId) {
        BillingDialogs.INSTANCE.tryShowDialog(true, true);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.dismissLoadingDialog();
            activity.showSubscribedState();
        }
    }

    /** Every category, highest order_num first. */
    @SuppressWarnings("unchecked")
    public final List<ItemId> getAll() {
        return DBUtil.performBlocking(database, true, false, c -> {
            SQLiteStatement cursor = c.prepare("select * from news_category ORDER BY order_num DESC");
            try {
                int columnCategoryTopId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "category_top_id");
                int columnCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "category_id");
                int columnName = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "name");
                int columnOrderNum = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "order_num");
                int columnSelect = SQLiteStatementUtil.getColumnIndexOrThrow(cursor, "select");
                List<ItemId> ret = new ArrayList<>();
                while (cursor.step()) {
                    // The select column reads as true for any nonzero value.
                    ret.add(new ItemId(
                            cursor.getLong(columnCategoryTopId),
                            cursor.getLong(columnCategoryId),
                            cursor.isNull(columnName) ? null : cursor.getText(columnName),
                            (int) cursor.getLong(columnOrderNum),
                            cursor.getLong(columnSelect) != 0));
                }
                return ret;
            } finally {
                cursor.close();
            }
        });
    }
}
