package parser

import app.data.sync.parseXhrResource
import app.launch.AppScope
import com.google.gson.Gson
import kotlinx.coroutines.launch

/** Instagram GraphQL responses of a page. */
object InstagramParser {

    /**
     * A GraphQL query answer holds the post's media info under data.<query name> with an items list,
     * as the media info API answers it; the captured XHR with that part as its content goes to the
     * media info parser.
     */
    fun handleGraphQl(requestUrl: String, resource: String) {
        val gson = Gson()
        val root = gson.fromJson(resource, MutableMap::class.java) as? MutableMap<String, Any?> ?: return
        val response = root["response"] as? MutableMap<String, Any?> ?: return
        val data = (response["content"] as? Map<*, *>)?.get("data") as? Map<*, *> ?: return
        val media = data.values.firstOrNull { (it as? Map<*, *>)?.get("items") is List<*> } ?: return
        response["content"] = media
        val json = gson.toJson(root)
        AppScope.appScope.launch { parseXhrResource(json) }
    }
}
