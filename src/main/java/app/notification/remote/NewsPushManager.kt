/*
 * Chooses and builds the periodic news notification. pullPushNews decides between a "history
 * today" item, tried on the first call of a new day, and a regular item taken from a stored pool
 * or freshly fetched. It then calls buildHistoryPush or buildNewsPush, which load three thumbnail
 * sizes, build three RemoteViews sets and fill each one through fillNewsViews. State shared across
 * calls lives in this object (showedIds, bitmaps) and in KeyValueStore: PUSH_SHOWED_POOL with its
 * day stamp PUSH_SHOWED_POOL_TIME, the queued PUSH_NEWS_POOL, LAST_PULL_NEWS, and the hour bit and
 * day written after each build. Both init and pullPushNews compare the day stamp with today before
 * the stored shown IDs are kept.
 */
package app.notification.remote

import common.dpToPx
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.format.DateUtils
import android.view.View
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.browser.ComponentHolder
import app.browser.News
import app.adid.SystemPropertyReader
import app.font.fontResource
import app.format.DateFormats
import app.json.JsonHelper
import app.launch.AppScope
import app.launch.KeyValueStore
import app.media.MediaHelper
import app.util2.AppContextHolder
import api.model.ApiClient
import api.model.languageBody
import api.model.TopNewsRecommendRequest
import com.ixvoro.quick.browser.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.messaging.p_2
import notification.NotificationPayload
import notification.NotifyHelper2
import push.Converters
import java.lang.reflect.Type
import java.util.Calendar

object NewsPushManager {

  /**
   * Text padding handed to Converters.textToBitmap for the history date image.
   */
  private val defaultPadding: Int = dpToPx(16)

  /**
   * Padding applied to the big and history layouts below S or when isMiui is true.
   */
  val paddingPx: Int = dpToPx(12)

  /**
   * Corner radius for the rounded thumbnail that goes to the big layout.
   */
  val cornerRadius = dpToPx(2)

  /**
   * IDs already pushed today. Entries restored from JSON are Strings, while later additions are
   * whatever type newsId has. The recommend request converts each entry through toString() to
   * Long.
   */
  val showedIds = HashSet<Any>()

  /**
   * Written only by the two build methods; nothing in this object reads it.
   */
  val bitmaps = ArrayList<Bitmap>()

  /**
   * Runs once, on first access to the object, so showedIds is restored before any method uses it.
   */
  init {
    loadShowedIds()
  }

  /**
   * Restores showedIds only if the stored day equals today's. The default 0 never matches a day of
   * month (1–31), so a first run starts with an empty set. Parse failures are swallowed and leave
   * the set unchanged.
   */
  private fun loadShowedIds() {
    val lastDate = KeyValueStore.getInt("PUSH_SHOWED_POOL_TIME", 0)
    // Calendar.DATE is the day of month, so only that number is compared, not the month or year.
    val now = Calendar.getInstance().get(Calendar.DATE)
    if (lastDate == now) {
      val ids = KeyValueStore.getString("PUSH_SHOWED_POOL", null)
      if (ids != null) {
        try {
          val findTargetType: Type = ShowedIdsTypeToken().type
          // Stored IDs come back as a HashSet<String> and are merged into showedIds.
          showedIds.addAll(JsonHelper.getGson().fromJson<HashSet<String>>(ids, findTargetType))
        } catch (e: Exception) {
          // ignore
        }
      }
    }
  }

