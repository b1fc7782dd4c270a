/*
 * Pairs a millisecond value with a time zone, and compares, hashes and tests equality on that
 * value minus the zone's raw offset. Formatting uses a Calendar that TaskFunction kind 0 builds
 * lazily in UTC.
 */
package app.lazy

import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

public class ZonedTimestamp(public val millis: Long, public val timeZone: TimeZone) :
    Comparable<ZonedTimestamp>
{
    public companion object
    {
        public val UTC: SimpleTimeZone = SimpleTimeZone(0, "UTC")
    }

    /**
     * The Calendar is built on the first toString call and then cached, with no locking.
     */
    public val calendar: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, TaskFunction(this, 0))
    /**
     * Example: millis 3600000 in a zone with raw offset +3600000 gives utcMillis 0; daylight
     * saving is ignored because only the raw offset is subtracted.
     */
    public val utcMillis: Long = millis - timeZone.rawOffset

    public inline override fun compareTo(other: ZonedTimestamp): Int
        = utcMillis.compareTo(other.utcMillis)

    @Override
    public override fun equals(other: Any?): Boolean
    {
        if(this === other)
        {
            return true
        }
        if(other !is ZonedTimestamp)
        {
            return false
        }
        // Two timestamps with different millis and zones can be equal when their utcMillis match,
        // even though they print different text.
        return utcMillis == other.utcMillis
    }

    @Override
    public override fun hashCode(): Int
        = utcMillis.hashCode()

    @Override
    public override fun toString(): String
    {
        // The fields come from millis read in UTC, so the example above prints 1970-01-01
        // 01:00:00; Calendar.MONTH is zero-based, hence the +1.
        with(calendar.value as Calendar) {
            return "" +
                "${this[Calendar.YEAR].toString()}-" +
                "${(this[Calendar.MONTH] + 1).toString().padStart(2, '0')}-" +
                "${this[Calendar.DAY_OF_MONTH].toString().padStart(2, '0')} " +
                "${this[Calendar.HOUR_OF_DAY].toString().padStart(2, '0')}:" +
                "${this[Calendar.MINUTE].toString().padStart(2, '0')}:" +
                "${this[Calendar.SECOND].toString().padStart(2, '0')}"
        }
    }
}
