package app.launch

import androidx.camera.view.PreviewView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
// The other cases' classes: library internals (Firebase components, WorkManager, media3, AppLovin), not the app's:
/*
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.util.Base64
import app.bookmark.BookmarkItem
import app.browser.FormState
import com.applovin.impl.a3_2
import com.applovin.impl.v4_2
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.io.ByteArrayOutputStream
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ScheduledExecutorService
*/

// Shared callback implementation; [type] selects what each callback does.
// Its other interfaces are library internals (obfuscated), not the app's:
/*
class DispatchHandler(val type: Int) : OnCompleteListener<Any?>, U7.f_2, SuccessContinuation<Any?, Any?>, M1.g_2, H7.j, y1.q_2, S6.h_2, U7.g_2, u8.a_2, Vb.B_2, OnFailureListener, Wb.c_2, q.a_2, P5.a_2 {
*/
class DispatchHandler(val type: Int) : OnCompleteListener<Any?>, SuccessContinuation<Any?, Any?>, OnFailureListener {

    /**
     * Always uses type 5; the view is not kept.
     */
    constructor(view: PreviewView) : this(5)

    // The library internals' callbacks (Firebase component registrars and executors, WorkManager's
    // work-spec cursor reads, media3 extractors, AppLovin), and the history and bookmark rows' view
    // types (kinds 27 and 28, whose list adapters are the browser's and not in the build):
    /*
    override fun a(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.components
    }

    /**
     * Each branch casts obj to its own class and throws ClassCastException when it holds another.
     */
    override fun apply_2(obj: Any?): Any? {
        return when (this.type) {
            7 -> obj as S1.r_2
            9 -> {
                val cursor = obj as Cursor
                val arrayList = ArrayList<Any>()
                // Reads from the cursor's current position to the end; the cursor is not closed
                // here.
                while (cursor.moveToNext()) {
                    val backendName = cursor.getString(1) ?: throw NullPointerException("Null backendName")
                    val priorityFromInt = V6.a_2.b(cursor.getInt(2))
                    // Column 1 must be non-null; column 3 is optional Base64 text, decoded with
                    // default flags.
                    val encoded = cursor.getString(3)
                    arrayList.add(L6.j(backendName, if (encoded == null) null else Base64.decode(encoded, 0), priorityFromInt))
                }
                arrayList
            }
            13 -> {
                val bundle = obj as Bundle
                // Spans are rebuilt only when both text and span list are present. Type codes 1 to
                // 4 match those written by type 14; any other code is skipped.
                var charSequence: CharSequence? = bundle.getCharSequence(Z0.b_2.r)
                if (charSequence != null) {
                    val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(Z0.b_2.s)
                    if (parcelableArrayList != null) {
                        val spannableString = SpannableString.valueOf(charSequence)
                        charSequence = spannableString
                        for (spanEntry in parcelableArrayList) {
                            val start = spanEntry.getInt(Z0.d_2.a)
                            val end = spanEntry.getInt(Z0.d_2.b)
                            val flags = spanEntry.getInt(Z0.d_2.c)
                            val spanType = spanEntry.getInt(Z0.d_2.d, -1)
                            val spanBundle = spanEntry.getBundle(Z0.d_2.e)
                            if (spanType == 1) {
                                // Types 1, 2 and 4 need their extras bundle and value; a missing
                                // one throws NullPointerException.
                                spannableString.setSpan(Z0.g_2(spanBundle!!.getString(Z0.g_2.c)!!, spanBundle.getInt(Z0.g_2.d)), start, end, flags)
                            } else if (spanType == 2) {
                                spannableString.setSpan(Z0.h_2(spanBundle!!.getInt(Z0.h_2.d), spanBundle.getInt(Z0.h_2.e), spanBundle.getInt(Z0.h_2.f)), start, end, flags)
                            } else if (spanType == 3) {
                                spannableString.setSpan(Z0.e_2(), start, end, flags)
                            } else if (spanType == 4) {
                                spannableString.setSpan(Z0.i_2(spanBundle!!.getString(Z0.i_2.b)!!), start, end, flags)
                            }
                        }
                    }
                }
                val alignment = bundle.getSerializable(Z0.b_2.t) as Layout.Alignment?
                val multiRowAlignment = bundle.getSerializable(Z0.b_2.u) as Layout.Alignment?
                var bitmap = bundle.getParcelable<Bitmap>(Z0.b_2.v)
                // A parcelable bitmap takes precedence; otherwise the PNG bytes written by type 14
                // are decoded.
                if (bitmap == null) {
                    val byteArray = bundle.getByteArray(Z0.b_2.w)
                    bitmap = if (byteArray != null) BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) else null
                }
                // -3.4028235E38f (-Float.MAX_VALUE) and Int.MIN_VALUE are the values used below
                // when a key is absent.
                var line = -3.4028235E38f
                val lineType: Int
                // Line and its type are read only as a pair; if either key is missing, both keep
                // the absent values.
                if (bundle.containsKey(Z0.b_2.x) && bundle.containsKey(Z0.b_2.y)) {
                    line = bundle.getFloat(Z0.b_2.x)
                    lineType = bundle.getInt(Z0.b_2.y)
                } else {
                    lineType = Int.MIN_VALUE
                }
                val lineAnchor = if (bundle.containsKey(Z0.b_2.z)) bundle.getInt(Z0.b_2.z) else Int.MIN_VALUE
                val position = if (bundle.containsKey(Z0.b_2.A)) bundle.getFloat(Z0.b_2.A) else -3.4028235E38f
                val positionAnchor = if (bundle.containsKey(Z0.b_2.B)) bundle.getInt(Z0.b_2.B) else Int.MIN_VALUE
                var textSize = -3.4028235E38f
                val textSizeType: Int
                // Same pairing for text size: key D holds the size, key C its type.
                if (bundle.containsKey(Z0.b_2.D) && bundle.containsKey(Z0.b_2.C)) {
                    textSize = bundle.getFloat(Z0.b_2.D)
                    textSizeType = bundle.getInt(Z0.b_2.C)
                } else {
                    textSizeType = Int.MIN_VALUE
                }
                val size = if (bundle.containsKey(Z0.b_2.E)) bundle.getFloat(Z0.b_2.E) else -3.4028235E38f
                val bitmapHeight = if (bundle.containsKey(Z0.b_2.F)) bundle.getFloat(Z0.b_2.F) else -3.4028235E38f
                val containsKey = bundle.containsKey(Z0.b_2.G)
                // Without key G the color defaults to -16777216.
                val windowColor = if (containsKey) bundle.getInt(Z0.b_2.G) else -16777216
                // True only when the flag is set and a color was actually stored.
                val windowColorSet = if (bundle.getBoolean(Z0.b_2.H, false)) containsKey else false
                var verticalType = Int.MIN_VALUE
                if (bundle.containsKey(Z0.b_2.I)) {
                    verticalType = bundle.getInt(Z0.b_2.I)
                }
                // A missing key J gives 0.0f rather than the absent value.
                Z0.b_2(charSequence, alignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, if (bundle.containsKey(Z0.b_2.J)) bundle.getFloat(Z0.b_2.J) else 0.0f)
            }
            // Writes every field unconditionally, so a bundle from here always has the keys the
            // type 13 branch checks for.
            14 -> {
                val cue = obj as Z0.b_2
                val bundle = Bundle()
                val text = cue.a
                if (text != null) {
                    bundle.putCharSequence(Z0.b_2.r, text)
                    if (text is Spanned) {
                        val spanned: Spanned = text
                        val spanBundles = ArrayList<Bundle>()
                        // Each span class gets a fixed type code (1 to 4) that type 13 uses to
                        // rebuild it.
                        for (span in spanned.getSpans(0, spanned.length, Z0.g_2::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putString(Z0.g_2.c, span.a)
                            spanBundle.putInt(Z0.g_2.d, span.b)
                            spanBundles.add(Z0.d_2.a(spanned, span, 1, spanBundle))
                        }
                        for (span in spanned.getSpans(0, spanned.length, Z0.h_2::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putInt(Z0.h_2.d, span.a)
                            spanBundle.putInt(Z0.h_2.e, span.b)
                            spanBundle.putInt(Z0.h_2.f, span.c)
                            spanBundles.add(Z0.d_2.a(spanned, span, 2, spanBundle))
                        }
                        for (span in spanned.getSpans(0, spanned.length, Z0.e_2::class.java)) {
                            spanBundles.add(Z0.d_2.a(spanned, span, 3, null))
                        }
                        for (span in spanned.getSpans(0, spanned.length, Z0.i_2::class.java)) {
                            val spanBundle = Bundle()
                            spanBundle.putString(Z0.i_2.b, span.a)
                            spanBundles.add(Z0.d_2.a(spanned, span, 4, spanBundle))
                        }
                        // The list key is omitted when there are no known spans; type 13 then
                        // keeps the plain text.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(Z0.b_2.s, spanBundles)
                        }
                    }
                }
                bundle.putSerializable(Z0.b_2.t, cue.b)
                bundle.putSerializable(Z0.b_2.u, cue.c)
                bundle.putFloat(Z0.b_2.x, cue.e)
                bundle.putInt(Z0.b_2.y, cue.f)
                bundle.putInt(Z0.b_2.z, cue.g)
                bundle.putFloat(Z0.b_2.A, cue.h)
                bundle.putInt(Z0.b_2.B, cue.i)
                bundle.putInt(Z0.b_2.C, cue.n)
                bundle.putFloat(Z0.b_2.D, cue.o)
                bundle.putFloat(Z0.b_2.E, cue.j)
                bundle.putFloat(Z0.b_2.F, cue.k)
                bundle.putBoolean(Z0.b_2.H, cue.l)
                bundle.putInt(Z0.b_2.G, cue.m)
                bundle.putInt(Z0.b_2.I, cue.p)
                bundle.putFloat(Z0.b_2.J, cue.q)
                val bitmap = cue.d
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    // Quality is ignored for lossless PNG; the compress result is passed to
                    // a1.a_2.i.
                    a1.a_2.i(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(Z0.b_2.w, stream.toByteArray())
                }
                bundle
            }
            15 -> {
                val value = (obj as V1.a_2).b
                // -9223372036854775807L is Long.MIN_VALUE + 1; it maps to 0, and every other value
                // passes through.
                if (value == -9223372036854775807L) 0L else value
            }
            25 -> {
                val entry = obj as X0.t_2
                "${entry.a}: ${entry.b}"
            }
            26 -> {
                val list = obj as List<X2.q_2>?
                if (list == null) {
                    return null
                }
                list.map { item ->
                    val progress = item.q
                    // Uses the first progress entry, or O2.g_2.b when there is none.
                    val data = if (!progress.isEmpty()) progress.get(0) as O2.g_2 else O2.g_2.b
                    val fromString = UUID.fromString(item.a)
                    val hashSet = HashSet(item.p)
                    val interval = item.e
                    // A zero interval builds no periodicity.
                    val periodicity = if (interval != 0L) O2.G_2(interval, item.f) else null
                    val attemptCount = item.h
                    val enqueueTime = item.d
                    val state = item.b
                    // The next run time is computed only for enqueued items; every other state
                    // gets Long.MAX_VALUE. The first flag is true once at least one attempt was
                    // made.
                    val nextRunTime = if (state == O2.H_2.ENQUEUED) {
                        E.e_2.e(state == O2.H_2.ENQUEUED && attemptCount > 0, attemptCount, item.i, item.j, item.k, item.l, interval != 0L, enqueueTime, item.f, interval, item.n)
                    } else {
                        Long.MAX_VALUE
                    }
                    O2.I_2(fromString, item.b, hashSet, item.c, data, attemptCount, item.m, item.g, enqueueTime, periodicity, nextRunTime, item.o)
                }
            }
            else -> a3_2.h(obj as v4_2)
        }
    }

