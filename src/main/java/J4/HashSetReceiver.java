package J4;

import android.webkit.ValueCallback;

import java.util.HashSet;

public final class HashSetReceiver implements ValueCallback {
	@Override
	public final void onReceiveValue(Object obj) {
		HashSet hosts = MediaWebViewClient.blockedHosts;
	}
}
