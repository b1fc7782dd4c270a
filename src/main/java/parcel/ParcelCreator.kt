/*
 * Rebuilds objects from a Parcel, with the type chosen by the kind fixed when the creator is
 * built, so each instance serves one type wherever a Parcelable.Creator is expected. For each
 * kind, createFromParcel either passes the whole parcel to that type's own parcel constructor or
 * reads the fields itself. In the second case the read order must match the order the writer used.
 * newArray maps the same kinds to typed arrays filled with null. Any kind outside 0 to 28 falls
 * through to NamedValue in both methods.
 */
package parcel

import android.app.PendingIntent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.e0_2
import androidx.fragment.app.k0_2
import androidx.fragment.app.n0_2
import androidx.versionedparcelable.ParcelImpl
import app.item.ParcelItem
import app.record.ParcelRecord
import app.saved.EntrySnapshot
import app.saved.NamedValue
import app.saved.RecordSnapshot
import app.saved.StateSnapshot
import app.state.FloatSavedState
import app.time.TimeRange
import app.view.BooleanSavedState
import com.facebook.E_2
import com.facebook.M_2
import com.facebook.v_2
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.o_2
import com.google.firebase.perf.metrics.Trace
import com.tradplus.crosspro.ui.C_2
import java.util.ArrayList

