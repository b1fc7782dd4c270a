/*
 * Backs several unrelated roles with one object: each constructor records a kind from 0 to 8 and
 * fills the four slots subject, support, state and extra with that role's objects. Kind 0 wraps a
 * database for insertRecord, deleteRecord and queryKeys, which hand small task objects to
 * DimensUtils.runInDatabase. Kind 3 shares one listener set with a DelayedRecordWriter, which
 * commitBuffer flushes. Kinds 4 and 5 decode bitmap subtitle packets in decodeFrame and reuse
 * readers, an Inflater and parser state between calls; kind 5 takes its palette and plane size
 * from index text given to its constructor. Methods cast slots without checking kind, so each
 * needs the matching constructor.
 */
package app.browser

import actions.ActionBinder
import app.flow.ActionHandlerLambda
import actor.CompletionCallback
import actor.MessageConsumer
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import appcore.AppInstance
import atomic.SharedCounter
import binding.BaseBinder
import bits.PgsBitmapReader
import app.ads2.AdCallbackAdapter
import collect.SubtitleFactory
import collect.SubtitleList
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import container.CustomContainerViewAdapter
import cue.SubtitleCue
import dbutil.DimensUtils
import extension.AdCallback
import installations.InstallationSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import menu.MenuBuilder
import menu.MenuItemClickListener
import menu.MenuPopupHelper
import pgs.DvbDecoderState
import realtime.CacheClient
import realtime.DelayedRecordWriter
import realtime.FetchHandler
import realtime.MetadataClient
import render.ViewCreator
import subtitle.SubtitleDecoder
import subtitle.SubtitleResult
import util.ByteReader
import util.Preconditions2
import util.RenderConstants
import util.ResultCallback
import variables.VariableBinder
import video.VideoViewMapper
import vobsub.PgsState
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.zip.Inflater

/**
 * Implements SubtitleDecoder through decodeFrame; the other public methods use only the database
 * or listener layouts and touch no decoding state.
 */
class BrowserRecordStore : SubtitleDecoder {
    // Selects which of the constructor variants built this instance.
    @JvmField
    val kind: Int

    /**
     * What each slot holds depends on kind: subject holds the database (0), the listener set (3)
     * or the raw input reader (4, 5); support holds the insert adapter, the writer, or the reader
     * that receives inflated bytes; state holds the parser state for 4 and 5; extra, the only var,
     * gets an Inflater lazily in decodeFrame. The other kinds store their constructor arguments in
     * order.
     */
    @JvmField
    val subject: Any?

    @JvmField
    val support: Any?

    @JvmField
    val state: Any?

    @JvmField
    var extra: Any? = null

    /**
     * Stores the four arguments unchanged in subject, support, state and extra and builds nothing.
     */
    constructor(
        baseBinder: BaseBinder,
        divCustomContainerViewAdapter: CustomContainerViewAdapter,
        extensionController: AdCallback,
        divBinder: ViewCreator
    ) {
        kind = 6
        this.subject = baseBinder
        this.support = divCustomContainerViewAdapter
        this.state = extensionController
        this.extra = divBinder
    }

    /**
     * The consumer goes to support, a newly created channel to state and a SharedCounter(3) to
     * extra.
     */
    constructor(scope: CoroutineScope, onComplete: CompletionCallback, consumeMessage: MessageConsumer) {
        kind = 1
        this.subject = scope
        this.support = consumeMessage
        state = DimensUtils.createChannel(Int.MAX_VALUE, 6, null)
        extra = SharedCounter(3)
        // The completion hook is registered only when the scope's context contains a Job; with a
        // scope that has none, the ActionHandlerLambda built from onComplete and this is never
        // attached.
        val job = scope.coroutineContext[Job]
        job?.invokeOnCompletion(ActionHandlerLambda(0, onComplete, this))
    }

    /**
     * Database layout used by insertRecord, deleteRecord and queryKeys. db may be null here, but
     * those methods cast subject to the non-null BrowserDB_Impl type, so they throw on a store
     * built with null.
     */
    constructor(db: BrowserDB_Impl?) {
        kind = 0
        this.subject = db
        support = RecordInsertAdapter(2)
        state = RecordWriteAdapter(3)
        extra = RecordWriteAdapter(4)
    }

