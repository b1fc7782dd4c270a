/*
 * Gson model for remote ad configuration: an enabled flag, a version and an optional ConfigGroup.
 * The group holds placement entries, network entries that each carry their own waterfall list, and
 * a price-floor multiplier. Field initializers supply the defaults, since Gson builds these
 * classes through their no-arg constructors and leaves a field unchanged when its key is missing.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告配置
 */
@SuppressWarnings({"AlibabaAvoidManuallyCreateThread", "AlibabaUndefineMagicConstant"})
public final class RemoteAdConfig {
    // Stays true when the key is missing.
    @SerializedName("dzby")
    private boolean enabled = true;

    @SerializedName("unr5")
    private int version;

    @SerializedName("qzc6")
    @Nullable
    private ConfigGroup group;

    public final ConfigGroup getGroup() {
        return group;
    }

    // All three members may be null, so callers must handle a group whose lists or floor are
    // absent.
    public static final class ConfigGroup {
        @SerializedName("uxy4")
        @Nullable
        private List<PlacementConfig> placements;

        @SerializedName("mi7q")
        @Nullable
        private List<NetworkConfig> networks;

        @SerializedName("lwq7")
        @Nullable
        private PriceFloorConfig priceFloor;

        public final List<PlacementConfig> getPlacements() {
            return this.placements;
        }


        public final List<NetworkConfig> getNetworks() {
            return this.networks;
        }

        public final PriceFloorConfig getPriceFloor() {

            return this.priceFloor;
        }
    }

    public static final class PlacementConfig {

        @SerializedName("yf6y")
        private int priority = 4;

        @SerializedName("ll7t")
        @NotNull
        private String placementId = "";

        public final int getPriority() {
            return this.priority;
        }

        public final String getPlacementId() {
            return this.placementId;
        }
    }

    public static final class NetworkConfig {
        /**
         * Uses the same key string that the bid adapters and AppOpenAdAdapter read from their
         * extras maps.
         */
        @SerializedName("y5b2")
        @NotNull
        private String adId = "";

        @SerializedName("se6c")
        private int priority = 2;

        /**
         * weight has no initializer, so a missing weight reads as 0.
         */
        @SerializedName("sjze")
        private int weight;

        /**
         * Defaults to 2 when the key is missing.
         */
        @SerializedName("qkxh")
        private int maxCount = 2;

        @SerializedName("udqh")
        @Nullable
        private List<WaterfallConfig> waterfalls;

        public final int getPriority() {
            return this.priority;
        }


        public final List<WaterfallConfig> getWaterfalls() {
            return this.waterfalls;
        }

        public final int getMaxCount() {
            return this.maxCount;
        }


        public final String getAdId() {
            return this.adId;
        }

        public final int getWeight() {
            return this.weight;
        }
    }

    // One waterfall step under a network. Numeric fields without an initializer read as 0 when
    // their key is missing; for example, a missing timeout gives timeoutMillis 0.
    public static final class WaterfallConfig {
        @SerializedName("tqqm")
        @NotNull
        private String name = "";
        @SerializedName("yf6y")
        private int priority = 4;
        @SerializedName("ilq3")
        private int sortOrder;
        @SerializedName("eynv")
        private double floor;
        @SerializedName("mby3")
        private long timeoutMillis;
        @SerializedName("mtpx")
        private int retryCount;
        @SerializedName("jor5")
        private int maxCount;

        public final String getName() {
            return this.name;
        }

        public final int getPriority() {
            return this.priority;
        }

        public final int getSortOrder() {
            return this.sortOrder;
        }

        public final double getFloor() {
            return this.floor;
        }

        public final long getTimeoutMillis() {
            return this.timeoutMillis;
        }

        public final int getRetryCount() {
            return this.retryCount;
        }

        public final int getMaxCount() {
            return this.maxCount;
        }
    }

    public static final class PriceFloorConfig {
        /**
         * Defaults to 1.0 when the key is missing.
         */
        @SerializedName("t7k0")
        private double multiplier = 1.0d;

        public final double getMultiplier() {
            return this.multiplier;
        }
    }
}
