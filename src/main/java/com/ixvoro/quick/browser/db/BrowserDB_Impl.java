package com.ixvoro.quick.browser.db;

import app.migration.BrowserDatabaseSchemaDelegate;
import app.migration.DatabaseMigration;

import browser.ActivityResultCallback;
import browser.ClickListener;

import app.browser.AggregationGarbageDao;
import app.browser.BarcodeValueList;
import app.browser.BookmarkDao;
import app.browser.BookmarkHost;
import app.browser.ActionHolder;
import app.browser.MultiLanguageConfigDao;
import app.browser.M3u8DownloadDao;
import app.browser.DownloadDao;
import app.browser.NavigationDao;
import app.browser.NewsDao;
import app.browser.ServiceHolder;
import app.browser.SpanHolder;
import app.browser.Wrapper;
import app.browser.WebHistoryDao;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Each accessor builds its object on the first call and returns that same instance afterwards.
 * Every accessor locks on this database object, so creating one object briefly blocks creation of
 * any other.
 */
public final class BrowserDB_Impl extends BrowserDB {
    /**
     * Fields are volatile so the unlocked null check in each accessor only ever sees a fully built
     * object. Without volatile, this double-checked pattern could hand a thread a half-constructed
     * instance.
     */
    public volatile BarcodeValueList barcodeValueList;
    public volatile Wrapper wrapper;
    public volatile M3u8DownloadDao browserRecordStore;
    public volatile WebHistoryDao webHistoryDao;
    public volatile BookmarkDao bookmarkDao;
    public volatile BookmarkHost bookmarkHost;
    public volatile ActionHolder actionHolder;
    public volatile AggregationGarbageDao componentHolder;
    public volatile MultiLanguageConfigDao multiRoleAdapter;
    public volatile DownloadDao downloadDao;
    public volatile NewsDao multiTypeHolder;
    public volatile NavigationDao resultHandler;
    public volatile SpanHolder spanHolder;
    public volatile ServiceHolder serviceHolder;

