/*
 * Gson-mapped request payload for the ad endpoint: one AdDetail describing the placement and
 * creative, plus a list of AdItem entries, each field written under the short JSON key from its
 * @SerializedName. Callers fill the objects through the setters, attach them with setDetail and
 * setItems, and pass the outer object to AdApi.postAdRequest, where it becomes the request body.
 * Both nested classes are static, so each can be built on its own before being attached.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AdRequestBody {
    /**
     * Stays null until setDetail is called, and a default Gson instance leaves null fields out of
     * the JSON.
     */
    @SerializedName("g9qj")
    @Nullable
    private AdDetail detail;
    /**
     * setItems stores the given list itself, with no copy, so later changes to that list show up
     * in the request.
     */
    @SerializedName("g1qm")
    @Nullable
    private List<AdItem> items;

    public AdRequestBody() {
    }

    /**
     * The int argument is ignored; every field keeps its default, exactly as with the no-argument
     * constructor.
     */
    public AdRequestBody(int i) {
    }

    public final static class AdDetail {
        @SerializedName("e8we")
        @Nullable
        private String name;
        @SerializedName("jpnj")
        @Nullable
        private String sceneName;
        @SerializedName("h3kv")
        @Nullable
        private String trackingKey;
        /**
         * Primitive int and long fields such as this are always serialized, and read 0 when never
         * set, unlike the nullable String fields that can be left out.
         */
        @SerializedName("u200")
        private int priority;
        @SerializedName("d7f1")
        private int count;
        @SerializedName("ohcl")
        @Nullable
        private String subtitle;
        @SerializedName("ikzn")
        @Nullable
        private String description;
        @SerializedName("b4xw")
        @Nullable
        private String imageUrl;
        @SerializedName("ija1")
        private int width;
        @SerializedName("uy7g")
        private int height;
        @SerializedName("u58q")
        @Nullable
        private String link;
        /**
         * No setter in this class writes expireTime, adId or loadTime, so from this class alone
         * they keep their defaults of 0 or null.
         */
        @SerializedName("xpvf")
        private long expireTime;
        @SerializedName("y5b2")
        @Nullable
        private String adId;
        @SerializedName("kn6h")
        @Nullable
        private String label;
        @SerializedName("f9o5")
        @Nullable
        private String category;
        @SerializedName("uhda")
        private long loadTime;
        @SerializedName("fb0s")
        private int status;

        public AdDetail() {
        }

        /**
         * The int argument is ignored, the same as in the outer class.
         */
        public AdDetail(int i) {
        }

        /**
         * The only writer of count in this class; it sets the field to 0 rather than decrementing
         * it.
         */
        public final void resetCount() {
            this.count = 0;
        }

        public final void setCategory(String category) {
            this.category = category;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final void setLink(String link) {
            this.link = link;
        }

        public final void setPriority(int priority) {
            this.priority = priority;
        }

        public final void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public final void setStatus(int status) {
            this.status = status;
        }

        public final void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public final void setTrackingKey(String trackingKey) {
            this.trackingKey = trackingKey;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        @Override
        public final String toString() {
            return "";
        }
    }

    /**
     * Width and height use the same keys "ija1" and "uy7g" as in AdDetail, so both objects
     * serialize their sizes under identical names.
     */
    public final static class AdItem {
        @SerializedName("ija1")
        private int width;
        @SerializedName("uy7g")
        private int height;
        @SerializedName("mby3")
        private long timestamp;
        @SerializedName("m302")
        @Nullable
        private String title;
        @SerializedName("oky2")
        @Nullable
        private String url;

        public AdItem() {
        }

        /**
         * The int argument is ignored.
         */
        public AdItem(int i) {
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setWidth(int width) {
            this.width = width;
        }

        public final void setUrl(String url) {
            this.url = url;
        }

        @Override
        public final String toString() {
            return "";
        }
    }

    /**
     * Returns the stored list as it is, or null when setItems has not been called.
     */
    public final List getItems() {
        return this.items;
    }

    /**
     * Accepts only an ArrayList, although the field is typed as List.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    public final void setDetail(AdDetail adDetail) {
        this.detail = adDetail;
    }

    @Override
    public final String toString() {
        return "";
    }
}
