package app.ads3;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.bookmark.DefaultValueSupplier;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.http.RequestBuilder;
import app.lang.LazyFactory;
import app.lang.LazyHolder;
import app.lang.LazyMode;

/**
 * One HTTP client is created lazily, with synchronized initialization, and shared by all reports.
 */
public abstract class HttpReporter {
    public static final Object clientLazy = LazyFactory.create(LazyMode.SYNCHRONIZED, new DefaultValueSupplier(15));

    /**
     * A null or empty URL is dropped without a request.
     */
    public static void sendReport(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.url(str);
        requestBuilder.prepare();
        HttpRequest build = requestBuilder.build();
        // Enqueued asynchronously through the Firebase wrapper, so the call is traced and the
        // caller never blocks.
        FirebasePerfOkHttpClient.enqueue(((HttpClient) ((LazyHolder) clientLazy).getValue()).newCall(build), new ApiClient());
    }
}
