package app.browser;

import com.ixvoro.quick.browser.db.BrowserDB_Impl;

import file.type.FileCategory;

/** DAO of table FileData in BrowserDB. */
public final class ServiceHolder {
    public BrowserDB_Impl database;

    public ServiceHolder(BrowserDB_Impl database) {
        this.database = database;
    }

    /** FileData.category holds the category name. */
    public static String fileTypeToString(ServiceHolder dao, FileCategory category) {
        return category.name();
    }

    /** Reads a stored category name back; an unknown name gives UNDEFINE. */
    public static FileCategory categoryFromName(String name) {
        try {
            return FileCategory.valueOf(name);
        } catch (IllegalArgumentException e) {
            return FileCategory.UNDEFINE;
        }
    }
}
