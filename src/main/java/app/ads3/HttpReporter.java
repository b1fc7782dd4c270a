/*
 * Sends a GET request to a URL without waiting for the reply. It uses one OkHttpClient that is
 * built on first use behind a synchronized lazy and then shared. Null or empty URLs are ignored.
 * The call is enqueued through Firebase Performance's OkHttp wrapper with a new ApiClient as the
 * callback.
 */
package app.ads3;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.bookmark.DefaultValueSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class HttpReporter {
    public static final Object clientLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DefaultValueSupplier(15));

    public static void sendReport(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        // clientLazy is declared as Object, so it is cast back to Lazy and then to OkHttpClient
        // before the call is built.
        FirebasePerfOkHttpClient.enqueue(((OkHttpClient) ((Lazy) clientLazy).getValue()).newCall(request), new ApiClient());
    }
}
