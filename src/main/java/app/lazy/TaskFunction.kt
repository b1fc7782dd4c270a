/*
 * Bundles many unrelated zero-argument actions into one function object: invoke switches on kind
 * and casts receiver to the type that branch expects. Each branch either returns a value built
 * from the receiver or runs a side effect and returns Unit. Some kinds wrap another TaskFunction
 * and cast its result, so chained instances are evaluated from the outermost inward. The largest
 * branch turns a class loader's classpath into a list of directory roots and parsed jar archives.
 * A receiver of the wrong type for its kind fails with ClassCastException at the first cast.
 */
package app.lazy

import hls.ResolveHlsState
import app.shorts.ViewPagerFragment
import app.browser.SpanHolder
import app.browser.ui.BrowserFragment
import Kd.n_2
import Kd.z
import Ld.h_2
import t7.e_2
import delegates.ActionDelegate
import wrappers.WrappedAction
import runners.ActionRunner
import runners.PhotoActions
import theme.ThemedContext
import theme.ThemedResources
import P2.t_2
import app.cache.util.CacheEntryHolder
import app.bookmark.BookmarkSearchFragment
import app.history.adapter.HistoryFragment
import android.database.sqlite.SQLiteDatabase
import android.view.ViewGroup
import androidx.lifecycle.o0
import holders.LazyHolder
import holders.ViewModelLazy
import dd.j
import tags.TagSpec
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import recycler.RecyclerFocusBinder
import recycler.RecyclerHost
import app.browser.ui2.NewsListFragment
import dbholder.DatabaseHelperHolder
import database.DatabaseOpenHelper
import errors.ErrorReporter
import app.constraints.ConstraintChecker
import app.constraints.ConstraintAction
import app.filecategory.GarbageFragment
import ui.pager.DivPagerAdapter
import dialogs.LoadingDialog

/**
 * kind selects the branch; kinds 0 to 28 have their own branches, and every other value, negatives
 * included, falls through to the certificate branch at the end.
 */
