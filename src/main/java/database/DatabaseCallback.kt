package database

import android.database.sqlite.SQLiteDatabase
import com.mitavio.sdk.api.toponCustom.ToponNotify
import com.mitavio.sdk.api.toponCustom.ToponStrategy1Notify
import com.mitavio.sdk.api.tradplusCustom.TradplusBidNotify
import java.io.File
import java.util.ArrayList
/*
import payload.Payload
import model.holder.SupportDatabase
*/

abstract class DatabaseCallback(
    @JvmField val code: Int,
    @JvmField val type: Int,
) {
    // The ad engine's load strategies (type 2) run their round as a suspend call.
    abstract suspend fun execute()

    abstract fun addToponListener(
        listener: ToponNotify,
    )

    abstract fun addToponStrategyListener(
        listener: ToponStrategy1Notify,
    )

    abstract fun addTradplusListener(
        listener: TradplusBidNotify,
    )

    abstract fun setItems(items: ArrayList<bidding.BidItem>)

    abstract fun isReady(): Boolean

    // The other kinds' members (Room's open-helper callback and others) wait for their classes:
    /*
    abstract fun execute(payload: Payload): Any?

    abstract fun getItemCount(value: Int): Int

    open fun onOpen(
        db: SupportDatabase,
    ) {}

    abstract fun onCreate(
        db: SupportDatabase,
    )

    abstract fun onUpgrade(
        db: SupportDatabase,
        oldVersion: Int,
        newVersion: Int,
    )

    abstract fun onConfigure(
        db: SupportDatabase,
    )

    abstract fun onDowngrade(
        db: SupportDatabase,
        oldVersion: Int,
        newVersion: Int,
    )

    abstract fun getVersionCode(
        value: Int,
    ): Int

    abstract fun getMinVersion(
        value: Int,
    ): Int
    */

    override fun toString(): String =
        when (type) {
            1 -> fourCharCode(code)
            else -> super.toString()
        }

    companion object {
        @JvmStatic
        fun deleteDatabase(file: String) {
            if (file.equals(":memory:", ignoreCase = true)) {
                return
            }
            if (file.trim { it <= ' ' }.isEmpty()) {
                return
            }
            try {
                SQLiteDatabase.deleteDatabase(File(file))
            } catch (_: Exception) {
                /* gobble */
            }
        }

        // Packs the four bytes of the value into a four-character string, high byte first.
        @JvmStatic
        fun fourCharCode(value: Int): String =
            "" + Char(value shr 24 and 0xff) + Char(value shr 16 and 0xff) +
                Char(value shr 8 and 0xff) + Char(value and 0xff)
    }
}
