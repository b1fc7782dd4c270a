package app.browser;

import app.bookmark.BookmarkFolders;
import app.bookmark.DeleteStatus;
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
        ArrayList folders = BookmarkFolders.folders;
        BaseApplication instance = BaseApplication.instance;
        // The folder colour is read from the application context once, at construction.
        this.folderColor = BookmarkFolders.getFolderColor(AppContextHolder.getContext());
        this.url = "";
        this.iconPath = "";
        this.summary = "";
        // app/launch/MediaUtilsKt.kt keeps streamExtensions private to its file (the read has no effect):
        // ArrayList streamExtensions = MediaUtilsKt.streamExtensions;
        // Math.random() is always below 1, so the index runs from 0 to 5, e.g. 0.99 gives 5.
        this.colorIndex = (int) (Math.random() * 6);
        this.timestamp = System.currentTimeMillis();
        this.deleteStatus = DeleteStatus.EXIST;
        this.step = 1;
    }

    // The webhistory table and the history list call the same fields by the column names below:
    // id rowId, uin enterRespId, name title, iconUrl/icon iconPath, iconBgColor/color folderColor,
    // firstName/label subtitle, localIcon summary, backgroundNumber colorIndex, createTime/time/day
    // timestamp (a day header's time is its day), updateTime sequence, isHide dirty, type step.
    public long getId() { return rowId; }
    public void setId(long id) { rowId = id; }
    public long getUin() { return enterRespId; }
    public void setUin(long uin) { enterRespId = uin; }
    public String getName() { return title; }
    public void setName(String name) { title = name; }
    public String getIconUrl() { return iconPath; }
    public void setIconUrl(String iconUrl) { iconPath = iconUrl; }
    public String getIcon() { return iconPath; }
    public int getIconBgColor() { return folderColor; }
    public void setIconBgColor(int color) { folderColor = color; }
    public int getColor() { return folderColor; }
    public String getFirstName() { return subtitle; }
    public void setFirstName(String firstName) { subtitle = firstName; }
    public String getLabel() { return subtitle; }
    public String getLocalIcon() { return summary; }
    public void setLocalIcon(String localIcon) { summary = localIcon; }
    public int getBackgroundNumber() { return colorIndex; }
    public void setBackgroundNumber(int number) { colorIndex = number; }
    public long getCreateTime() { return timestamp; }
    public void setCreateTime(long time) { timestamp = time; }
    public long getTime() { return timestamp; }
    public long getDay() { return timestamp; }
    public void setDay(long day) { timestamp = day; }
    public long getUpdateTime() { return sequence; }
    public void setUpdateTime(long time) { sequence = time; }
    public boolean isHide() { return dirty; }
    public void setHide(boolean hide) { dirty = hide; }
    public int getType() { return step; }
    public void setType(int type) { step = type; }
}
