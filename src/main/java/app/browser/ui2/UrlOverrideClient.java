/*
 * WebView client that loads every requested URL in the same view and reports it as handled; a null
 * request loads the text "null".
 */
package app.browser.ui2;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if(view != null) {
         view.loadUrl(String.valueOf(request != null ? request.getUrl() : null));
      }
      return true;
   }
}
