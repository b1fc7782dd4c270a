/*
 * Relays WebView find-in-page results to the host's pending BrowserUiController as a one-based
 * current match and a total.
 */
package J4;

import android.webkit.WebView;

import controller.BrowserUiController;

public final class FindResultListener implements WebView.FindListener {
	public final WebViewHost host;

	public FindResultListener(WebViewHost host) {
		this.host = host;
	}

	@Override
	public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
		if (numberOfMatches > 0) {
			// Converts the zero-based ordinal and clamps it, e.g. ordinal 4 with 4 matches shows
			// 4, not 5.
			int currentOrdinal = activeMatchOrdinal + 1;
			if (currentOrdinal > numberOfMatches) {
				currentOrdinal = numberOfMatches;
			}
			BrowserUiController activity = this.host.pendingCallback;
			if (activity != null) {
				activity.updateFindCount(2, currentOrdinal, numberOfMatches);
			}
		}
	}
}