    /**
     * Keeps baseBinder, variableBinder, videoViewMapper and executorService in that slot order.
     */
    constructor(
        baseBinder: BaseBinder,
        variableBinder: VariableBinder,
        divActionBinder: ActionBinder,
        videoViewMapper: VideoViewMapper,
        executorService: ExecutorService
    ) {
        kind = 7
        this.subject = baseBinder
        this.support = variableBinder
        this.state = videoViewMapper
        this.extra = executorService
    }

    /**
     * The lists are assigned by reference, not copied, so later changes the caller makes to them
     * show through the slots.
     */
    constructor(ids: ArrayList<*>, uniqueWorkNames: ArrayList<*>, tags: ArrayList<*>, states: ArrayList<*>) {
        kind = 2
        this.subject = ids
        this.support = uniqueWorkNames
        this.state = tags
        this.extra = states
    }

    constructor(
        app: AppInstance?,
        installations: InstallationSource?,
        fetchHandler: FetchHandler?,
        cacheClient: CacheClient?,
        context: Context?,
        name: String?,
        metadataClient: MetadataClient?,
        executor: ScheduledExecutorService?
    ) {
        kind = 3
        // The same set instance goes to subject and to DelayedRecordWriter, so commitBuffer checks
        // the very set that the writer was given.
        val listeners = LinkedHashSet<Any?>()
        subject = listeners
        support = DelayedRecordWriter(
            app, installations, fetchHandler, cacheClient, context, name, listeners, metadataClient, executor
        )
        this.state = context
        this.extra = executor
    }

    /**
     * Section-decoder layout: one reader for the raw input, one as the inflate target, and a
     * DvbDecoderState. extra stays null until decodeFrame first creates an Inflater.
     */
    constructor() {
        kind = 4
        subject = ByteReader()
        support = ByteReader()
        state = DvbDecoderState()
    }

    /**
     * Index-text layout: list[0] must be a ByteArray of UTF-8 text, so an empty list or another
     * element type throws before any parsing. The palette and plane size read here are reused by
     * every decodeFrame call.
     */
    constructor(list: List<*>) {
        kind = 5
        subject = ByteReader()
        support = ByteReader()
        state = PgsState()

        // Characters up to and including space, control characters among them, are trimmed from
        // both ends before the text is split into lines on LF or CRLF.
        val inputText = String(list[0] as ByteArray, StandardCharsets.UTF_8).trim { it <= ' ' }
        for (nextString in inputText.split(Regex("\\r?\\n"))) {
            // Lines other than palette: and size: are ignored, and a later palette line replaces
            // the array from an earlier one.
            if (nextString.startsWith("palette: ")) {
                // Drops the 9-character prefix; for example, "palette: 000000, ffffff" gives two
                // entries, 0x000000 and 0xFFFFFF, after each value is trimmed.
                val values = nextString.substring(9).split(",")
                (state as PgsState).palette = IntArray(values.size)
                for (i2 in values.indices) {
                    val palette = (state as PgsState).palette
                    // An entry that is not valid hex becomes 0 instead of aborting the whole
                    // palette.
                    val value = try {
                        Integer.parseInt(values[i2].trim { it <= ' ' }, 16)
                    } catch (e: RuntimeException) {
                        0
                    }
                    palette[i2] = value
                }
            } else if (nextString.startsWith("size: ")) {
                // For example, "size: 720x480" splits into 720 and 480; any other part count
                // leaves the plane fields untouched.
                val split1 = nextString.substring(6).trim { it <= ' ' }.split("x")
                if (split1.size == 2) {
                    // If the width parses but the height does not, planeWidth has already changed
                    // while hasPlane keeps its old value; the failure is only logged.
                    try {
                        val idxState = state as PgsState
                        idxState.planeWidth = Integer.parseInt(split1[0])
                        idxState.planeHeight = Integer.parseInt(split1[1])
                        idxState.hasPlane = true
                    } catch (e: RuntimeException) {
                        Preconditions2.warn("Parsing IDX failed", e)
                    }
                }
            }
        }
    }

