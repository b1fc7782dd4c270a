/*
 * Declares a Retrofit endpoint that POSTs an AdRequestBody to /dbid and suspends until an
 * ApiResponse arrives through the coroutine continuation.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdApi {
    @POST("/dbid")
    @Nullable
    Object postAdRequest(@Body @NotNull AdRequestBody adRequestBody, @NotNull kotlin.coroutines.Continuation<? super ApiResponse> continuation2);
}