public class TaskFunction(public val receiver: Any, public val kind: Int) : () -> Any?
{
    @Override
    public override fun invoke(): Any?
    {
        when(kind)
        {
            0 ->
            {
                // The Calendar reads millis in a fixed UTC zone, not in the timestamp's own
                // timeZone, so its fields show millis exactly as stored; ZonedTimestamp.toString
                // relies on this.
                receiver as ZonedTimestamp
                val _calendar = Calendar.getInstance(ZonedTimestamp.UTC)
                _calendar.timeInMillis = receiver.millis
                return _calendar
            }
            1 ->
            {
                receiver as File
                // The path is removed while holding ResolveHlsState.lock, so the removal is
                // serialized with any other code that synchronizes on that lock.
                synchronized(ResolveHlsState.lock)
                {
                    ResolveHlsState.activePaths.remove(receiver.absolutePath)
                }
                return Unit
            }
            // Kinds 2, 4, 12, 16, 22 and 27 return the receiver unchanged and only check its type.
            2 -> return receiver as ViewPagerFragment
            // Kinds 3, 5, 13, 17, 23 and 28 run the nested TaskFunction and require its result to
            // be an o0; if the nested kind returns anything else, including Unit, the cast throws.
            3 -> return (receiver as TaskFunction).invoke() as o0
            4 -> return receiver as BrowserFragment
            5 -> return (receiver as TaskFunction).invoke() as o0
            6 ->
            {
                receiver as ClassLoader
                // Directory roots: each resource root whose URL uses the file protocol becomes a
                // pair of n_2.a and the converted path, and roots with other protocols are
                // skipped.
                val _paths = ArrayList<Pair<Any, z>>()
                Collections.list(receiver.getResources("")).forEach {
                    if(it.protocol == "file")
                    {
                        _paths.add(
                            Pair(
                                n_2.a,
                                e_2.r(File(it.toURI()))
                            )
                        )
                    }
                }
                val _libs = ArrayList<Pair<Any, z>>()
                // Each jar on the classpath is found through its manifest; only jar:file: URLs are
                // parsed, and one without a '!' separator is skipped.
                Collections.list(receiver.getResources("META-INF/MANIFEST.MF")).forEach {
                    val _url = it.toString()
                    if(_url.startsWith("jar:file:"))
                    {
                        // For jar:file:/x/app.jar!/META-INF/MANIFEST.MF, substring(4, last '!')
                        // gives file:/x/app.jar, which URI.create and File turn into the jar's
                        // path.
                        val _suffixStart = _url.lastIndexOf("!")
                        if(_suffixStart != -1)
                        {
                            // strip the "jar:" prefix and the "!/..." entry suffix
                            val _zipPath = e_2.r(File(URI.create(_url.substring(4, _suffixStart))))
                            val _fileSystem = n_2.a
                            val _predicate = Ld.b_2.n
                            // One file handle serves every read below, and use closes it whether
                            // parsing finishes or throws; the block's last expression, the Kd.L_2,
                            // becomes the pair's first value.
                            val _zipFileSystem = _fileSystem.e(_zipPath).use { _fileHandle ->
                                // local file header signature
                                Od.b_2.g(_fileHandle.f(0L)).use { _headerSource ->
                                    val _signature = _headerSource.h()
                                    // If the first value is the end-of-central-directory value
                                    // instead of the header value, the archive is reported as
                                    // empty; any other mismatch is reported as not a zip.
                                    if(_signature != 67324752)
                                    {
                                        if(_signature == 101010256)
                                        {
                                            throw IOException("unsupported zip: empty")
                                        }
                                        throw IOException(
                                            "not a zip: expected " + h_2.c(67324752) + " but was " + h_2.c(_signature)
                                        )
                                    }
                                }

                                // scan backwards for the end of central directory record
                                var _scanOffset = _fileHandle.d() - 22
                                // Scanning starts at size minus 22, so a file shorter than 22
                                // bytes is rejected before any search.
                                if(_scanOffset < 0L)
                                {
                                    throw IOException("not a zip: size=" + _fileHandle.d())
                                }
                                // The backward scan stops 65536 below the start or at 0, whichever
                                // is higher: size 100 starts at 78 and stops at 0, and size 200000
                                // starts at 199978 and gives up below 134442.
                                val _stopOffset = Math.max(_scanOffset - 65536L, 0L)
                                // _record is always assigned before the loop exits, because the
                                // only exit other than throwing is the break that follows the
                                // assignment.
                                lateinit var _record: Ld.a_2
                                var _commentByteCount = 0
                                while(true)
                                {
                                    // A fresh source is opened at every candidate offset and
                                    // closed in finally, whether or not the value there matches.
                                    val _eocdSource = Od.b_2.g(_fileHandle.f(_scanOffset))
                                    try
                                    {
                                        if(_eocdSource.h() == 101010256)
                                        {
                                            // Each value is masked to its low 16 bits, so it is
                                            // read as unsigned and is never negative.
                                            val _diskNumber = _eocdSource.l().toInt() and 0xffff
                                            val _diskWithCentralDirectory = _eocdSource.l().toInt() and 0xffff
                                            val _entryCount = (_eocdSource.l().toInt() and 0xffff).toLong()
                                            val _totalEntryCount = (_eocdSource.l().toInt() and 0xffff).toLong()
                                            // The archive is rejected as spanned if its two entry
                                            // counts differ or if it names any disk other than 0.
                                            if(_entryCount != _totalEntryCount || _diskNumber != 0 || _diskWithCentralDirectory != 0)
                                            {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            _eocdSource.skip(4L)
                                            // The mask keeps the offset as an unsigned 32-bit
                                            // value.
                                            val _centralDirectoryOffset = _eocdSource.h().toLong() and 0xffffffffL
                                            // The comment length is kept outside the loop because
                                            // the zip64 branch reuses it when it replaces _record.
                                            _commentByteCount = _eocdSource.l().toInt() and 0xffff
                                            _record = Ld.a_2(_entryCount, _centralDirectoryOffset, _commentByteCount)
                                            _eocdSource.m(_commentByteCount)
                                            break
                                        }
                                    }
                                    finally
                                    {
                                        _eocdSource.close()
                                    }
                                    _scanOffset--
                                    if(_scanOffset < _stopOffset)
                                    {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }

                                // optional zip64 end of central directory locator
                                val _locatorOffset = _scanOffset - 20
                                // The locator is looked for only 20 bytes before the found record,
                                // and only when that offset is positive; if its value does not
                                // match, the record from the loop stands.
                                if(_locatorOffset > 0L)
                                {
                                    Od.b_2.g(_fileHandle.f(_locatorOffset)).use { _locatorSource ->
                                        if(_locatorSource.h() == 117853008)
                                        {
                                            val _diskWithZip64Record = _locatorSource.h()
                                            val _zip64RecordOffset = _locatorSource.k()
                                            // The value after the offset must be 1 and the disk
                                            // must be 0, or the archive is treated as spanned.
                                            if(_locatorSource.h() != 1 || _diskWithZip64Record != 0)
                                            {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            // The offset read from the locator leads to a second
                                            // record, whose first value must match or the archive
                                            // is reported as bad.
                                            Od.b_2.g(_fileHandle.f(_zip64RecordOffset)).use { _zip64Source ->
                                                val _zip64Signature = _zip64Source.h()
                                                if(_zip64Signature != 101075792)
                                                {
                                                    throw IOException(
                                                        "bad zip: expected " + h_2.c(101075792) + " but was " + h_2.c(_zip64Signature)
                                                    )
                                                }
                                                _zip64Source.skip(12L)
                                                val _diskNumber = _zip64Source.h()
                                                val _diskWithCentralDirectory = _zip64Source.h()
                                                val _entryCount = _zip64Source.k()
                                                // Same spanned check as the end record: the two
                                                // 64-bit counts must agree and both disk numbers
                                                // must be 0.
                                                if(_entryCount != _zip64Source.k() || _diskNumber != 0 || _diskWithCentralDirectory != 0)
                                                {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                _zip64Source.skip(8L)
                                                val _centralDirectoryOffset = _zip64Source.k()
                                                // The zip64 count and offset replace the earlier
                                                // record, while the comment length still comes from
                                                // the end record.
                                                _record = Ld.a_2(_entryCount, _centralDirectoryOffset, _commentByteCount)
                                            }
                                        }
                                    }
                                }

                                // read the central directory entries
                                val _centralDirectoryOffset = _record.b
                                val _entries = ArrayList<Ld.d_2>()
                                Od.b_2.g(_fileHandle.f(_centralDirectoryOffset)).use { _directorySource ->
                                    val _entryCount = _record.a
                                    // Entries are read one after another from a single source that
                                    // starts at the central directory; a count of 0 reads nothing
                                    // and yields an empty list.
                                    for(_index in 0L until _entryCount)
                                    {
                                        val _entry = h_2.d(_directorySource)
                                        // An entry is rejected if its e is at or past the
                                        // directory's own offset; the error text calls e the local
                                        // file header offset.
                                        if(_entry.e >= _centralDirectoryOffset)
                                        {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Only entries accepted by Ld.b_2.n are kept, but every
                                        // entry is still read so the source stays aligned.
                                        if(_predicate.invoke(_entry) as Boolean)
                                        {
                                            _entries.add(_entry)
                                        }
                                    }
                                }
                                Kd.L_2(_zipPath, _fileSystem, h_2.b(_entries))
                            }
                            _libs.add(Pair(_zipFileSystem, Ld.c_2.c))
                        }
                    }
                }
                // Jar archives come first in the result, followed by the directory roots.
                return _libs.plus(_paths)
            }
            7 -> return WrappedAction(receiver as ActionDelegate, 1)
            8 -> return ((receiver as lc.a_2<*>).get() as LazyHolder).instance
            // Returns an array of nulls with the same length as the receiver array.
            9 -> return arrayOfNulls<ConstraintChecker>(
                (receiver as Array<j<*>>).size
            )
            10 ->
            {
                return ThemedResources(
                    ThemedContext.superResources(receiver as ThemedContext)
                )
            }
            11 ->
            {
                receiver as t_2
                val _workDatabase = receiver.h
                _workDatabase.s(
                    B.c_2(28, _workDatabase, receiver)
                )
                return Unit
            }
            12 -> return receiver as BookmarkSearchFragment
            13 -> return (receiver as TaskFunction).invoke() as o0
            // Kinds 14, 15, 18 and 21 only run an action on the receiver and return Unit.
            14 ->
            {
                (receiver as PhotoActions).execute()
                return Unit
            }
            15 ->
            {
                (receiver as ActionRunner).invoke()
                return Unit
            }
            16 -> return receiver as HistoryFragment
            17 -> return (receiver as TaskFunction).invoke() as o0
            18 ->
            {
                (receiver as LoadingDialog).dismiss()
                return Unit
            }
            19 ->
            {
                receiver as ViewModelLazy<*>
                val _spanHolder = (receiver.holder as SpanHolder<*>)
                val _helperHolder = _spanHolder.primary as DatabaseHelperHolder
                // Opening the writable database, raising openCount and recording the current
                // thread all happen in one block synchronized on the holder, so code locking the
                // same holder sees the three changes together.
                return _spanHolder.getSession(
                    synchronized(_helperHolder)
                    {
                        // The !! throws NullPointerException if the stored database is null, and
                        // getSession is never reached in that case.
                        _helperHolder.database = (_helperHolder.helper as DatabaseOpenHelper).writableDatabase
                        ++_helperHolder.openCount
                        (_helperHolder.threads as LinkedHashSet<Thread>).add(Thread.currentThread())
                        (_helperHolder.database as SQLiteDatabase?)!!
                    }
                )
            }
            20 ->
            {
                receiver as TagSpec
                // The tag segment is left out when the tag is empty: name a, tag empty, index 3
                // gives a#3, while tag b gives a#b#3.
                val _tagPart = if(receiver.tag.isNotEmpty()) "#${receiver.tag}" else ""
                return "${receiver.name}${_tagPart}#${receiver.index}"
            }
            21 ->
            {
                (receiver as ConstraintAction).invoke()
                return Unit
            }
            22 -> return receiver as GarbageFragment
            23 -> return (receiver as TaskFunction).invoke() as o0
            24 ->
            {
                receiver as CacheEntryHolder
                return try
                {
                    // If MD5 is unavailable, the failure is passed to the reporter wrapped in an
                    // IllegalStateException, and the branch returns null instead of throwing.
                    MessageDigest.getInstance("MD5")
                }
                catch(e: NoSuchAlgorithmException)
                {
                    (receiver.target as ErrorReporter).report(
                        IllegalStateException(
                            "Storage cannot work with templates!",
                            e
                        )
                    )
                    null
                }
            }
            25 -> return (receiver as DivPagerAdapter).orientation
            26 ->
            {
                receiver as RecyclerHost
                // With no recycler view the result is null; otherwise focusability is set on the
                // view before the binder is built for it.
                return receiver.getRecyclerView()?.let {
                    it.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
                    RecyclerFocusBinder(it, receiver)
                }
            }
            27 -> return receiver as NewsListFragment
            28 -> return (receiver as TaskFunction).invoke() as o0
            else ->
            {
                receiver as zd.i_2
                // e must be non-null and every element returned by a() must be an X509Certificate,
                // or the branch throws.
                return (receiver.e!!.a() as Iterable<*>).map { it as X509Certificate }
            }
        }
    }
}
