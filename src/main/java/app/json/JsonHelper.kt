package app.json

import com.google.gson.Gson

/** The app's shared Gson. */
object JsonHelper {
    private val shared: Gson by lazy { Gson() }

    @JvmStatic
    fun getGson(): Gson = shared
}
