package app.browser

import android.content.Context
import app.browser.ui.BrowserFragment
import app.dialog2.BaseActivity
import app.launch.SearchEngines
import app.launch.isWebUrl
import app.screenshot.TabManager
import app.search.AdsManager
import app.search.SearchLauncher
import com.ixvoro.quick.browser.ui.web.widget.WebHomeView
import searchbar.SearchCallback
import app.ads3.AdFormat
import app.ads3.AdUtils
import app.ads3.ApiClient
import app.ads3.BannerShowCoroutine
import app.ads3.RewardVideoAdapter
import app.ads3.TradPlusAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.reward.RewardAdListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
/*
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.fragment.app.Fragment
import androidx.fragment.app.i0_2
import ads.AdFeature
import ads.AdInfoUtils
import ads.AdRegistry
import ads.AdType
import ads.LoadGuard
import ads.LoadedTask
import ads.ReportTask
import ads.RewardAdapter
import ads.RewardCallback
import attribution.AttributionData
import base.BaseActivity
import billing.Product
import binders.BaseBinder
import binders.SvgFallbackLoader
import clock.ClockSource
import clock.DualClock
import collect.ElementSource
import collect.ImmutableArrays
import com.ixvoro.quick.browser.db.BrowserDB_Impl
import com.google.ads.mediation.mintegral.MintegralConstants
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.ads.mediation.mintegral.MintegralUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.mbridge.msdk.out.SDKInitStatusListener
import com.mbridge.msdk.system.MBridgeSDKImpl
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.reward.RewardAdListener
import com.yandex.mobile.ads.impl.m10
import concurrent.Completer
import concurrent.CompleterFuture
import coroutines.BackgroundScope
import coroutines.Launcher
import divmodel.CircleShapeVariant
import divmodel.DefaultPlacement
import divmodel.FixedSize
import divmodel.IndicatorAnimation
import divmodel.IndicatorModel
import divmodel.LayoutData
import divmodel.PlacementModel
import divmodel.RoundedRectShape
import divmodel.RoundedShapeVariant
import divmodel.ShapeModel
import divmodel.SizeUnit
import divmodel.StretchPlacement
import errors.MalformedDataException
import expressions.Expression
import expressions.ExpressionResolver
import futures.FutureCallback
import history.SearchHistory
import images.ImageCallback
import images.ImageLoader
import images.LoadReference
import indicators.AnimationType
import indicators.Circle
import indicators.CircleSize
import indicators.DefaultItemsPlacement
import indicators.IndicatorStyle
import indicators.ItemsPlacement
import indicators.RoundedRect
import indicators.StretchItemsPlacement
import indicatorview.PagerIndicatorView
import inject.Factory
import launch.SearchLauncher
import lifecycles.LifecycleWrapper
import lifecycles.RemoveOnDestroyListener
import logs.CameraLog
import media.Checks
import media.ColorParser
import media.CueSink
import media.ParsableBytes
import navigation.Router
import pools.SimplePool
import preconditions.StateChecks
import preview.TextureSurfaceListener
import providers.ValueProvider
import quirks.QuirkRegistry
import requests.FragmentTreeNode
import requests.RequestManagerFactory
import results.ResultsPage
import search.TextCallback
import session.SessionProvider
import shapes.ItemShape
import subtitles.CueDataParser
import subtitles.TimedCues
import surface.SurfaceClosedException
import surface.SurfaceResult
import tags.ContentTag
import tagstate.TagState
import text.TextCase
import threads.MainThread
import units.SizeConverter
import urls.SearchUrlBuilder
import urls.UrlChecker
import webvtt.CssParser
import webvtt.CssStyle
import webvtt.CueInfo
import webvtt.CueParser
import webvtt.HeaderValidator
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ScheduledFuture
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
*/

/**
 * The meaning of first and second depends on type, which each constructor fixes. Every method
 * casts them for one specific type only.
 */
// The build has its search-bar role (type 4, the home page's header bar, with the context and the home view); its
// roles in library internals (media3's WebVTT parser, Glide's request managers, DivKit's pager indicator, CameraX,
// the Mintegral and TradPlus ad adapters, Play Billing's product) and its DAO role wait in block comments: their types
// are not under their public names here. Its TradPlus rewarded-video listener (type 14, the placement and
// app.ads3.RewardVideoAdapter) is built.
class MultiRoleAdapter : SearchCallback, RewardAdListener {
/*
class MultiRoleAdapter : FutureCallback<Any?>, SDKInitStatusListener, TextCallback, Factory<Any>, CueDataParser, ImageLoader, RewardAdListener {
*/

