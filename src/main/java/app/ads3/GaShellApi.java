/*
 * Retrofit suspend endpoint that posts a config body to /shell/ga/dinit and resumes the
 * continuation with a CappingConfig.
 */
package app.ads3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GaShellApi {
    @POST("/shell/ga/dinit")
    @Nullable
    Object fetchGaInit(@Body @NotNull ConfigResponse2 configResponse, @NotNull kotlin.coroutines.Continuation<? super CappingConfig> continuation);
}