    /**
     * Builds a popup menu anchored to anchorView: the context goes to subject, the anchor to
     * state, the MenuBuilder to support and its MenuPopupHelper to extra.
     */
    constructor(context: Context?, anchorView: View?) {
        kind = 8
        this.subject = context
        this.state = anchorView
        val menuBuilder = MenuBuilder(context)
        support = menuBuilder
        // The menu callback and the popup's dismiss listener are both built with a reference to
        // this store.
        menuBuilder.callback = AdCallbackAdapter(this, 7)

        val menuPopupHelper = MenuPopupHelper(2130969649, context, anchorView, menuBuilder, false)
        extra = menuPopupHelper
        menuPopupHelper.gravity = 83
        menuPopupHelper.dismissListener = MenuItemClickListener(this, 1)
    }

    /**
     * Kind 3 only. Requests a flush with zero delay when the shared listener set is non-empty, and
     * schedules nothing for an empty set. Because it is synchronized on this store, concurrent
     * callers check and schedule one at a time.
     */
    @Synchronized
    fun commitBuffer() {
        if (!(subject as LinkedHashSet<*>).isEmpty()) {
            (support as DelayedRecordWriter).scheduleFlush(0L)
        }
    }

    /**
     * Kind 0 only. Wraps key and value in a ReminderCoroutine task and runs it through
     * DimensUtils.runInDatabase with the flag pair (false, true), the same pair deleteRecord uses;
     * queryKeys passes (true, false). Any result is discarded.
     */
    fun insertRecord(key: String?, value: String?) {
        val insert = ReminderCoroutine(key, value, 5)
        DimensUtils.runInDatabase(subject as BrowserDB_Impl, false, true, insert)
    }

