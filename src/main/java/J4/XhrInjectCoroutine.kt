/*
 * Prepares a page for XHR capture in two checks, each awaiting an evaluateJavascript result
 * through ValueReceiver. If the page has no XHRInterface, the holder's XhrJsBridge is created once
 * and exposed under that name. If _originalXHR is undefined, a script is joined from two decrypted
 * asset files, cached in the holder's entries and evaluated. Later runs then skip the asset reads.
 */
package J4

import android.webkit.WebView
import app.launch.AesCrypto
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

class XhrInjectCoroutine(
    private val state: WebViewHolder,
    private val webView: WebView,
    private val js: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val ctx = webView.context

        // 1. 注入 XHRInterface（如果还没注入）
        val ifaceExists = suspendCoroutine<String?> { cont ->
            try {
                webView.evaluateJavascript(
                    "javascript:typeof XHRInterface === 'undefined'",
                    ValueReceiver(cont)
                )
            } catch (e: Throwable) {
                // Resuming with the failure makes the exception surface from this suspend call.
                cont.resumeWith(Result.failure(e))
            }
        }
        // The JS result is text; toBoolean is true only for "true", ignoring case, and false for
        // null.
        if (ifaceExists.toBoolean()) {
            if (state.bridge == null) {
                state.bridge = XhrJsBridge(webView)
            }
            // The bridge is kept in the holder, so the same object is registered again on each
            // page that lacks the interface.
            webView.addJavascriptInterface(
                state.bridge ?: throw UninitializedPropertyAccessException("xhrInterface"),
                "XHRInterface"
            )
        }

        // 2. 确保 _originalXHR 存在
        val needOriginal = suspendCoroutine<String?> { cont ->
            try {
                webView.evaluateJavascript(
                    "javascript:typeof _originalXHR === 'undefined'",
                    ValueReceiver(cont)
                )
            } catch (e: Throwable) {
                cont.resumeWith(Result.failure(e))
            }
        }
        if (needOriginal.toBoolean()) {
            val cache = state.entries
            var script = cache["_originalXHR"]
            // An empty cached script counts as absent and is rebuilt.
            if (script == null || script.length == 0) {
                val assets = ctx.resources.assets
                val sb = StringBuilder("javascript:")
                sb.append(
                    BufferedReader(InputStreamReader(assets.open("ds_sx"), Charsets.UTF_8), 8192)
                        .use { AesCrypto.decrypt(it.readText()) }
                )
                // Separates the two decrypted sources with a line break.
                sb.append('\n')
                sb.append(
                    BufferedReader(InputStreamReader(assets.open("ds_sm"), Charsets.UTF_8), 8192)
                        .use { AesCrypto.decrypt(it.readText()) }
                )
                script = sb.toString().also { cache.put("_originalXHR", it) }
            }
            if (script != null) {
                suspendCoroutine<String?> { cont ->
                    try {
                        webView.evaluateJavascript(script, ValueReceiver(cont))
                    } catch (e: Throwable) {
                        cont.resumeWith(Result.failure(e))
                    }
                }
            }
        }
    }
}
