/*
 * Pairs one WebView with an optional XhrJsBridge and an insertion-ordered string map that starts
 * empty.
 */
package J4;

import android.webkit.WebView;

import java.util.LinkedHashMap;

public final class WebViewHolder {

	public WebViewHolder(WebView webView) {
		this.webView = webView;

		this.entries = new LinkedHashMap<>();
	}

	public final WebView webView;
	public XhrJsBridge bridge;
	public final LinkedHashMap<String, String> entries;
	
}
