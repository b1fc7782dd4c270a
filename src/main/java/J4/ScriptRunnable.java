/*
 * A Runnable that, when run, passes its WebView and script to the static
 * MediaWebViewClient.findPlaylists; both mode branches make the same call.
 */
package J4;

import android.webkit.WebView;

public final class ScriptRunnable implements Runnable {
	public final MediaWebViewClient client;
	public final String script;
	public final int mode;

	public final WebView webView;

	public ScriptRunnable(MediaWebViewClient client, WebView webView, String script, int mode) {
		this.mode = mode;
		this.client = client;
		this.webView = webView;
		this.script = script;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				MediaWebViewClient host = this.client;
				// getClass throws NullPointerException when client is null, although the static
				// call never uses it.
				host.getClass();
				MediaWebViewClient.findPlaylists(webView, this.script);
				return;
			default:
				host = this.client;
				host.getClass();
				MediaWebViewClient.findPlaylists(webView, this.script);
				return;
		}
	}
}
