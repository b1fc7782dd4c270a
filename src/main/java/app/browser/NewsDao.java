package app.browser;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import java.util.List;

/**
 * DAO of table news_detail in BrowserDB: news items kept on the device (a saved item, the
 * latest list), one row per news_id, read back by DatabaseQuery (kind 5).
 */
public final class NewsDao {
    public BrowserDB_Impl database;

    /** A News as a news_detail row; a row of the same news_id is replaced. */
    public final EntityInsertAdapter<News> insertAdapter = new EntityInsertAdapter<News>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `news_detail` (`news_id`,`publish_time`,`link_path`,`headline`,`org_img_path`,`img_path`,`thumbnail_path`,`video_url`,`content`,`media_id`,`media_name`,`media_icon`,`type`,`voice_url`,`web_view`,`src_image_wh`,`src_image_ratio`,`group`,`read`,`date`,`date_index`,`duration`,`like_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, News news) {
            statement.bindLong(1, news.getNewsId());
            statement.bindLong(2, news.getPublishTime());
            bindText(statement, 3, news.getLinkPath());
            bindText(statement, 4, news.getHeadline());
            bindText(statement, 5, news.getOrgImgPath());
            bindText(statement, 6, news.getImgPath());
            bindText(statement, 7, news.getThumbnailPath());
            bindText(statement, 8, news.getVideoUrl());
            bindText(statement, 9, news.getContent());
            statement.bindLong(10, news.getMediaId());
            bindText(statement, 11, news.getMediaName());
            bindText(statement, 12, news.getMediaIcon());
            statement.bindLong(13, news.getType2());
            bindText(statement, 14, news.getVoiceUrl());
            statement.bindLong(15, news.getWebView());
            bindText(statement, 16, news.getSrcImageWh());
            if (news.getSrcImageRatio() == null) {
                statement.bindNull(17);
            } else {
                statement.bindDouble(17, news.getSrcImageRatio());
            }
            statement.bindLong(18, news.getGroup());
            statement.bindLong(19, news.isRead() ? 1 : 0);
            bindText(statement, 20, news.getDate());
            bindLong(statement, 21, news.getDateIndex());
            bindLong(statement, 22, news.getDuration());
            bindLong(statement, 23, news.getLikeCount() == null ? null : news.getLikeCount().longValue());
        }
    };

    public NewsDao(BrowserDB_Impl database) {
        this.database = database;
    }

    static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    static void bindLong(SQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /** The stored item of newsId, or null. */
    public final News findByNewsId(long newsId) {
        return (News) DBUtil.performBlocking(database, true, false, new DatabaseQuery(newsId, 5));
    }

    /** Stores one item; returns its row id. */
    public final long insert(News news) {
        return DBUtil.performBlocking(database, false, true, c -> insertAdapter.insertAndReturnId(c, news));
    }

    public final void insertAll(List<News> items) {
        DBUtil.performBlocking(database, false, true, c -> {
            insertAdapter.insert(c, items);
            return null;
        });
    }
}
