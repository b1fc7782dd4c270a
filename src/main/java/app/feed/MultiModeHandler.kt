package app.feed

import app.analytics.AnalyticsReporter
import app.core.JsonUtils
import com.google.gson.JsonObject
/*
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService
import kc.Vb_2
import kc.pi
import org.json.JSONException
import org.json.JSONObject
import t0.C0_2
import t4.CategoryItem
import android.view.View
*/

/**
 * R8-merged glue. Built for its app member, the ad engine's event report (logEvent, which
 * AdSession calls); nothing in the first commit constructs it, and its roles in library internals
 * (Facebook's SDK, an executor's shutdown, media3's FLAC/MIDI extractors, Firebase's component
 * registrar, window insets, a BRVAH view type getter, DivKit's JSON parser) wait in block comments.
 */
class MultiModeHandler(val mode: Int) {
/*
class MultiModeHandler(val mode: Int) : P5.a_2, a1.d_2, U7.f_2, f.b_2, x7.v_2, q.a_2, t0.v_2, y1.q_2 {
    override fun a(o: Any?) {
        o as com.facebook.l_2
    }

    /**
     * Shuts down the executor passed in; any other type throws ClassCastException.
     */
    override fun accept(o: Any?) {
        (o as ExecutorService).shutdown()
    }

    override fun apply_2(o: Any?): Any? {
        o as List<*>
        return null
    }

    override fun createExtractors(): Array<y1.n_2> {
        return arrayOf<y1.n_2>(z1.a_2(0))
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Mode 7 gives the FLAC extractor and any other mode gives the MIDI one. This throws if the
     * class cannot be loaded by name.
     */
    fun createExtractorConstructor(): Constructor<out y1.n_2>? {
        when (mode) {
            7 -> {
                // The FLAC extractor is only usable when its native library is available
                return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable")
                        .invoke(null)
                ) {
                    Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(y1.n_2::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                } else {
                    null
                }
            }
            else -> {
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                    .asSubclass(y1.n_2::class.java)
                    .getConstructor()
            }
        }
    }

    override fun h(container: u.L_2): Any? {
        return FirebaseInstallationsRegistrar.a(container)
    }

    override fun j(position: Int, list: List<*>): Int {
        // Throws if the list entry is not a CategoryItem.
        return (list[position] as CategoryItem).type
    }

    override fun onApplyWindowInsets(v: View, insets: C0_2): C0_2 {
        // Both modes behave the same: they pad the view by the insets from g(7) and return the
        // insets as received.
        when (mode) {
            10 -> {
                val systemBars = insets.a.g(7)
                v.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d)
                return insets
            }
            else -> {
                val systemBars = insets.a.g(7)
                v.setPadding(systemBars.a, systemBars.b, systemBars.c, systemBars.d)
                return insets
            }
        }
    }

*/
    companion object {
/*
        @JvmStatic
        @Throws(JSONException::class)
        fun parseFromJson(env: X2.e_2, json: JSONObject): pi {
            return (ac.a_2.b.Z8.value as Vb_2).a(env, json)
        }
*/

        @JvmStatic
        fun logEvent(jsonObject: JsonObject) {
            // The timestamp is added before reporting, so every reported event carries one.
            jsonObject.addProperty("timestamp", JsonUtils.currentTimestamp())
            AnalyticsReporter.logJsonEvent(jsonObject)
        }
    }
}