  /**
   * Fills the RemoteViews in holder.target with news content, using holder.payload as an optional
   * thumbnail. In the build methods, style 0, 1 and 2 mean the history, big and large sets.
   * isHistory switches between showing the date and showing a video/audio tag, and it also picks
   * the click type.
   */
  fun fillNewsViews(
    context: Context,
    notifyId: Int,
    news: News,
    style: Int,
    holder: ComponentHolder,
    isHistory: Boolean,
  ) {
    val views = holder.target as RemoteViews
    val isCustomView = MediaHelper.isBelowAndroid10
    if (isCustomView) {
      // Below Android 10 the title colour is taken from the resolved notification style.
      MediaHelper.resolveNotificationStyle(context).applyContentTitleColor(views, R.id.title)
    }
    views.setTextViewText(R.id.title, news.headline)
    // Only the large set shows the body text.
    if (style == 2) {
      views.setTextViewText(R.id.message, news.content)
    }
    // A null or recycled bitmap falls back to a placeholder: style 1 uses the history placeholder,
    // and styles 0 and 2 use the plain one.
    val bitmap = holder.payload as Bitmap?
    if (bitmap != null && !bitmap.isRecycled) {
      views.setImageViewBitmap(R.id.icon, bitmap)
      // A real thumbnail also gets a transparent background on the icon view.
      views.setInt(R.id.icon, "setBackgroundColor", Color.TRANSPARENT)
    } else {
      if (style == 1) {
        views.setImageViewResource(R.id.icon, R.drawable.bg_icon_push_news_history_placeholder)
      } else {
        views.setImageViewResource(R.id.icon, R.drawable.bg_icon_push_news_placeholder)
      }
    }
    if (isHistory) {
      if (style == 2) {
        // In history mode the large set shows the publish date, formatted MM/dd (for example
        // 03/07). It appears as an image drawn by Converters.textToBitmap in large_icon, not as
        // text.
        val text = DateFormats.create("MM/dd").format(news.publishTime)
        val textColor = context.getColor(R.color.message_text_large)
        var typeface: Typeface? = null
        // If the bold font cannot be loaded, typeface stays null and null is passed to the
        // conversion.
        try {
          typeface = context.fontResource(R.font.noto_sans_bold)
        } catch (e: Exception) {
          // ignore
        }
        val bitmapText =
          Converters.textToBitmap(text, textColor, defaultPadding, typeface, true)
        views.setImageViewBitmap(R.id.large_icon, bitmapText)
      } else {
        // Non-large history sets show the date as text and replace the message with the
        // recommend_news string.
        views.setTextViewText(
          R.id.time,
          DateFormats.create("MM/dd").format(news.publishTime)
        )
        views.setTextViewText(R.id.message, context.getString(R.string.recommend_news))
      }
    } else {
      // getType2() of 3 shows the video flag and 4 shows the audio flag; any other value hides the
      // tag.
      if (news.getType2() == 3 || news.getType2() == 4) {
        views.setViewVisibility(R.id.tag, View.VISIBLE)
        views.setImageViewResource(
          R.id.tag,
          if (news.getType2() == 3) R.drawable.flag_video else R.drawable.flag_audio
        )
      } else {
        views.setViewVisibility(R.id.tag, View.GONE)
      }
    }
    // Both branches send the same Gson JSON of Pair(newsId, linkPath), an object with first and
    // second fields, and the same numeric arguments. Only the type differs: TYPE_HISTORY or
    // TYPE_NEWS.
    if (isHistory) {
      views.setOnClickPendingIntent(
        R.id.new_view,
        NotifyHelper2.buildPendingIntent(
          JsonHelper.getGson().toJson(Pair(news.newsId, news.linkPath)), NotifyHelper2.TYPE_HISTORY,
          notifyId + NotifyHelper2.DELAY_SHORT_MS,
          0,
          notifyId
        )
      )
    } else {
      views.setOnClickPendingIntent(
        R.id.new_view,
        NotifyHelper2.buildPendingIntent(
          JsonHelper.getGson().toJson(Pair(news.newsId, news.linkPath)),
          NotifyHelper2.TYPE_NEWS,
          notifyId + NotifyHelper2.DELAY_SHORT_MS,
          0,
          notifyId
        )
      )
    }
  }

