/*
 * Keeps one untyped list and offers lookups over it. These cover classes assignable to a type,
 * handlers for a class, target types reachable from a source, and asset-backed web responses. It
 * can also append URL-encoded key=value strings. Each lookup casts every element to its own entry
 * type, so one instance is only used with one kind of element.
 */
package app.web

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.WebResourceResponse
import app.assetreader.AssetReader
import app.assets.AssetMapping
import app.assets.AssetRule
import app.handlers.HandlerEntry
import app.routing.RouteHandler
import app.targets.TargetEntry
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder
import java.util.Locale
import java.util.zip.GZIPInputStream

class WebRequestRouter : com.facebook.D_2 {

    /**
     * Holds whatever one use of the router needs. A lookup that meets an element of another type
     * throws ClassCastException.
     */
    val items: ArrayList<Any?>

    constructor(items: ArrayList<Any?>) {
        this.items = items
    }

    constructor(i: Int) {
        this.items = when (i) {
            4 -> arrayListOf()
            else -> arrayListOf()
        }
    }

    constructor(list: List<*>) {
        this.items = ArrayList(list)
    }

    /**
     * Appends the pair with the value URL-encoded as UTF-8, so a("q", "a b") adds "q=a+b".
     */
    override fun a(key: String, value: String) {
        val encoded = java.net.URLEncoder.encode(value, "UTF-8")
        items.add(
            String.format(
                java.util.Locale.US,
                "%s=%s",
                key,
                encoded,
            )
        )
    }

    /**
     * Returns true if any item's class is the type or one of its subclasses, and false for an
     * empty list.
     */
    fun containsAssignable(type: Class<*>): Boolean {
        for (item in items) {
            if (type.isAssignableFrom((item as RouteItem).javaClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Matches the class exactly, so subclasses of the type are not returned.
     */
    fun findByExactClass(type: Class<*>): RouteItem? {
        for (item in items) {
            val routeItem = item as RouteItem
            if (routeItem.javaClass == type) {
                return routeItem
            }
        }
        return null
    }

    /**
     * Locks on the router and returns the handler of the first entry in list order whose klass is
     * a supertype of the type. Earlier entries therefore win, and the result is null if none
     * matches.
     */
    fun findHandlerFor(type: Class<*>): RouteHandler? = synchronized(this) {
        items
            .asSequence()
            .map { it as HandlerEntry }
            .firstOrNull { it.klass.isAssignableFrom(type) }
            ?.handler
    }

    fun collectTargetsFor(
        source: Class<*>,
        targetType: Class<*>,
    ): ArrayList<Class<*>> = synchronized(this) {
        val result = ArrayList<Class<*>>()
        // When the source already fits the target type, only that type is returned and the entries
        // are not searched.
        if (targetType.isAssignableFrom(source)) {
            result.add(targetType)
            return result
        }

        // Otherwise this collects, in list order, each entry's target type that fits targetType
        // and whose source covers the source. Duplicates are skipped, and the result may be empty.
        items
            .asSequence()
            .map { it as TargetEntry }
            .filter { entry ->
                entry.sourceType.isAssignableFrom(source) &&
                    targetType.isAssignableFrom(entry.targetType) &&
                    !result.contains(entry.targetType)
            }
            .forEach { result.add(it.targetType) }

        return result
    }

    fun resolveAssetResponse(uri: Uri): WebResourceResponse? {
        for (item in items) {
            val rule = item as AssetRule
            // Only https requests for the rule's host under its path prefix are served from assets.
            val isHttp = uri.scheme.equals("http")
            val prefix = rule.prefix
            val mapping: AssetMapping? =
                if (isHttp || !uri.scheme.equals("http") && !uri.scheme.equals("https") ||
                    !uri.authority.equals(rule.host) || !uri.path.startsWith(prefix)
                ) {
                    null
                } else {
                    rule.mapping
                }
            if (mapping == null) {
                continue
            }
            // The prefix is used as a regular expression, and only its first match is removed.
            val path = uri.path.replaceFirst(Regex(prefix), "")
            val response = try {
                val reader = mapping.reader
                // A lone "/" keeps its slash; a longer path loses its leading slash, so
                // "/img/a.png" opens "img/a.png".
                val assetPath = if (path.length > 1 && path[0] == '/') {
                    path.substring(1)
                } else {
                    path
                }
                val stream: InputStream = reader.context.assets.open(assetPath, AssetManager.ACCESS_STREAMING)
                // .svgz assets are gzip-compressed, so they are unzipped while being read.
                val content: InputStream = if (assetPath.endsWith(".svgz")) GZIPInputStream(stream) else stream
                val mimeType = AssetReader.guessMimeType(path)
                WebResourceResponse(mimeType, null, content)
            } catch (e: IOException) {
                WebResourceResponse(null, null, null)
            }
            return response
        }
        // Null means no rule matched the request.
        return null
    }

    companion object {
        fun logItemNames(router: WebRequestRouter) {
            val itemNames = ArrayList<String?>()
            for (item in router.items) {
                itemNames.add((item as RouteItem).javaClass.getSimpleName())
            }
            java.lang.String.join(" | ", itemNames)
        }
    }
}
