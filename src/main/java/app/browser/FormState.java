package app.browser;

import deferred.LazyValue;

import app.bookmark.BookmarkFolders;
import app.bookmark.DeleteStatus;
import app.launch.MediaUtilsKt;
import app.startup2.StartupManager;
import app.util2.AppContextHolder;

import com.ixvoro.quick.browser.BaseApplication;

import java.util.ArrayList;

public final class FormState {
    public int colorIndex;
    public String title;
    public String subtitle;
    public int folderColor;
    public String url;
    public long parentId;
    public boolean dirty;
    public long timestamp;
    public DeleteStatus deleteStatus;
    public int step;
    public String iconPath;
    public long rowId;
    public long enterRespId;
    public String summary;
    public long sequence;

    /**
     * A new form belongs to the current enterRespId, starts at step 1 and is marked EXIST.
     */
    public FormState() {
        StartupManager startupManager = StartupManager.INSTANCE;
        this.enterRespId = StartupManager.getEnterRespId();
        this.title = "";
        this.subtitle = "";
        LazyValue folders = BookmarkFolders.folders;
        BaseApplication instance = BaseApplication.instance;
        // The folder colour is read from the application context once, at construction.
        this.folderColor = BookmarkFolders.getFolderColor(AppContextHolder.getContext());
        this.url = "";
        this.iconPath = "";
        this.summary = "";
        ArrayList streamExtensions = MediaUtilsKt.streamExtensions;
        // Math.random() is always below 1, so the index runs from 0 to 5, e.g. 0.99 gives 5.
        this.colorIndex = (int) (Math.random() * 6);
        this.timestamp = System.currentTimeMillis();
        this.deleteStatus = DeleteStatus.EXIST;
        this.step = 1;
    }
}
