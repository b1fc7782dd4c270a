package app.push

import api.model.ApiClient
import api.model.FcmTokenRequest
import app.launch.AppScope
import app.launch.KeyValueStore
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** Uploads the pending FCM token (NEED_UP_FCM_TOKEN) to the server. */
object FcmTokenReporter {

    /** Reports [url] (the FCM token) unless it is empty; the pending flag is cleared on code 0. */
    @JvmStatic
    fun reportUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        AppScope.appScope.launch {
            ApiClient.service().registerFcmToken(FcmTokenRequest(url))
                .catch { it.printStackTrace() }
                .collect { response ->
                    if (response.code == 0) {
                        KeyValueStore.remove("NEED_UP_FCM_TOKEN")
                    }
                }
        }
    }
}
