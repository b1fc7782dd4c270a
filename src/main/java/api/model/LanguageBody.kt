package api.model

import app.locale.LocaleManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The JSON body of the backend calls that take only the app language: {"lang": "<saved language>"}.
 */
fun languageBody(): RequestBody =
    ("{\"lang\":\"" + LocaleManager.getSavedLanguage() + "\"}").toRequestBody("application/json; charset=utf-8".toMediaType())