    @Override
    public final AggregationGarbageDao getAggregationGarbageDao() {
        AggregationGarbageDao componentHolder;
        // The fast path skips the lock once the field is set. The second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (this.componentHolder != null) {
            return this.componentHolder;
        }
        synchronized (this) {
            if (this.componentHolder == null) {
                this.componentHolder = new AggregationGarbageDao(this);
            }
            // Returns the value read while holding the lock instead of reading the volatile field
            // a second time.
            componentHolder = this.componentHolder;
        }
        return componentHolder;
    }

    @Override
    public final ServiceHolder getServiceHolder() {
        ServiceHolder serviceHolder;
        if (this.serviceHolder != null) {
            return this.serviceHolder;
        }
        synchronized (this) {
            if (this.serviceHolder == null) {
                this.serviceHolder = new ServiceHolder(this);
            }
            serviceHolder = this.serviceHolder;
        }
        return serviceHolder;
    }

    @Override
    public final Wrapper getWrapper() {
        Wrapper wrapper;
        if (this.wrapper != null) {
            return this.wrapper;
        }
        synchronized (this) {
            if (this.wrapper == null) {
                // The wrapper is configured in a local and stored only afterwards. This keeps the
                // unlocked read above from seeing it with its database or listeners still unset.
                Wrapper newWrapper = new Wrapper();
                newWrapper.database = this;
                newWrapper.resultCallback = new ActivityResultCallback(9);
                newWrapper.clickListener = new ClickListener(6);
                this.wrapper = newWrapper;
            }
            wrapper = this.wrapper;
        }
        return wrapper;
    }

    @Override
    public final WebHistoryDao getWebHistoryDao() {
        WebHistoryDao webHistoryDao;
        if (this.webHistoryDao != null) {
            return this.webHistoryDao;
        }
        synchronized (this) {
            if (this.webHistoryDao == null) {
                this.webHistoryDao = new WebHistoryDao(this);
            }
            webHistoryDao = this.webHistoryDao;
        }
        return webHistoryDao;
    }

    @Override
    public final BarcodeValueList getBarcodeValueList() {
        BarcodeValueList barcodeValueList;
        if (this.barcodeValueList != null) {
            return this.barcodeValueList;
        }
        synchronized (this) {
            if (this.barcodeValueList == null) {
                // Follows the same order as the wrapper: all fields are set before the object is
                // published to the volatile field.
                BarcodeValueList newList = new BarcodeValueList();
                newList.database = this;
                newList.resultCallback = new ActivityResultCallback(7);
                this.barcodeValueList = newList;
            }
            barcodeValueList = this.barcodeValueList;
        }
        return barcodeValueList;
    }

    @Override
    public final BookmarkHost getBookmarkHost() {
        BookmarkHost bookmarkHost;
        if (this.bookmarkHost != null) {
            return this.bookmarkHost;
        }
        synchronized (this) {
            if (this.bookmarkHost == null) {
                this.bookmarkHost = new BookmarkHost(this, 0);
            }
            bookmarkHost = this.bookmarkHost;
        }
        return bookmarkHost;
    }

    @Override
    public final SpanHolder getSpanHolder() {
        SpanHolder spanHolder;
        if (this.spanHolder != null) {
            return this.spanHolder;
        }
        synchronized (this) {
            if (this.spanHolder == null) {
                this.spanHolder = new SpanHolder(this);
            }
            spanHolder = this.spanHolder;
        }
        return spanHolder;
    }

    @Override
    public final M3u8DownloadDao getM3u8DownloadDao() {
        M3u8DownloadDao browserRecordStore;
        if (this.browserRecordStore != null) {
            return this.browserRecordStore;
        }
        synchronized (this) {
            if (this.browserRecordStore == null) {
                this.browserRecordStore = new M3u8DownloadDao(this);
            }
            browserRecordStore = this.browserRecordStore;
        }
        return browserRecordStore;
    }

    @Override
    public final MultiLanguageConfigDao getMultiLanguageConfigDao() {
        MultiLanguageConfigDao multiRoleAdapter;
        if (this.multiRoleAdapter != null) {
            return this.multiRoleAdapter;
        }
        synchronized (this) {
            if (this.multiRoleAdapter == null) {
                this.multiRoleAdapter = new MultiLanguageConfigDao(this);
            }
            multiRoleAdapter = this.multiRoleAdapter;
        }
        return multiRoleAdapter;
    }

    @Override
    public final NewsDao getNewsDao() {
        NewsDao multiTypeHolder;
        if (this.multiTypeHolder != null) {
            return this.multiTypeHolder;
        }
        synchronized (this) {
            if (this.multiTypeHolder == null) {
                this.multiTypeHolder = new NewsDao(this);
            }
            multiTypeHolder = this.multiTypeHolder;
        }
        return multiTypeHolder;
    }

    @Override
    public final BookmarkDao getBookmarkDao() {
        BookmarkDao bookmarkDao;
        if (this.bookmarkDao != null) {
            return this.bookmarkDao;
        }
        synchronized (this) {
            if (this.bookmarkDao == null) {
                this.bookmarkDao = new BookmarkDao(this);
            }
            bookmarkDao = this.bookmarkDao;
        }
        return bookmarkDao;
    }

    @Override
    public final ActionHolder getActionHolder() {
        ActionHolder actionHolder;
        if (this.actionHolder != null) {
            return this.actionHolder;
        }
        synchronized (this) {
            if (this.actionHolder == null) {
                this.actionHolder = new ActionHolder(this);
            }
            actionHolder = this.actionHolder;
        }
        return actionHolder;
    }

    @Override
    public final DownloadDao getDownloadDao() {
        DownloadDao downloadDao;
        if (this.downloadDao != null) {
            return this.downloadDao;
        }
        synchronized (this) {
            if (this.downloadDao == null) {
                this.downloadDao = new DownloadDao(this);
            }
            downloadDao = this.downloadDao;
        }
        return downloadDao;
    }

    @Override
    public final NavigationDao getNavigationDao() {
        NavigationDao resultHandler;
        if (this.resultHandler != null) {
            return this.resultHandler;
        }
        synchronized (this) {
            if (this.resultHandler == null) {
                this.resultHandler = new NavigationDao(this);
            }
            resultHandler = this.resultHandler;
        }
        return resultHandler;
    }

    // Tracker over all tables of this database
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Tables are named here by plain strings, so the compiler does not check them against the
        // schema. There are fifteen names, and both maps start empty.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "search_history", "webhistory", "quickicon", "navidata", "reportdata", "news_category", "news_detail", "news_read", "download_data", "m3u8_download_data", "FileData", "AggregationGarbageModel", "MultiLanguageConfig", "bookmark");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        // Each call creates a new delegate bound to this database.
        return new BrowserDatabaseSchemaDelegate(this);
    }

    // Automatic schema migrations between versions 2 and 5
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Each step raises the version by exactly one. For example, a version 3 database runs the
        // 3 to 4 step and then the 4 to 5 step, ending at 5.
        List<Migration> arrayList = new ArrayList<>();
        arrayList.add(new DatabaseMigration(2, 3, 1));
        arrayList.add(new DatabaseMigration(3, 4, 2));
        arrayList.add(new DatabaseMigration(4, 5, 3));
        return arrayList;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns a new, empty set on every call.
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Holds one entry for each accessor type, fourteen in all, each mapped to an empty list. A
        // type that is not listed here has no entry in the map.
        Map<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(Wrapper.class, Collections.emptyList());
        hashMap.put(WebHistoryDao.class, Collections.emptyList());
        hashMap.put(BarcodeValueList.class, Collections.emptyList());
        hashMap.put(NavigationDao.class, Collections.emptyList());
        hashMap.put(DownloadDao.class, Collections.emptyList());
        hashMap.put(M3u8DownloadDao.class, Collections.emptyList());
        hashMap.put(SpanHolder.class, Collections.emptyList());
        hashMap.put(BookmarkHost.class, Collections.emptyList());
        hashMap.put(NewsDao.class, Collections.emptyList());
        hashMap.put(ActionHolder.class, Collections.emptyList());
        hashMap.put(AggregationGarbageDao.class, Collections.emptyList());
        hashMap.put(MultiLanguageConfigDao.class, Collections.emptyList());
        hashMap.put(BookmarkDao.class, Collections.emptyList());
        hashMap.put(ServiceHolder.class, Collections.emptyList());
        return hashMap;
    }
}