    override fun c(): Int {
        return Int.MAX_VALUE
    }

    override fun createExtractors(): Array<y1.n_2> {
        return when (this.type) {
            // Type 8 builds S1.n_2 with 16; every other type gets a single T1.d_2.
            8 -> arrayOf<y1.n_2>(S1.n_2(V1.i_2.u8, 16))
            else -> arrayOf<y1.n_2>(T1.d_2())
        }
    }

    override fun evaluate(version: Int, char0: Int, char1: Int, char2: Int, char3: Int): Boolean {
        // True when the first three values match one of two fixed triples and the fourth matches
        // as well; when version is 2 the fourth is not checked.
        return (char0 == 67 && char1 == 79 && char2 == 77 && (char3 == 77 || version == 2)) || (char0 == 77 && char1 == 76 && char2 == 76 && (char3 == 84 || version == 2))
    }

    override fun g(event: u8.b_2) {
    }

    override fun h(container: u.L_2): Any? {
        return when (this.type) {
            2 -> AbtRegistrar.a(container)
            16 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            17 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            18 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            19 -> V7.j.INSTANCE
            20 -> FirebaseSessionsRegistrar.b(container)
            else -> FirebaseSessionsRegistrar.a(container)
        }
    }

    override fun i(e: Exception) {
    }

    override fun j(position: Int, list: List<*>): Int {
        // Type 27 reads BookmarkItem rows, every other type FormState rows; a row of the other
        // class throws ClassCastException.
        if (this.type != 27) {
            return (list.get(position) as FormState).viewType
        }
        return (list.get(position) as BookmarkItem).viewType
    }
    */

    override fun onComplete(task: Task<Any?>) {
        // Non-zero types cache only successful results; a failed task leaves the earlier cached
        // value in place.
        if (this.type != 0) {
            // The cached result's class (B7.b_2) is a library's, not the app's:
            /*
            if (task.isSuccessful) {
                ResultCache.cachedResult = task.result as B7.b_2?
            }
            */
            return
        }
        // Type 0 is the listener for the reload started in CleanupTasks.onConfigUpdate.
        RemoteConfigDefaults.applyRemoteConfig(task)
    }

    override fun then(obj: Any?): Task<Any?> {
        // Both branches return an already completed task with a null result.
        return if (this.type != 3)
            Tasks.forResult(null)
        else
            Tasks.forResult(null)
    }

    override fun onFailure(e: Exception) {
    }
}