  /**
   * Removes and returns the head of the persisted PUSH_NEWS_POOL and marks its newsId as shown. It
   * returns null when no pool is stored, the list is empty or parsing throws. For example, a pool
   * of three returns the first item and rewrites the pool with the other two; a pool of one leaves
   * an empty list stored.
   */
  fun popNewsItem(): News? {
    try {
      val newStr = KeyValueStore.getString("PUSH_NEWS_POOL", null) ?: return null
      val type = NewsListTypeToken().type
      val items = JsonHelper.getGson().fromJson<ArrayList<News>>(newStr, type)
      if (items.size <= 0) {
        return null
      }

      val item = items[0]

      // Persisting is best effort: the item is still returned if writing the shown set or the
      // shortened pool fails.
      try {
        showedIds.add(items[0].newsId)
        KeyValueStore.putValue(JsonHelper.getGson().toJson(showedIds), "PUSH_SHOWED_POOL")
        KeyValueStore.putValue(
          JsonHelper.getGson().toJson(items.subList(1, items.size)),
          "PUSH_NEWS_POOL"
        )
      } catch (e: Exception) {
        // ignore
      }
      return item
    } catch (e: Exception) {
      return null
    }
  }

  /**
   * Returns a payload for today's history item, a pooled item or a freshly recommended one, or
   * null when none can be obtained.
   */
  suspend fun pullPushNews(): NotificationPayload? {
    val context = AppContextHolder.context
    var pullHistory = false
    var news: News? = null
    try {
      val lastDate = KeyValueStore.getInt("PUSH_SHOWED_POOL_TIME", 0)
      val now = Calendar.getInstance().get(Calendar.DATE)
      // A new day number, or the default 0 on first use, clears the shown IDs and both pools,
      // stamps today's day, and marks this call to try the history item first.
      if (lastDate != now) {
        showedIds.clear()
        KeyValueStore.remove("PUSH_SHOWED_POOL")
        KeyValueStore.remove("PUSH_NEWS_POOL")
        KeyValueStore.putValue(
          Calendar.getInstance().get(Calendar.DATE),
          "PUSH_SHOWED_POOL_TIME"
        )
        pullHistory = true
      }

      // 是否要重新更新新闻池
      val pullSock = if (!pullHistory) {
        // pullSock is true when more than 4 hours have passed since LAST_PULL_NEWS, so it is true
        // with the default 0. On a reset day it is false and the history branch runs instead.
        val lastUpdate: Long = KeyValueStore.getLong("LAST_PULL_NEWS", 0)
        (System.currentTimeMillis() - lastUpdate) > DateUtils.HOUR_IN_MILLIS * 4
      } else {
        false
      }

      // History is requested only on a reset day. A null body, a non-zero code or null data leaves
      // news null, which sends the call to the regular path.
      news = if (pullHistory) {
        val response = ApiClient.service().getHistoryTodayCurrentRx(
          languageBody()
        ).execute().body()
        if (response != null && response.code == 0 && response.data != null) {
          response.data?.info
        } else {
          null
        }
      } else {
        null
      }

      // Reached whenever no history item was obtained, including reset days where the request gave
      // nothing. pullHistory is cleared so a regular push is built.
      if (news == null) {
        try {
          if (pullHistory) {
            pullHistory = false
          }

          // 从新闻池中取数据
          news = popNewsItem()
          // The pool is popped first, and a recommendation is fetched when the pool gave nothing
          // or pullSock is true. For example, with pool [A,B] and a last pull 5 hours ago: A is
          // popped and kept in showedIds. A response [X,Y,Z] then makes X the push, the pool
          // becomes [Y,Z] and LAST_PULL_NEWS is reset.
          if (pullSock || news == null) {
            // Sends every shown ID converted through toString() to Long. A non-numeric entry
            // throws, and the catch below keeps whatever was popped.
            val response = ApiClient.service().getTopNewsRecommend(
              TopNewsRecommendRequest(ArrayList(showedIds.map { it.toString().toLong() }))
            ).execute().body()
            if (response != null && response.code == 0 && response.data != null) {
              val items = response.data?.items
              // Only a non-empty list changes state: the first item becomes the push, the rest
              // replaces the pool and the pull time is stamped.
              if (items != null && items.size > 0) {
                news = items[0]
                showedIds.add(items[0].newsId)

                KeyValueStore.putValue(JsonHelper.getGson().toJson(showedIds), "PUSH_SHOWED_POOL")
                KeyValueStore.putValue(JsonHelper.getGson().toJson(items.subList(1, items.size)), "PUSH_NEWS_POOL")
                KeyValueStore.putValue(System.currentTimeMillis(), "LAST_PULL_NEWS")
              }
            }
          }
        } catch (e: Exception) {
          e.message
          e.printStackTrace()
        }
      }
    } catch (e: Exception) {
      // A failure outside the inner block, such as reading the store or the history request,
      // discards the news, so null is returned.
      news = null
      e.message
      e.printStackTrace()
    }
    if (news == null) {
      return null
    }
    // pullHistory is still true here only if the history item was found.
    return if (pullHistory) {
      buildHistoryPush(
        context = context,
        news = news
      )
    } else {
      buildNewsPush(
        context = context,
        news = news
      )
    }
  }

