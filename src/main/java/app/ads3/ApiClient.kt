package app.ads3

/**
 * The ad engine's registry of ad networks (AdSession.checkSupportAndLoad): one BaseAdapter per
 * network id, made on first use and kept.
 */
class ApiClient {
    private val services = HashMap<Int, BaseAdapter>()

    /** The network's adapter, or null for a network the engine has none for. */
    @Synchronized
    fun getService(id: Int): BaseAdapter? {
        services[id]?.let { return it }
        val created = create(id) ?: return null
        services[id] = created
        return created
    }

    private fun create(id: Int): BaseAdapter? = when (id) {
        22 -> TradPlusAdapter()
        26 -> AnyThinkInitializer()
        else -> null
    }

    companion object {
        @JvmField
        val instance = ApiClient()
    }
}