   @JvmField
   val type: Int
   @JvmField
   var first: Any? = null
   @JvmField
   var second: Any? = null

   constructor(type: Int, first: Any?, second: Any?) {
      this.type = type
      this.first = first
      this.second = second
   }
/*

   constructor(action: Function1<*, *>) {
      this.type = 19
      this.first = 0
      this.second = action
   }

   /**
    * The fallback is created only when the given loader lacks SVG support. Otherwise selectLoader
    * always uses the given loader.
    */
   constructor(providedImageLoader: m10) {
      this.type = 13
      this.first = providedImageLoader
      this.second = if (!providedImageLoader.hasSvgSupport()) SvgFallbackLoader(7) else null
   }

   constructor(factory: RequestManagerFactory) {
      this.type = 15
      this.first = HashMap<Any?, Any?>()
      this.second = factory
   }

   constructor(baseBinder: BaseBinder, pagerIndicatorConnector: PagerIndicatorConnector) {
      this.type = 12
      this.first = baseBinder
      this.second = pagerIndicatorConnector
   }

   constructor(db: BrowserDB_Impl) {
      this.type = 0
      this.first = db
      this.second = DatabaseCallbacks(3)
   }

   /**
    * 10 holds the WebVTT line buffer and CSS parser, 11 holds the tag state and its listeners, and
    * 16 holds a reference and a pool. 17 leaves both null. Any other type gets a 512-byte growable
    * stream with a DataOutputStream writing into it.
    */
   constructor(type: Int) {
      this.type = type
      when (type) {
         10 -> {
            this.first = ParsableBytes()
            this.second = CssParser()
         }
         11 -> {
            val invalid = ContentTag.INVALID
            this.first = TagState(invalid, null)
            this.second = ArrayList<Any?>()
         }
         16 -> {
            this.first = AtomicReference<Any?>()
            this.second = SimplePool(0)
         }
         17 -> {
         }
         else -> {
            val stream = ByteArrayOutputStream(512)
            this.first = stream
            this.second = DataOutputStream(stream)
         }
      }
   }

   /**
    * Type 9 holds a support fragment in first and leaves second null. The platform-fragment
    * constructor below does the opposite.
    */
   constructor(fragment: Fragment) {
      this.type = 9
      this.first = fragment
   }

   constructor(fragment: android.app.Fragment) {
      this.type = 9
      this.second = fragment
   }