  /**
   * Builds the regular news payload. It loads the thumbnails, picks the b5, b4 and b5_l layouts,
   * fills them with isHistory false, then records the analytics and the push hour and day. Glide's
   * get() blocks, so this must not run on the main thread.
   */
  suspend fun buildNewsPush(
    context: Context,
    news: News
  ): NotificationPayload {
    var bitmapNormal: Bitmap? = null
    var bitmapTiny: Bitmap? = null
    var bitmapRound: Bitmap? = null
    // News and history pushes both use TYPE_303 as their id.
    val notifyId = NotifyHelper2.TYPE_303

    // Loads three sizes of news.orgImgPath scaled by display density: at density 2.625 the large
    // one is 903×472 px and the two small ones 246×168 px. If the first block throws, its later
    // assignments are skipped. The second block then retries only the small and rounded sizes from
    // the same path, so bitmapNormal gets no second attempt.
    suspend fun loadNewsBitmap() {
      val scale = AppScope.getSystemDisplayMetrics().density
      try {
        val thumbPath = news.orgImgPath
        bitmapNormal = Glide.with(context)
          .asBitmap()
          .load(thumbPath)
          .override(
            (344 * scale).toInt(),
            (180 * scale).toInt()
          ).submit().get()
        bitmapTiny = Glide.with(context)
          .asBitmap()
          .load(thumbPath)
          .override(
            (94 * scale).toInt(),
            (64 * scale).toInt()
          ).submit().get()
        bitmapRound =
          Glide.with(context)
            .asBitmap()
            .load(thumbPath)
            .override(
              (94 * scale).toInt(),
              (64 * scale).toInt()
            )
            .transform(RoundedCorners(cornerRadius))
            .submit()
            .get()
      } catch (e: Exception) {
        // ignore
      }
      try {
        val fallbackPath = news.orgImgPath
        if (bitmapTiny == null) {
          bitmapTiny =
            Glide.with(context).asBitmap().load(fallbackPath)
              .override(
                (94 * scale).toInt(),
                (64 * scale).toInt()
              ).submit().get()
        }
        if (bitmapRound == null) {
          bitmapRound = Glide.with(context).asBitmap().load(fallbackPath)
            .override(
              (94 * scale).toInt(),
              (64 * scale).toInt()
            ).transform(
              RoundedCorners(cornerRadius)
            ).submit().get()
        }
      } catch (e: Exception) {
        // ignore
      }
    }

    loadNewsBitmap()
    val normal = bitmapNormal
    val tiny = bitmapTiny
    val round = bitmapRound

    // Fixed to false here, so the b5 layouts are chosen, isHistory is false in every fill and the
    // "news" events are logged.
    val pullHistory = false
    val appContext: Context = AppContextHolder.context
    val notificationBig: RemoteViews
    val notificationLarge: RemoteViews
    val notificationHistory: RemoteViews
    if (!pullHistory) {
      notificationBig = RemoteViews(appContext.packageName, R.layout.notification_b5)
      notificationLarge = RemoteViews(appContext.packageName, R.layout.notification_b4)
      notificationHistory = RemoteViews(appContext.packageName, R.layout.notification_b5_l)
    } else {
      notificationBig = RemoteViews(appContext.packageName, R.layout.notification_b3)
      notificationLarge = RemoteViews(appContext.packageName, R.layout.notification_b2)
      notificationHistory = RemoteViews(appContext.packageName, R.layout.notification_b3_l)
    }

    // Below S or when isMiui is true, big gets right padding and history gets padding on both
    // sides; the large set is left as it is.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || SystemPropertyReader.isMiui) {
      notificationBig.setViewPadding(R.id.new_view, 0, 0, paddingPx, 0)
      notificationHistory.setViewPadding(R.id.new_view, paddingPx, 0, paddingPx, 0)
    }

