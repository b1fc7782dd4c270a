/*
 * Keeps six shared DownloadDao instances, each built with 8, under separate static names.
 * LiteSchemaFactory passes arrayPool to every AdLoader2 it creates.
 */
package app.ads3;

import app.browser.DownloadDao;

public abstract class ObjectPools {

    public static final DownloadDao jsonPool = new DownloadDao(8);

    public static final DownloadDao cachePool = new DownloadDao(8);

    public static final DownloadDao stringPool = new DownloadDao(8);

    public static final DownloadDao bufferPool = new DownloadDao(8);

    public static final DownloadDao arrayPool = new DownloadDao(8);

    public static final DownloadDao objectPool = new DownloadDao(8);
}
