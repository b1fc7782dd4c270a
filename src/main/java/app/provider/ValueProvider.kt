package app.provider

import app.launch.KeyValueStore

/**
 * Lazy values of the deep-link sheet, read from what DeepLinkCollector stored: 20 the target type
 * (-1 when none is stored), 21 the id of the stored news item (-1 when none).
 */
class ValueProvider(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        20 -> KeyValueStore.getInt("lkisdililjdfaaaaagssdf", -1)
        else -> KeyValueStore.getLong("lkisdililjdfgsdffggsdf", -1L)
    }
}