    /**
     * Decodes the bytes of buffer from offset to offset + length and passes one SubtitleResult to
     * flow per call, with an empty cue list when nothing valid is found. Reader buffers, the
     * Inflater and the state object are shared between calls, so calls on one instance must not
     * overlap.
     */
    override fun decodeFrame(buffer: ByteArray, offset: Int, length: Int, flow: ResultCallback) {
        when (kind) {
            4 -> {
                val inputData = subject as ByteReader
                // The limit is set to offset + length and reading starts at offset, so bytes
                // outside that window are never parsed.
                inputData.wrap(buffer, offset + length)
                inputData.setPosition(offset)
                // Created once on first use and kept in extra for later calls.
                if (extra == null) {
                    extra = Inflater()
                }
                val inflater = extra as Inflater
                // Payloads starting with a zlib header byte are inflated first.
                if (inputData.bytesLeft() > 0 && (inputData.data[inputData.position].toInt() and 0xff) == 120) {
                    val inflated = support as ByteReader
                    // When inflation succeeds, the input reader is rewrapped over the inflated
                    // bytes held by support; otherwise the original bytes are parsed as they are.
                    if (RenderConstants.maybeInflate(inputData, inflated, inflater)) {
                        inputData.wrap(inflated.data, inflated.limit)
                    }
                }
                val data = state as DvbDecoderState
                // Clears all display-set state first, so nothing left in the shared state object
                // from a previous call carries into this one.
                data.planeWidth = 0
                data.planeHeight = 0
                data.bitmapX = 0
                data.bitmapY = 0
                data.bitmapWidth = 0
                data.bitmapHeight = 0
                val bitmapData = data.bitmapData
                bitmapData.reset(0)
                data.colorsSet = false
                val subtitles = ArrayList<SubtitleCue>()
                // Each section is a 1-byte type and a 2-byte length followed by its body, and
                // fewer than 3 remaining bytes end the loop.
                while (inputData.bytesLeft() >= 3) {
                    val limit = inputData.limit
                    val sectionType = inputData.readUnsignedByte()
                    val sectionLength = inputData.readUnsignedShort()
                    val nextSectionPosition = inputData.position + sectionLength
                    val subtitle: SubtitleCue?
                    if (nextSectionPosition > limit) {
                        inputData.setPosition(limit)
                        subtitle = null
                    } else {
                        val colors = data.colors
                        if (sectionType != 128) {
                            when (sectionType) {
                                // Palette definition.
                                20 -> if (sectionLength % 5 == 2) {
                                    // Two header bytes come before the 5-byte entries, so the
                                    // length must leave remainder 2. For example, length 12 gives
                                    // 12 / 5 = 2 entries after the 2 skipped bytes.
                                    inputData.skipBytes(2)
                                    // Indexes absent from this section stay 0, which is fully
                                    // transparent.
                                    colors.fill(0)
                                    val numEntries = sectionLength / 5
                                    for (i in 0 until numEntries) {
                                        val index = inputData.readUnsignedByte()
                                        val luma = inputData.readUnsignedByte()
                                        val chromaRed = inputData.readUnsignedByte()
                                        val chromaBlue = inputData.readUnsignedByte()
                                        val opacity = inputData.readUnsignedByte()
                                        // Converts luma and the two chroma values to RGB with the
                                        // standard YCbCr coefficients, clamps each channel to
                                        // 0..255 and packs opacity as alpha. For example, luma 128
                                        // with both chroma values at 128 gives cr = cb = 0, so R =
                                        // G = B = 128, and opacity 255 yields 0xFF808080.
                                        val y = luma.toDouble()
                                        val cr = (chromaRed - 128).toDouble()
                                        val cb = (chromaBlue - 128).toDouble()
                                        val alphaRedGreen = (opacity shl 24) or
                                            (RenderConstants.constrainValue((1.402 * cr + y).toInt(), 0, 255) shl 16) or
                                            (RenderConstants.constrainValue((y - 0.34414 * cb - cr * 0.71414).toInt(), 0, 255) shl 8)
                                        colors[index] =
                                            RenderConstants.constrainValue((cb * 1.772 + y).toInt(), 0, 255) or alphaRedGreen
                                    }
                                    data.colorsSet = true
                                }

                                // Bitmap data.
                                21 -> if (sectionLength >= 4) {
                                    // Skips 3 bytes; the top bit of the next byte then marks a
                                    // first section, which carries a 24-bit total length and the
                                    // bitmap size.
                                    inputData.skipBytes(3)
                                    val isBaseSection = (inputData.readUnsignedByte() and 0x80) != 0
                                    var dataLength = sectionLength - 4
                                    var hasData = true
                                    if (isBaseSection) {
                                        if (dataLength < 7) {
                                            hasData = false
                                        } else {
                                            // totalLength counts the 4 size bytes plus the pixel
                                            // data, so the buffer is sized to totalLength - 4. The
                                            // section's own payload is its length minus 11 header
                                            // bytes; for example, length 20 leaves 9 data bytes.
                                            val totalLength = inputData.readUnsignedInt24()
                                            if (totalLength < 4) {
                                                hasData = false
                                            } else {
                                                data.bitmapWidth = inputData.readUnsignedShort()
                                                data.bitmapHeight = inputData.readUnsignedShort()
                                                bitmapData.reset(totalLength - 4)
                                                dataLength = sectionLength - 11
                                            }
                                        }
                                    }
                                    // Continuation sections append after the bytes already
                                    // collected, and bytes beyond the buffer's limit are dropped.
                                    // A continuation with no preceding first section copies
                                    // nothing, because the buffer limit is then 0.
                                    if (hasData) {
                                        val dataStartPosition = bitmapData.position
                                        val dataEndPosition = bitmapData.limit
                                        if (dataStartPosition < dataEndPosition && dataLength > 0) {
                                            val bytesToRead = minOf(dataLength, dataEndPosition - dataStartPosition)
                                            inputData.readBytes(bitmapData.data, dataStartPosition, bytesToRead)
                                            bitmapData.setPosition(dataStartPosition + bytesToRead)
                                        }
                                    }
                                }

                                // Plane size and bitmap position.
                                22 -> if (sectionLength >= 19) {
                                    // Reads 4 + 11 + 4 = 19 bytes, which matches the minimum
                                    // length; any extra body bytes are skipped by the jump to
                                    // nextSectionPosition.
                                    data.planeWidth = inputData.readUnsignedShort()
                                    data.planeHeight = inputData.readUnsignedShort()
                                    inputData.skipBytes(11)
                                    data.bitmapX = inputData.readUnsignedShort()
                                    data.bitmapY = inputData.readUnsignedShort()
                                }
                            }
                            subtitle = null
                        } else {
                            // End of display set: build the bitmap from the collected data.
                            val dataLimitPosition = bitmapData.limit
                            // A bitmap is built only when the plane and bitmap sizes are known,
                            // every pixel byte has arrived (position equals limit) and a palette
                            // section was seen.
                            if (
                                data.planeWidth != 0 &&
                                data.planeHeight != 0 &&
                                data.bitmapWidth != 0 &&
                                data.bitmapHeight != 0 &&
                                dataLimitPosition != 0 &&
                                bitmapData.position == dataLimitPosition &&
                                data.colorsSet
                            ) {
                                bitmapData.setPosition(0)
                                val pixelCount = data.bitmapWidth * data.bitmapHeight
                                val colorMap = IntArray(pixelCount)
                                var colorMapIndex = 0
                                while (colorMapIndex < pixelCount) {
                                    // Run-length pixels: a nonzero byte is one pixel of that
                                    // palette index, while a zero byte introduces a switch byte; a
                                    // zero switch byte produces no pixels.
                                    val colorIndex = bitmapData.readUnsignedByte()
                                    if (colorIndex != 0) {
                                        colorMap[colorMapIndex] = colors[colorIndex]
                                        colorMapIndex++
                                        continue
                                    }
                                    val switchBits = bitmapData.readUnsignedByte()
                                    if (switchBits != 0) {
                                        // Bit 0x40 selects a 14-bit run length that uses the next
                                        // byte, otherwise the low 6 bits are the length; bit 0x80
                                        // reads an explicit palette index, otherwise entry 0 is
                                        // used. For example, 00 85 09 draws 5 pixels of colors[9].
                                        val pixelRunLength = if ((switchBits and 0x40) == 0) {
                                            switchBits and 0x3F
                                        } else {
                                            ((switchBits and 0x3F) shl 8) or bitmapData.readUnsignedByte()
                                        }
                                        val pixelColor = if ((switchBits and 0x80) == 0) {
                                            colors[0]
                                        } else {
                                            colors[bitmapData.readUnsignedByte()]
                                        }
                                        // Runs are clipped to the bitmap, so a long final run
                                        // cannot write past pixelCount.
                                        val runEnd = minOf(pixelRunLength + colorMapIndex, pixelCount)
                                        colorMap.fill(pixelColor, colorMapIndex, runEnd)
                                        colorMapIndex = runEnd
                                    }
                                }

                                val bitmap = Bitmap.createBitmap(
                                    colorMap,
                                    data.bitmapWidth,
                                    data.bitmapHeight,
                                    Bitmap.Config.ARGB_8888
                                )
                                // Position and size are fractions of the plane. For example, a
                                // 1920x1080 plane with a 960x90 bitmap at (480, 900) gives
                                // position 0.25, line about 0.833, size 0.5 and height about
                                // 0.083.
                                val bitmapX = data.bitmapX.toFloat()
                                val planeWidth = data.planeWidth.toFloat()
                                val bitmapY = data.bitmapY.toFloat()
                                val planeHeight = data.planeHeight.toFloat()
                                val size = data.bitmapWidth / planeWidth
                                val bitmapHeight = data.bitmapHeight / planeHeight
                                subtitle = SubtitleCue(
                                    null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                                    Int.MIN_VALUE, -3.4028235E38f, size, bitmapHeight, false, -16777216,
                                    Int.MIN_VALUE, 0.0f
                                )
                            } else {
                                subtitle = null
                            }
                            // State is reset after every end section, so a packet holding several
                            // display sets yields one cue per complete set.
                            data.planeWidth = 0
                            data.planeHeight = 0
                            data.bitmapX = 0
                            data.bitmapY = 0
                            data.bitmapWidth = 0
                            data.bitmapHeight = 0
                            bitmapData.reset(0)
                            data.colorsSet = false
                        }
                        // Always jumps to the declared end of the section, which skips any bytes
                        // the section parser did not read.
                        inputData.setPosition(nextSectionPosition)
                    }
                    if (subtitle != null) {
                        subtitles.add(subtitle)
                    }
                }
                // Every cue collected from this packet is delivered together, and the list may be
                // empty.
                flow.accept(SubtitleResult(subtitles, -9223372036854775807L, -9223372036854775807L))
            }

            else -> {
                // Control-sequence decoder using the kind 5 slots; its inflation handling is the
                // same as in the kind 4 branch.
                val inputData = subject as ByteReader
                inputData.wrap(buffer, offset + length)
                inputData.setPosition(offset)
                if (extra == null) {
                    extra = Inflater()
                }
                val inflater = extra as Inflater
                // Payloads starting with a zlib header byte are inflated first.
                if (inputData.bytesLeft() > 0 && (inputData.data[inputData.position].toInt() and 0xff) == 120) {
                    val inflated = support as ByteReader
                    if (RenderConstants.maybeInflate(inputData, inflated, inflater)) {
                        inputData.wrap(inflated.data, inflated.limit)
                    }
                }
                val record = state as PgsState
                // Per-packet fields are cleared, while the palette and plane size from the
                // constructor are kept.
                record.hasColors = false
                record.boundingBox = null
                record.dataOffset0 = -1
                record.dataOffset1 = -1
                val available = inputData.bytesLeft()
                val subtitle: SubtitleCue?
                if (available >= 2 && inputData.readUnsignedShort() == available) {
                    val palette = record.palette
                    if (palette != null && record.hasPlane) {
                        // Skips by the second short minus 2, then reads the end position that
                        // bounds the command loop below.
                        inputData.skipBytes(inputData.readUnsignedShort() - 2)
                        val end = inputData.readUnsignedShort()
                        // Control sequence: every unknown or truncated command stops parsing.
                        loop@ while (inputData.position < end && inputData.bytesLeft() > 0) {
                            val command = inputData.readUnsignedByte()
                            val colors = record.colors
                            when (command) {
                                // Commands 0 to 2 take no arguments and are skipped.
                                0, 1, 2 -> continue@loop
                                3 -> {
                                    if (inputData.bytesLeft() < 2) {
                                        break@loop
                                    }
                                    // Four 4-bit palette indexes, high nibble first, fill
                                    // colors[3] down to colors[0] through the palette.
                                    val first = inputData.readUnsignedByte()
                                    val second = inputData.readUnsignedByte()
                                    colors[3] = PgsState.getColor(first shr 4, palette)
                                    colors[2] = PgsState.getColor(first and 0xf, palette)
                                    colors[1] = PgsState.getColor(second shr 4, palette)
                                    colors[0] = PgsState.getColor(second and 0xf, palette)
                                    record.hasColors = true
                                    continue@loop
                                }
                                4 -> {
                                    // Alpha nibbles are applied only after command 3 has set the
                                    // colors; otherwise parsing stops.
                                    if (inputData.bytesLeft() >= 2 && record.hasColors) {
                                        val first = inputData.readUnsignedByte()
                                        val second = inputData.readUnsignedByte()
                                        colors[3] = PgsState.setAlpha(colors[3], first shr 4)
                                        colors[2] = PgsState.setAlpha(colors[2], first and 0xf)
                                        colors[1] = PgsState.setAlpha(colors[1], second shr 4)
                                        colors[0] = PgsState.setAlpha(colors[0], second and 0xf)
                                        continue@loop
                                    }
                                    break@loop
                                }
                                5 -> {
                                    if (inputData.bytesLeft() < 6) {
                                        break@loop
                                    }
                                    val b1 = inputData.readUnsignedByte()
                                    val b2 = inputData.readUnsignedByte()
                                    val b3 = inputData.readUnsignedByte()
                                    val b4 = inputData.readUnsignedByte()
                                    val b5 = inputData.readUnsignedByte()
                                    val b6 = inputData.readUnsignedByte()
                                    // Six bytes hold four 12-bit values, and the second and fourth
                                    // get + 1, which makes right and bottom exclusive. For
                                    // example, bytes 00 01 3F give left 0 and right 320, so the
                                    // width is 320.
                                    record.boundingBox = Rect(
                                        (b1 shl 4) or (b2 shr 4),
                                        (b4 shl 4) or (b5 shr 4),
                                        (((b2 and 0xf) shl 8) or b3) + 1,
                                        (((b5 and 0xf) shl 8) or b6) + 1
                                    )
                                    continue@loop
                                }
                                6 -> {
                                    if (inputData.bytesLeft() < 4) {
                                        break@loop
                                    }
                                    // Byte positions of the two RLE fields, which are later passed
                                    // directly to setPosition.
                                    record.dataOffset0 = inputData.readUnsignedShort()
                                    record.dataOffset1 = inputData.readUnsignedShort()
                                    continue@loop
                                }
                                else -> break@loop
                            }
                        }
                    }
                    if (record.palette != null && record.hasPlane && record.hasColors) {
                        val box = record.boundingBox
                        // Needs a box at least 2 by 2 and both field offsets; any missing piece
                        // yields no cue.
                        if (box != null && record.dataOffset0 != -1 && record.dataOffset1 != -1 &&
                            box.width() >= 2 && box.height() >= 2
                        ) {
                            val width = box.width()
                            val colorMap = IntArray(box.height() * width)
                            val bitReader = PgsBitmapReader()
                            inputData.setPosition(record.dataOffset0)
                            // The same colorMap is filled by two passes, first from dataOffset0
                            // with true, then from dataOffset1 with false.
                            bitReader.reset(inputData)
                            record.parseRleData(bitReader, true, box, colorMap)
                            inputData.setPosition(record.dataOffset1)
                            bitReader.reset(inputData)
                            record.parseRleData(bitReader, false, box, colorMap)
                            val bitmap = Bitmap.createBitmap(colorMap, box.width(), box.height(), Bitmap.Config.ARGB_8888)
                            // Cue geometry is the box relative to the plane size read from the
                            // size: line in the constructor.
                            val position = box.left.toFloat() / record.planeWidth
                            val line = box.top.toFloat() / record.planeHeight
                            val size = box.width().toFloat() / record.planeWidth
                            val bitmapHeight = box.height().toFloat() / record.planeHeight
                            subtitle = SubtitleCue(
                                null, null, null, bitmap, line, 0, 0, position, 0, Int.MIN_VALUE,
                                -3.4028235E38f, size, bitmapHeight, false, -16777216, Int.MIN_VALUE, 0.0f
                            )
                        } else {
                            subtitle = null
                        }
                    } else {
                        subtitle = null
                    }
                } else {
                    subtitle = null
                }
                // Wraps at most one cue, and a packet that fails any check gives the empty list.
                val subtitleList: SubtitleList = if (subtitle != null) {
                    SubtitleFactory.of(subtitle)
                } else {
                    SubtitleList.EMPTY
                }
                flow.accept(SubtitleResult(subtitleList, -9223372036854775807L, 5000000L))
            }
        }
    }

    /**
     * Kind 0 only. Builds a RecordTransaction holding this store and view, then runs it with the
     * same flag pair as insertRecord.
     */
    fun deleteRecord(view: View_Recent) {
        val transaction = RecordTransaction(this, view, 2)
        DimensUtils.runInDatabase(subject as BrowserDB_Impl, false, true, transaction)
    }

    /**
     * Kind 0 only. Runs a ReminderCoroutine query with the flags reversed from the writes and
     * casts the returned value to View_Recent?, so null passes through and any other type throws
     * ClassCastException.
     */
    fun queryKeys(key: String?, value: String?): View_Recent? {
        val query = ReminderCoroutine(key, value, 4)
        return DimensUtils.runInDatabase(subject as BrowserDB_Impl, true, false, query) as View_Recent?
    }
}