/**
 * kind is never checked against a range, and one creator must use the same value for single
 * objects and for arrays.
 */
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            0 -> {
                // The PendingIntent may be null and is loaded with Bookmark's class loader; the
                // Int that follows counts as true when nonzero.
                val pendingIntent = parcel.readParcelable<PendingIntent?>(Bookmark::class.java.classLoader)
                val flag = parcel.readInt() != 0
                return Bookmark(pendingIntent, flag)
            }
            1 -> {
                // Kinds that return one constructor call taking the parcel leave the whole layout,
                // and its read order, to that type.
                return BooleanSavedState(parcel)
            }
            2 -> {
                // The parcel constructor reads its own part first, and only then is the float that
                // follows it read into value.
                val state = FloatSavedState(parcel)
                state.value = parcel.readFloat()
                return state
            }
            3 -> {
                return ParcelRecord(parcel)
            }
            4 -> {
                return Trace(parcel, false)
            }
            5 -> {
                return ParcelImpl(parcel)
            }
            6 -> {
                return ParcelItem(parcel)
            }
            7 -> {
                // The two longs go to TimeRange in the order they are read, so the writer must put
                // the first constructor argument first.
                val readLong = parcel.readLong()
                val readLong2 = parcel.readLong()
                var range = TimeRange(readLong, readLong2)
                return range
            }
            8 -> {
                return WrappedParcelable(parcel)
            }
            9 -> {
                return androidx.fragment.app.b_2(parcel)
            }
            10 -> {
                return androidx.fragment.app.c_2(parcel)
            }
            11 -> {
                val info = e0_2()
                // For this kind a String and then an Int are read straight into fields, with no
                // parcel constructor involved.
                info.n = parcel.readString()
                info.u = parcel.readInt()
                return info
            }
            12 -> {
                val state = k0_2()
                state.x = null
                state.y = ArrayList()
                state.z = ArrayList()
                // Fields are read in the writer's order, and the later reads replace the
                // placeholder values given to x, y and z above. The nested arrays and lists use
                // the CREATOR fields of the types built by kinds 9, 10 and 11.
                state.n = parcel.createStringArrayList()
                state.u = parcel.createStringArrayList()
                state.v = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR)
                state.w = parcel.readInt()
                state.x = parcel.readString()
                state.y = parcel.createStringArrayList()
                state.z = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
                state.A = parcel.createTypedArrayList(e0_2.CREATOR)
                return state
            }
            13 -> {
                return n0_2(parcel)
            }
            14 -> {
                return com.facebook.a_2(parcel)
            }
            15 -> {
                return com.facebook.h_2(parcel)
            }
            16 -> {
                return com.facebook.i_2(parcel)
            }
            17 -> {
                return com.facebook.j(parcel)
            }
            18 -> {
                val i = parcel.readInt()
                val i2 = parcel.readInt()
                val i3 = parcel.readInt()
                // Three Ints and then four Strings come from the parcel; the last three arguments
                // are fixed values that are never read.
                var result = v_2(i, i2, i3, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), null, null, false)
                return result
            }
            19 -> {
                return E_2(parcel)
            }
            20 -> {
                return M_2(parcel)
            }
            21 -> {
                val readParcelable = parcel.readParcelable<o_2>(o_2::class.java.classLoader)
                val readParcelable2 = parcel.readParcelable<o_2>(o_2::class.java.classLoader)
                val readParcelable3 = parcel.readParcelable<o_2>(o_2::class.java.classLoader)
                val readParcelable4 = parcel.readParcelable<d_2>(d_2::class.java.classLoader)
                val readInt = parcel.readInt()
                // Argument order differs from read order: the fourth value read (the d_2) is
                // passed third, and the third o_2 read is passed fourth.
                return com.google.android.material.datepicker.b_2(readParcelable, readParcelable2, readParcelable4, readParcelable3, readInt)
            }
            22 -> {
                return d_2(parcel.readLong())
            }
            23 -> {
                // Kotlin evaluates arguments left to right, so the first Int read becomes the
                // first argument to the factory o_2.a.
                return o_2.a(parcel.readInt(), parcel.readInt())
            }
            24 -> {
                var bundle: Bundle? = null
                // validateObjectHeader returns the position where this safe-parcel object ends,
                // which bounds the loop. If field 2 never appears the Bundle stays null, and if it
                // appears twice the later one wins.
                val validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel)
                // Safe-parcel layout: only field 2 (a Bundle) is read, other fields are skipped
                while (parcel.dataPosition() < validateObjectHeader) {
                    val readHeader = SafeParcelReader.readHeader(parcel)
                    if (SafeParcelReader.getFieldId(readHeader) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader)
                        continue
                    }
                    bundle = SafeParcelReader.createBundle(parcel, readHeader)
                }
                // ensureAtEnd throws if reading stopped anywhere other than that end position.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader)
                return com.google.firebase.messaging.o_2(bundle)
            }
            25 -> {
                // The constructor reads first, and then an Int and a six-element boolean array
                // follow in the parcel.
                val restored = C_2(parcel)
                restored.n = parcel.readInt()
                // readBooleanArray throws unless the written length is exactly 6. Indices 0 to 5
                // fill u, v, w, x, y and z in that order.
                val booleanArray = BooleanArray(6)
                parcel.readBooleanArray(booleanArray)
                restored.u = booleanArray[0]
                restored.v = booleanArray[1]
                restored.w = booleanArray[2]
                restored.x = booleanArray[3]
                restored.y = booleanArray[4]
                restored.z = booleanArray[5]
                return restored
            }
            26 -> {
                return EntrySnapshot(parcel)
            }
            27 -> {
                return StateSnapshot(parcel)
            }
            28 -> {
                return RecordSnapshot(parcel)
            }
            else -> {
                // This is the fallback for every other kind: a String and then an Int. A null
                // String throws NullPointerException through !!.
                val readString = parcel.readString()!!
                val readInt = parcel.readInt()
                return NamedValue(readString, readInt)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Each branch makes an array whose runtime element type is that kind's class, so the cast
        // only changes the static type. Storing an object of a different type would still throw
        // ArrayStoreException.
        return when (kind) {
            0 -> arrayOfNulls<Bookmark>(size)
            1 -> arrayOfNulls<BooleanSavedState>(size)
            2 -> arrayOfNulls<FloatSavedState>(size)
            3 -> arrayOfNulls<ParcelRecord>(size)
            4 -> arrayOfNulls<Trace>(size)
            5 -> arrayOfNulls<ParcelImpl>(size)
            6 -> arrayOfNulls<ParcelItem>(size)
            7 -> arrayOfNulls<TimeRange>(size)
            8 -> arrayOfNulls<WrappedParcelable>(size)
            9 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
            10 -> arrayOfNulls<androidx.fragment.app.c_2>(size)
            11 -> arrayOfNulls<e0_2>(size)
            12 -> arrayOfNulls<k0_2>(size)
            13 -> arrayOfNulls<n0_2>(size)
            14 -> arrayOfNulls<com.facebook.a_2>(size)
            15 -> arrayOfNulls<com.facebook.h_2>(size)
            16 -> arrayOfNulls<com.facebook.i_2>(size)
            17 -> arrayOfNulls<com.facebook.j>(size)
            18 -> arrayOfNulls<v_2>(size)
            19 -> arrayOfNulls<E_2>(size)
            20 -> arrayOfNulls<M_2>(size)
            21 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
            22 -> arrayOfNulls<d_2>(size)
            23 -> arrayOfNulls<o_2>(size)
            24 -> arrayOfNulls<com.google.firebase.messaging.o_2>(size)
            25 -> arrayOfNulls<C_2>(size)
            26 -> arrayOfNulls<EntrySnapshot>(size)
            27 -> arrayOfNulls<StateSnapshot>(size)
            28 -> arrayOfNulls<RecordSnapshot>(size)
            else -> arrayOfNulls<NamedValue>(size)
        } as Array<Any?>
    }
}