   constructor(id: String) {
      this.type = 20
      // The quirk is null when it is not registered.
      this.first = QuirkRegistry.DEFAULT.get(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
      this.second = AttributionData(id, false)
   }

   constructor(listener: TextureSurfaceListener, surfaceTexture: SurfaceTexture) {
      this.type = 5
      this.second = listener
      this.first = surfaceTexture
   }

   constructor(source: ElementSource, values: IntArray) {
      this.type = 8
      // The source is copied into an immutable array at construction time.
      this.first = ImmutableArrays.copyOf(source)
      this.second = values
   }

   constructor(provider: SessionProvider) {
      this.type = 18
      this.second = provider
      this.first = null
   }
*/

   /**
    * Empty text is not added to history but still opens the results page. Text that is not a URL
    * is turned into a search URL first.
    */
   override fun onSearch(text: String) {
      if (text.length > 0) {
         AdsManager.add(ResolveHlsState(null, 0L, text, 0L, 0))
      }
      val s1 = if (!isWebUrl(text)) SearchEngines.buildSearchUrl(text) else text
      TabManager.openPage(BrowserFragment::class.java, s1)
   }

   override fun onInputChanged(text: String) {}
/*

   override fun parseWebVtt(searchData: ByteArray, offset: Int, length: Int, callback: CueSink) {
      val buffer = this.first as ParsableBytes
      // The limit is offset + length, so reading stops at the end of this sample even if the array
      // is larger.
      buffer.reset(searchData, offset + length)
      buffer.setPosition(offset)
      val styles = ArrayList<CssStyle>()
      try {
         HeaderValidator.validate(buffer)
      } catch (e: MalformedDataException) {
         throw IllegalArgumentException(e)
      }
      // Skip the remainder of the header block.
      while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
      }
      val cues = ArrayList<CueInfo>()
      while (true) {
         // Block types: 0 = end of input, 1 = comment, 2 = style block, 3 = cue.
         var blockStart = 0
         var blockType = -1
         while (blockType == -1) {
            blockStart = buffer.position
            val line = buffer.readLine(StandardCharsets.UTF_8)
            // Only an exact "STYLE" line opens a style block, while any line starting with "NOTE"
            // is a comment. Every other line, blank ones included, is tried as a cue.
            blockType = if (line == null) {
               0
            } else if ("STYLE" == line) {
               2
            } else if (line.startsWith("NOTE")) {
               1
            } else {
               3
            }
         }
         // The classifying line is only peeked. Rewinding lets every handler read its block from
         // the first line again.
         buffer.setPosition(blockStart)
         if (blockType == 0) {
            break
         }
         if (blockType == 1) {
            while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
            }
            continue
         }
         // Styles must precede the first cue because each cue is parsed against the styles
         // collected so far.
         if (blockType == 2) {
            if (!cues.isEmpty()) {
               throw IllegalArgumentException("A style block was found after the first cue.")
            }
            // Drops the "STYLE" line itself. The CSS text runs from the next line through the
            // blank line that ends the block.
            buffer.readLine(StandardCharsets.UTF_8)
            val cssParser = this.second as CssParser
            val builder = cssParser.builder
            builder.setLength(0)
            val start = buffer.position
            while (!TextUtils.isEmpty(buffer.readLine(StandardCharsets.UTF_8))) {
            }
            val data = buffer.data
            val end = buffer.position
            val css = cssParser.buffer
            // The CSS buffer is limited to the end of this block, so CSS tokens never read into
            // the following cues.
            css.reset(data, end)
            css.setPosition(start)
            val blockStyles = ArrayList<CssStyle>()
            while (true) {
               CssParser.skipWhitespace(css)
               var selector: String?
               if (css.bytesLeft() >= 5 && "::cue" == css.readString(5, StandardCharsets.UTF_8)) {
                  val mark = css.position
                  val token = CssParser.nextToken(css, builder)
                  if (token != null) {
                     if ("{" == token) {
                        css.setPosition(mark)
                        selector = ""
                     } else {
                        if ("(" == token) {
                           var position = css.position
                           val limit = css.limit
                           var closed = false
                           while (position < limit && !closed) {
                              closed = css.data[position] == ')'.code.toByte()
                              position++
                           }
                           selector = css.readString(position - 1 - css.position, StandardCharsets.UTF_8).trim { it <= ' ' }
                        } else {
                           selector = null
                        }
                        // After the selector text, the next token must be the closing ')'.
                        // Otherwise the selector is rejected.
                        if (")" != CssParser.nextToken(css, builder)) {
                           selector = null
                        }
                     }
                  } else {
                     selector = null
                  }
               } else {
                  selector = null
               }
               // A bad selector or a missing '{' ends parsing of the whole style block. Rules
               // completed before it are still kept.
               if (selector == null || "{" != CssParser.nextToken(css, builder)) {
                  break
               }
               // -1 marks a tri-state property as unset, distinct from an explicit 0 or 1.
               val style = CssStyle()
               style.targetId = ""
               style.targetTag = ""
               style.targetClasses = Collections.emptySet()
               style.targetVoice = ""
               style.fontFamily = null
               style.hasFontColor = false
               style.hasBackgroundColor = false
               style.strikethrough = -1
               style.underline = -1
               style.bold = -1
               style.italic = -1
               style.fontSizeUnit = -1
               style.rubyPosition = -1
               style.combineUpright = false
               // For "b#id.c1.c2" the tag becomes "b", the id "id" and the classes {c1, c2}. A
               // bracketed suffix is matched against VOICE_PATTERN and cut off before the split.
               if ("" != selector) {
                  var target: String = selector
                  val bracket = target.indexOf('[')
                  if (bracket != -1) {
                     val matcher = CssParser.VOICE_PATTERN.matcher(target.substring(bracket))
                     if (matcher.matches()) {
                        style.targetVoice = matcher.group(1)!!
                     }
                     target = target.substring(0, bracket)
                  }
                  val parts = target.split(".").toTypedArray()
                  val head = parts[0]
                  val hash = head.indexOf('#')
                  if (hash != -1) {
                     style.targetTag = head.substring(0, hash)
                     style.targetId = head.substring(hash + 1)
                  } else {
                     style.targetTag = head
                  }
                  if (parts.size > 1) {
                     val end2 = parts.size
                     Checks.checkArgument(end2 <= parts.size)
                     val classes = Arrays.copyOfRange(parts, 1, end2)
                     style.targetClasses = HashSet(Arrays.asList(*classes))
                  }
               }
               var blockEnded = false
               var token: String? = null
               while (!blockEnded) {
                  val mark = css.position
                  token = CssParser.nextToken(css, builder)
                  blockEnded = token == null || "}" == token
                  if (!blockEnded) {
                     css.setPosition(mark)
                     CssParser.skipWhitespace(css)
                     val property = CssParser.readIdentifier(css, builder)
                     if ("" != property && ":" == CssParser.nextToken(css, builder)) {
                        CssParser.skipWhitespace(css)
                        val valueBuilder = StringBuilder()
                        var valueEnded = false
                        var value: String? = null
                        // A value is gathered token by token up to ';' or '}'. The terminator is
                        // rewound so the checks below see it. If input ends first, the value stays
                        // null and the declaration is dropped.
                        while (!valueEnded) {
                           val valueMark = css.position
                           val part = CssParser.nextToken(css, builder)
                           if (part == null) {
                              break
                           }
                           if ("}" != part && ";" != part) {
                              valueBuilder.append(part)
                           } else {
                              css.setPosition(valueMark)
                              valueEnded = true
                           }
                        }
                        if (valueEnded) {
                           value = valueBuilder.toString()
                        }
                        if (value != null && "" != value) {
                           val terminatorMark = css.position
                           val terminator = CssParser.nextToken(css, builder)
                           var valid = true
                           // A value ended by ';' consumes it. One ended by '}' is rewound so the
                           // outer loop closes the rule. Anything else discards the declaration.
                           if (";" != terminator) {
                              if ("}" != terminator) {
                                 valid = false
                              } else {
                                 css.setPosition(terminatorMark)
                              }
                           }
                           if (valid) {
                              // Unknown properties, and values other than the ones matched here,
                              // leave the style unchanged.
                              when (property) {
                                 "color" -> {
                                    style.fontColor = ColorParser.parse(value, true)
                                    style.hasFontColor = true
                                 }
                                 "background-color" -> {
                                    style.backgroundColor = ColorParser.parse(value, true)
                                    style.hasBackgroundColor = true
                                 }
                                 "ruby-position" -> {
                                    if ("over" == value) {
                                       style.rubyPosition = 1
                                    } else if ("under" == value) {
                                       style.rubyPosition = 2
                                    }
                                 }
                                 "text-combine-upright" -> {
                                    style.combineUpright = "all" == value || value.startsWith("digits")
                                 }
                                 "text-decoration" -> {
                                    if ("underline" == value) {
                                       style.underline = 1
                                    }
                                 }
                                 "font-family" -> {
                                    style.fontFamily = TextCase.lower(value)
                                 }
                                 "font-weight" -> {
                                    if ("bold" == value) {
                                       style.bold = 1
                                    }
                                 }
                                 "font-style" -> {
                                    if ("italic" == value) {
                                       style.italic = 1
                                    }
                                 }
                                 "font-size" -> {
                                    val lowered = TextCase.lower(value)
                                    val matcher = CssParser.FONT_SIZE_PATTERN.matcher(lowered)
                                    if (!matcher.matches()) {
                                       Checks.warn("Invalid font-size: '" + value + "'.")
                                    } else {
                                       val unit = matcher.group(2)!!
                                       // Units map to % = 3, em = 2, px = 1. Any other unit
                                       // captured by the pattern throws.
                                       when (unit) {
                                          "%" -> style.fontSizeUnit = 3
                                          "em" -> style.fontSizeUnit = 2
                                          "px" -> style.fontSizeUnit = 1
                                          else -> throw IllegalStateException()
                                       }
                                       val size = matcher.group(1)!!
                                       style.fontSize = java.lang.Float.parseFloat(size)
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
               // A rule is kept only when closed by '}'. A rule cut off by the end of input is
               // discarded.
               if ("}" == token) {
                  blockStyles.add(style)
               }
            }
            styles.addAll(blockStyles)
            continue
         }
         // A cue is either a header line or an id line followed by a header. When neither matches,
         // the one or two lines read are dropped and parsing resumes at the next line.
         if (blockType == 3) {
            val headerPattern = CueParser.CUE_HEADER_PATTERN
            val charset = StandardCharsets.UTF_8
            val firstLine = buffer.readLine(charset)
            val cue: CueInfo?
            if (firstLine == null) {
               cue = null
            } else {
               val matcher = headerPattern.matcher(firstLine)
               if (matcher.matches()) {
                  cue = CueParser.parseCue(null, matcher, buffer, styles)
               } else {
                  val secondLine = buffer.readLine(charset)
                  if (secondLine != null) {
                     val secondMatcher = headerPattern.matcher(secondLine)
                     if (secondMatcher.matches()) {
                        cue = CueParser.parseCue(firstLine.trim { it <= ' ' }, secondMatcher, buffer, styles)
                     } else {
                        cue = null
                     }
                  } else {
                     cue = null
                  }
               }
            }
            if (cue != null) {
               cues.add(cue)
            }
         }
      }
      // Events are emitted per interval between consecutive event times. For event times 1000 and
      // 3000 with cues active at 1000, the callback gets those cues at 1000 with duration 2000.
      // Zero-length intervals are skipped.
      val subtitle = com.facebook.applinks.b_2(cues)
      var index = 0
      while (index < subtitle.getEventTimeCount()) {
         val eventTime = subtitle.getEventTime(index)
         val cueList = subtitle.getCues(eventTime)
         if (!(cueList as ArrayList<*>).isEmpty()) {
            // A non-empty cue list at the last event time has no following time to end it, so it
            // is rejected.
            if (index == subtitle.getEventTimeCount() - 1) {
               throw IllegalStateException()
            }
            val duration = subtitle.getEventTime(index + 1) - subtitle.getEventTime(index)
            if (duration > 0L) {
               callback.accept(TimedCues(cueList, eventTime, duration))
            }
         }
         index++
      }
   }
*/

   override fun isInputEnabled(): Boolean {
      return false
   }

   /**
    * Only a BaseActivity context starts the search. Without a tab or web view, the current URL is
    * "".
    */
   override fun onClick() {
      val context = this.first as Context?
      val act = if (context is BaseActivity<*>) context else null
      if (act != null) {
         val currentTab = TabManager.activeTab
         val currentUrl = currentTab?.webView?.url ?: ""
         val headerView = this.second as WebHomeView
         val view = headerView.headerBinding.searchBar
         SearchLauncher.start(act, currentUrl, view, 0)
      }
   }
/*

   /**
    * Checks run in this order, so a "first_party" type fails before the missing id is reported.
    */
   fun buildProduct(): Product {
      if ("first_party" == this.second as String?) {
         throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
      }
      if (this.first as String? == null) {
         throw IllegalArgumentException("Product id must be provided.")
      }
      if (this.second as String? == null) {
         throw IllegalArgumentException("Product type must be provided.")
      }
      return Product(this)
   }

   /**
    * Both providers are resolved on every call, so each call builds a new DualClock.
    */
   override fun get(): Any {
      val timeA = (this.first as ValueProvider).get() as ClockSource
      val timeB = (this.second as ValueProvider).get() as ClockSource
      return DualClock(timeA, timeB)
   }

   /**
    * The flag is set before cancel(true) interrupts the future. Clearing first makes a second call
    * do nothing.
    */
   fun releaseFuture() {
      val trapTokens = this.first as ScheduledTask?
      if (trapTokens != null) {
         (trapTokens.flag as AtomicBoolean).set(true)
         (trapTokens.future as ScheduledFuture<*>).cancel(true)
      }
      this.first = null
   }

   /**
    * Must run on the main thread. One manager is cached per lifecycle and dropped by the listener
    * on destroy. A new manager is started at once only when the parent is visible.
    */
   fun getOrCreateRequestManager(
      context: Context,
      glide: com.bumptech.glide.b_2,
      lifecycle: androidx.lifecycle.q_2,
      fragmentManager: i0_2,
      isParentVisible: Boolean
   ): com.bumptech.glide.m_2 {
      MainThread.check()
      MainThread.check()
      val managers = this.first as HashMap<Any?, Any?>
      var cachedManager = managers[lifecycle] as com.bumptech.glide.m_2?
      if (cachedManager == null) {
         val lifecycleWrapper = LifecycleWrapper(lifecycle)
         val treeNode = FragmentTreeNode(this, fragmentManager)
         this.second as RequestManagerFactory
         cachedManager = com.bumptech.glide.m_2(glide, lifecycleWrapper, treeNode, context)
         managers[lifecycle] = cachedManager
         lifecycleWrapper.addListener(RemoveOnDestroyListener(this, lifecycle))
         if (isParentVisible) {
            cachedManager.onStart()
         }
      }
      return cachedManager
   }

   /**
    * Only the part before '?' is checked, so "a/icon.svg?v=2" goes to the SVG loader. The match is
    * case-sensitive, so ".SVG" does not.
    */
   fun selectLoader(imageUrl: String): ImageLoader {
      val svgLoader: ImageLoader? = this.second as SvgFallbackLoader?
      if (svgLoader != null) {
         val queryStart = imageUrl.indexOf('?')
         val endIndex = if (queryStart == -1) imageUrl.length else queryStart
         val path = imageUrl.substring(0, endIndex)
         if (path.endsWith(".svg", ignoreCase = false)) {
            return svgLoader
         }
      }
      return this.first as m10
   }

   override fun loadImage(imageUrl: String, callback: ImageCallback): LoadReference {
      return this.selectLoader(imageUrl).loadImage(imageUrl, callback)
   }

   override fun loadImageBytes(imageUrl: String, callback: ImageCallback): LoadReference {
      return this.selectLoader(imageUrl).loadImageBytes(imageUrl, callback)
   }

   /**
    * When both the tag and the same data instance are unchanged, listeners are not notified.
    * Otherwise each listener gets the new state in list order.
    */
   fun updateTagListeners(tag: ContentTag, listeners: LayoutData?) {
      if (tag == (this.first as TagState).tag && (this.first as TagState).data === listeners) {
         return
      }
      this.first = TagState(tag, listeners)
      for (listener in this.second as ArrayList<Function1<TagState, *>>) {
         listener.invoke(this.first as TagState)
      }
   }

*/
   override fun onAdClicked(ad: TPAdInfo?) {
      (this.second as RewardVideoAdapter).onAdClickedEvent()
   }

   override fun onAdClosed(ad: TPAdInfo?) {
      (this.second as RewardVideoAdapter).onAdClosedEvent()
   }

   /**
    * A null error is reported as code 0 with a null message.
    */
   override fun onAdFailed(error: TPAdError?) {
      val code = error?.errorCode ?: 0
      val message = error?.errorMsg
      (this.second as RewardVideoAdapter).onAdErrorEvent(code, message ?: "")
   }

   /**
    * The cached ad is cleared before the impression is reported. Revenue uses the price stored at
    * load time.
    */
   override fun onAdImpression(ad: TPAdInfo?) {
      val x = this.second as RewardVideoAdapter
      x.clearCachedAd()
      x.notifyShown()
      x.onRewardEarned(AdUtils.toValuePair(x.price, ad))
   }

   /**
    * With load guard feature 22 present, a placement already in its loading set is failed with
    * -10009 instead of loaded. The id added afterwards comes from the adapter, not from first.
    */
   override fun onAdLoaded(ad: TPAdInfo?) {
      val registry = ApiClient.instance
      val feature = registry.getService(22)
      val it = this.second as RewardVideoAdapter
      if (feature is TradPlusAdapter) {
         val placementId = this.first as String?
         if (feature.pendingListeners.contains(placementId)) {
            it.onAdErrorEvent(-10009, "ERROR_LOAD_TWICE_ERROR")
            return
         }
      }
      val guard = registry.getService(22)
      if (guard is TradPlusAdapter) {
         guard.pendingListeners.add(it.placementId)
      }
      if (ad != null) {
         // A price that cannot be parsed is only logged and does not stop the load being reported.
         runCatching {
            val price = AdUtils.extractRatio(ad)
            it.price = price
            it.setRatio(price)
         }.exceptionOrNull()?.printStackTrace()
      }
      it.setCount(AdUtils.networkCode(ad?.adNetworkId ?: ""))
      // The session hears of the load on Main.
      GlobalScope.launch(Dispatchers.Main) { it.notifyLoaded() }
      val placementId = this.first as String?
      var networkName = ""
      if (ad != null) {
         val adId: String? = ad.adNetworkId
         if (adId != null) {
            networkName = adId
         }
      }
      val networkCode = AdUtils.networkCode(networkName)
      val adType = AdFormat.TYPE_REWARD
      val adsCache = it.extraData
      // Failures to launch the report are ignored so they cannot affect the load callbacks.
      runCatching {
         GlobalScope.launch(block = BannerShowCoroutine(placementId, adType, adsCache, networkCode, null) as suspend CoroutineScope.() -> Unit)
      }.exceptionOrNull()
   }

   override fun onAdReward(ad: TPAdInfo?) {
      // The user's reward callback (a RewardCallback on the adapter, which nothing sets) is in no file of the first
      // commit:
      /*
      val onReward = (this.second as RewardAdapter).onReward as RewardCallback?
      onReward?.onRewarded()
      */
   }

   override fun onAdVideoEnd(ad: TPAdInfo?) {}

   /**
    * The cached ad is cleared before the show failure is reported. A null error gives code 0.
    */
   override fun onAdVideoError(ad: TPAdInfo?, error: TPAdError?) {
      val adapter = this.second as RewardVideoAdapter
      adapter.clearCachedAd()
      val code: Int = error?.errorCode ?: 0
      adapter.notifyCodeAndMessage(code, error?.errorMsg ?: "")
   }

   override fun onAdVideoStart(ad: TPAdInfo?) {}
/*

*/
   override fun onCancel() {}
/*

   /**
    * For type 1, a closed surface cancels the future in second, and any other failure completes
    * first with null. Every other type treats a failure as fatal.
    */
   override fun onFailure(t: Throwable) {
      when (this.type) {
         1 -> {
            if (t is SurfaceClosedException) {
               StateChecks.check((this.second as CompleterFuture).cancel(false), null)
            } else {
               StateChecks.check((this.first as Completer).set(null), null)
            }
         }
         else -> throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t)
      }
   }

