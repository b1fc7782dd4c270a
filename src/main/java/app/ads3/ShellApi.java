/*
 * Retrofit suspend endpoint that posts to /shell/dinit with no body and resumes the continuation
 * with a RemoteAdConfig.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.POST;

public interface ShellApi {
    @POST("/shell/dinit")
    @Nullable
    Object fetchInitConfig(@NotNull kotlin.coroutines.Continuation<? super RemoteAdConfig> continuation);
}
