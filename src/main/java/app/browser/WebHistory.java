package app.browser;

import java.util.UUID;

import app.bookmark.DeleteStatus;
import app.bookmark.ItemType;

/** A row of table bookmark: a folder or a saved url, keyed by uuid. */
public final class WebHistory {
    private long uin;
    private ItemType type;
    private DeleteStatus deleteStatus;
    private String name;
    private String url;
    private int iconBgColor;
    private String parentId;
    private long createTime;
    private String uuid;
    private boolean isHide;
    private boolean isAdd;
    private long updateTime;

    public WebHistory(long uin, ItemType type, DeleteStatus deleteStatus, String name, String url, int iconBgColor,
                      String parentId, long createTime, String uuid, boolean isHide, boolean isAdd, long updateTime) {
        this.uin = uin;
        this.type = type;
        this.deleteStatus = deleteStatus;
        this.name = name;
        this.url = url;
        this.iconBgColor = iconBgColor;
        this.parentId = parentId;
        this.createTime = createTime;
        this.uuid = uuid;
        this.isHide = isHide;
        this.isAdd = isAdd;
        this.updateTime = updateTime;
    }

    /** A new EXIST row; a null uuid gets a random one, as the row is keyed by it. */
    public WebHistory(long uin, ItemType type, String name, String url, int iconBgColor, String parentId, String uuid,
                      long createTime) {
        this(uin, type, DeleteStatus.EXIST, name, url, iconBgColor, parentId, createTime,
                uuid != null ? uuid : UUID.randomUUID().toString(), false, false, createTime);
    }

    public WebHistory(long uin, ItemType type, String name, String url, int iconBgColor, String parentId, String uuid) {
        this(uin, type, name, url, iconBgColor, parentId, uuid, System.currentTimeMillis());
    }

    public long getUin() { return uin; }
    public ItemType getType() { return type != null ? type : ItemType.URL; }
    public DeleteStatus getDeleteStatus() { return deleteStatus; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public int getIconBgColor() { return iconBgColor; }
    public String getParentId() { return parentId; }
    public long getCreateTime() { return createTime; }
    public String getUuid() { return uuid; }
    public boolean isHide() { return isHide; }
    public boolean isAdd() { return isAdd; }
    public long getUpdateTime() { return updateTime; }

    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public void setDeleteStatus(DeleteStatus deleteStatus) { this.deleteStatus = deleteStatus; }
}