   /**
    * The SDK message is wrapped in an AdError with code 105 before it is passed to the mediation
    * callback.
    */
   override fun onInitFail(errorMessage: String?) {
      val error: AdError = MintegralConstants.createSdkError(105, errorMessage)
      val message = error.message
      (this.second as InitializationCompleteCallback).onInitializationFailed(message)
      error.toString()
   }

   override fun onInitSuccess() {
      val sdk: MBridgeSDKImpl = MintegralMediationAdapter.u
      MintegralUtils.configureMintegralPrivacy(this.first as Context?, sdk)
      (this.second as InitializationCompleteCallback).onInitializationSucceeded()
   }

   /**
    * Result code 3 is rejected, as the message says, because the surface was provided twice. The
    * texture is released and the preview's detached texture is cleared.
    */
   override fun onSuccess(result: Any?) {
      when (this.type) {
         1 -> {
            StateChecks.check((this.first as Completer).set(null), null)
         }
         else -> {
            StateChecks.check((result as SurfaceResult).resultCode != 3, "Unexpected result from SurfaceRequest. Surface was provided twice.")
            CameraLog.isEnabled(3, "TextureViewImpl")
            (this.first as SurfaceTexture).release()
            val preview = (this.second as TextureSurfaceListener).preview
            if (preview.detachedTexture != null) {
               preview.detachedTexture = null
            }
         }
      }
   }