    // Thumbnails map to sets as follows: small to history, rounded to big, large to large. Any of
    // them may be null, and fillNewsViews then shows a placeholder.
    val historyHolder = ComponentHolder(tiny, notificationHistory)
    val bigHolder = ComponentHolder(round, notificationBig)
    val largeHolder = ComponentHolder(normal, notificationLarge)
    val fillContext = AppContextHolder.context
    fillNewsViews(fillContext, notifyId, news, 0, historyHolder, pullHistory)
    fillNewsViews(fillContext, notifyId, news, 1, bigHolder, pullHistory)
    fillNewsViews(fillContext, notifyId, news, 2, largeHolder, pullHistory)
    // news.headline falls back to an empty string. The final "news" argument is the same in
    // buildHistoryPush.
    val payload =
      NotificationPayload(
        notifyId,
        news.headline ?: "",
        notificationLarge,
        notificationBig,
        notificationHistory,
        "news"
      )
    if (pullHistory) {
      AnalyticsReporter.logEventWithArg("Kib_push_show", "history")
      p_2.t(AnalyticsReporter.messageConfig, "history")
    } else {
      AnalyticsReporter.logEventWithArg("Kib_push_show", "news")
      p_2.t(AnalyticsReporter.messageConfig, "news")
    }

    // PUSH_NEWS_HOUR_BIT stores only the current hour's bit and overwrites any earlier value; at
    // 14:xx it is 1 shl 14 = 16384. PUSH_NEWS_DATE gets the day of month.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    KeyValueStore.putValue(1L shl hour, "PUSH_NEWS_HOUR_BIT")
    KeyValueStore.putValue(
      Calendar.getInstance().get(Calendar.DATE),
      "PUSH_NEWS_DATE"
    )
    // Each push replaces bitmaps with its loaded bitmaps, keeping them referenced by this object.
    bitmaps.clear()
    bitmapNormal?.let { bitmaps.add(it) }
    bitmapTiny?.let { bitmaps.add(it) }
    bitmapRound?.let { bitmaps.add(it) }
    return payload
  }

  /**
   * Follows the same steps as buildNewsPush but with pullHistory fixed to true. It uses the b3, b2
   * and b3_l layouts, every set shows the publish date instead of a type tag, clicks carry
   * TYPE_HISTORY and the "history" events are logged.
   */
  suspend fun buildHistoryPush(
    context: Context,
    news: News,
  ): NotificationPayload {
    var bitmapNormal: Bitmap? = null
    var bitmapTiny: Bitmap? = null
    var bitmapRound: Bitmap? = null
    val notifyId = NotifyHelper2.TYPE_303

    // Same loading and retry as in buildNewsPush, so any of the three sizes may end up null.
    suspend fun loadNewsBitmap() {
      val scale = AppScope.getSystemDisplayMetrics().density
      try {
        val thumbPath = news.orgImgPath
        bitmapNormal = Glide.with(context)
          .asBitmap()
          .load(thumbPath)
          .override(
            (344 * scale).toInt(),
            (180 * scale).toInt()
          ).submit().get()
        bitmapTiny = Glide.with(context)
          .asBitmap()
          .load(thumbPath)
          .override(
            (94 * scale).toInt(),
            (64 * scale).toInt()
          ).submit().get()
        bitmapRound =
          Glide.with(context)
            .asBitmap()
            .load(thumbPath)
            .override(
              (94 * scale).toInt(), (64 * scale).toInt()
            )
            .transform(RoundedCorners(cornerRadius))
            .submit()
            .get()
      } catch (e: Exception) {
        // ignore
      }
      try {
        val fallbackPath = news.orgImgPath
        if (bitmapTiny == null) {
          bitmapTiny =
            Glide.with(context).asBitmap().load(fallbackPath)
              .override((94 * scale).toInt(), (64 * scale).toInt()).submit().get()
        }
        if (bitmapRound == null) {
          bitmapRound = Glide.with(context).asBitmap().load(fallbackPath)
            .override((94 * scale).toInt(), (64 * scale).toInt()).transform(
              RoundedCorners(cornerRadius)
            ).submit().get()
        }
      } catch (e: Exception) {
        // ignore
      }
    }

    loadNewsBitmap()
    val normal = bitmapNormal
    val tiny = bitmapTiny
    val round = bitmapRound

    val pullHistory = true
    val appContext: Context = AppContextHolder.context
    val notificationBig: RemoteViews
    val notificationLarge: RemoteViews
    val notificationHistory: RemoteViews
    if (!pullHistory) {
      notificationBig = RemoteViews(appContext.packageName, R.layout.notification_b5)
      notificationLarge = RemoteViews(appContext.packageName, R.layout.notification_b4)
      notificationHistory = RemoteViews(appContext.packageName, R.layout.notification_b5_l)
    } else {
      notificationBig = RemoteViews(appContext.packageName, R.layout.notification_b3)
      notificationLarge = RemoteViews(appContext.packageName, R.layout.notification_b2)
      notificationHistory = RemoteViews(appContext.packageName, R.layout.notification_b3_l)
    }

    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || SystemPropertyReader.isMiui) {
      notificationBig.setViewPadding(R.id.new_view, 0, 0, paddingPx, 0)
      notificationHistory.setViewPadding(R.id.new_view, paddingPx, 0, paddingPx, 0)
    }

    val historyHolder = ComponentHolder(tiny, notificationHistory)
    val bigHolder = ComponentHolder(round, notificationBig)
    val largeHolder = ComponentHolder(normal, notificationLarge)
    val fillContext = AppContextHolder.context
    fillNewsViews(fillContext, notifyId, news, 0, historyHolder, pullHistory)
    fillNewsViews(fillContext, notifyId, news, 1, bigHolder, pullHistory)
    fillNewsViews(fillContext, notifyId, news, 2, largeHolder, pullHistory)
    val payload =
      NotificationPayload(
        notifyId,
        news.headline ?: "",
        notificationLarge,
        notificationBig,
        notificationHistory,
        "news"
      )
    if (pullHistory) {
      AnalyticsReporter.logEventWithArg("Kib_push_show", "history")
      p_2.t(AnalyticsReporter.messageConfig, "history")
    } else {
      AnalyticsReporter.logEventWithArg("Kib_push_show", "news")
      p_2.t(AnalyticsReporter.messageConfig, "news")
    }

    // Writes the same hour bit and day keys as buildNewsPush, so either kind of push updates them.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    KeyValueStore.putValue(1L shl hour, "PUSH_NEWS_HOUR_BIT")
    val day = Calendar.getInstance().get(Calendar.DATE)
    KeyValueStore.putValue(day, "PUSH_NEWS_DATE")
    // This push's bitmaps replace the retained ones from the previous push.
    bitmaps.clear()
    bitmapNormal?.let { bitmaps.add(it) }
    bitmapTiny?.let { bitmaps.add(it) }
    bitmapRound?.let { bitmaps.add(it) }
    return payload
  }
}
