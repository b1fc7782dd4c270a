package app.launch

/** The stored deep-link data (KEY_DEEP_LINK_*) that DeepLinkFetchAction sends for resolution. */
object DeepLinkKeys {
    /**
     * Marks the deep link as completed before dropping the stored data, so the other entry points
     * stop acting on it. Any storage failure is swallowed.
     */
    fun clearDeepLinkKeys() {
        runCatching {
            KeyValueStore.putValue(true, "KEY_HAS_COMPLETED_DEEP_LINK")
            KeyValueStore.remove("KEY_DEEP_LINK_TARGET_URI")
            KeyValueStore.remove("KEY_DEEP_LINK_SOURCE")
            KeyValueStore.remove("KEY_DEEP_LINK_DP_VALUE")
            KeyValueStore.remove("KEY_DEEP_LINK_CAMPAIGN")
        }
    }
}