   companion object {

      @JvmStatic
      fun applyStyle(view: PagerIndicatorView, resolver: ExpressionResolver, indicator: IndicatorModel) {
         val metrics = view.resources.displayMetrics
         val activeSize = (indicator.activeItemSize.evaluate(resolver) as Number).toDouble().toFloat()
         val minimumSize = (indicator.minimumItemSize.evaluate(resolver) as Number).toDouble().toFloat()
         val inactiveColor = indicator.inactiveItemColor
         val activeShape = indicator.activeShape
         val inactiveShape = indicator.inactiveShape
         val minimumShape = indicator.inactiveMinimumShape
         var inactive: ItemShape?
         if (inactiveShape != null) {
            inactive = toRoundedRect(inactiveShape, metrics, resolver, inactiveColor, 1.0f)
         } else if (activeShape != null) {
            // With no inactive shape, the inactive item is the active shape scaled by 1 /
            // activeSize, so the active item, which has its own shape at scale 1, stays activeSize
            // times larger. For activeSize 1.3 the inactive scale is about 0.77.
            inactive = toRoundedRect(activeShape, metrics, resolver, inactiveColor, 1 / activeSize)
         } else {
            inactive = if (minimumShape != null) {
               toRoundedRect(minimumShape, metrics, resolver, inactiveColor, minimumSize)
            } else {
               null
            }
            if (inactive == null) {
               val shape: ShapeModel = indicator.shape
               inactive = when (shape) {
                  is RoundedShapeVariant -> toRoundedRect(shape.value, metrics, resolver, inactiveColor, 1.0f)
                  is CircleShapeVariant -> {
                     val radius = SizeConverter.toPxFloat(shape.value.radius, metrics, resolver)
                     val color = (inactiveColor.evaluate(resolver) as Number).toInt()
                     Circle(color, CircleSize(radius * 1.0f))
                  }
                  else -> throw NoWhenBranchMatchedException()
               }
            }
         }
         val activeColor = indicator.activeItemColor
         val active: ItemShape = if (activeShape != null) {
            toRoundedRect(activeShape, metrics, resolver, activeColor, 1.0f)
         } else {
            // Without an active shape, the active item is the inactive one enlarged by activeSize.
            // A null active colour keeps the inactive colour.
            scaleShape(inactive, activeSize, activeColor.evaluate(resolver) as Int?)
         }
         val minimum: ItemShape = if (minimumShape != null) {
            toRoundedRect(minimumShape, metrics, resolver, inactiveColor, 1.0f)
         } else {
            // Without a minimum shape, the minimum item is the inactive one scaled by minimumSize
            // and keeps its colour.
            scaleShape(inactive, minimumSize, null)
         }
         // Any animation other than WORM or SLIDER falls back to SCALE.
         val animationType = indicator.animation.evaluate(resolver) as IndicatorAnimation
         val animation = if (animationType == IndicatorAnimation.WORM) {
            AnimationType.WORM
         } else if (animationType == IndicatorAnimation.SLIDER) {
            AnimationType.SLIDER
         } else {
            AnimationType.SCALE
         }
         var placement: PlacementModel? = indicator.itemsPlacement
         // A missing placement falls back to fixed spacing of spaceBetweenCenters.
         if (placement == null) {
            placement = DefaultPlacement(FixedSize(indicator.spaceBetweenCenters))
         }
         val itemsPlacement: ItemsPlacement = when (placement) {
            is DefaultPlacement -> {
               val spacing = SizeConverter.fixedToPx(placement.value.size, metrics, resolver)
               DefaultItemsPlacement(spacing)
            }
            is StretchPlacement -> {
               val spec = placement.value
               val spacing = SizeConverter.fixedToPx(spec.itemSpacing, metrics, resolver)
               val maxVisible = (spec.maxVisibleItems.evaluate(resolver) as Number).toLong()
               // Clamp the long value into the int range.
               val high = maxVisible shr 31
               val visibleCount = if (high != 0L && high != -1L) {
                  if (maxVisible > 0L) Int.MAX_VALUE else Int.MIN_VALUE
               } else {
                  maxVisible.toInt()
               }
               StretchItemsPlacement(spacing, visibleCount)
            }
            else -> throw NoWhenBranchMatchedException()
         }
         view.setStyle(IndicatorStyle(animation, active, inactive, minimum, itemsPlacement))
      }

      /**
       * A null colour keeps the shape's own colour. A null shape, or one that is neither
       * RoundedRect nor Circle, throws. For a circle, radius 4 at scale 1.5 gives 6.
       */
      @JvmStatic
      fun scaleShape(shape: ItemShape?, scale: Float, color: Int?): ItemShape {
         if (shape is RoundedRect) {
            val itemColor = color ?: shape.color
            val size = shape.size
            return SizeConverter.roundedRect(itemColor, size.itemWidth, size.itemHeight, size.cornerRadius, scale, shape.strokeWidth, shape.strokeColor)
         }
         if (shape !is Circle) {
            throw NoWhenBranchMatchedException()
         }
         val itemColor = color ?: shape.color
         val radius = shape.size.radius
         return Circle(itemColor, CircleSize(radius * scale))
      }

      @JvmStatic
      fun toRoundedRect(shape: RoundedRectShape, metrics: DisplayMetrics, resolver: ExpressionResolver, defaultColor: Expression, scale: Float): RoundedRect {
         val stroke = shape.stroke
         // Stroke width defaults to DP units when the stroke has no unit. The width is converted
         // to whole pixels before it becomes a Float.
         val unit = (stroke?.unit?.evaluate(resolver) as SizeUnit?) ?: SizeUnit.DP
         val strokeWidthExpression = stroke?.width
         val strokeWidthPx: Int? = if (strokeWidthExpression != null) {
            SizeConverter.toPx((strokeWidthExpression.evaluate(resolver) as Number).toDouble(), metrics, unit)
         } else {
            null
         }
         val colorExpression = shape.backgroundColor
         // The shape's own background colour wins over the colour given by the caller.
         val color = ((colorExpression ?: defaultColor).evaluate(resolver) as Number).toInt()
         val width = SizeConverter.toPxFloat(shape.itemWidth, metrics, resolver)
         val height = SizeConverter.toPxFloat(shape.itemHeight, metrics, resolver)
         val radius = SizeConverter.toPxFloat(shape.cornerRadius, metrics, resolver)
         val strokeWidth: Float? = if (strokeWidthPx != null) strokeWidthPx.toFloat() else null
         var strokeColor: Int? = null
         if (stroke != null) {
            val strokeColorExpression = stroke.color
            if (strokeColorExpression != null) {
               strokeColor = strokeColorExpression.evaluate(resolver) as Int?
            }
         }
         return SizeConverter.roundedRect(color, width, height, radius, scale, strokeWidth, strokeColor)
      }
   }
*/
}
