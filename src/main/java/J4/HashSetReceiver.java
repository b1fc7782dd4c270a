/*
 * Callback for a WebView script's string result, reading MediaWebViewClient's shared blocked-host
 * set.
 */
package J4;

import android.webkit.ValueCallback;

import java.util.HashSet;

public final class HashSetReceiver implements ValueCallback<String> {
	@Override
	public final void onReceiveValue(String obj) {
		HashSet hosts = MediaWebViewClient.blockedHosts;
	}
}
