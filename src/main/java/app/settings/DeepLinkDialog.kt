/*
 * A bottom sheet that shows one of five deep-link preview cards (news, clean, process, download or
 * weather), chosen by an integer type, and sends any tap on it to the matching screen.
 * inflateBinding builds the root binding, which holds one ViewStub per card. setupContent
 * dismisses when the type is not positive and wires the root and confirm button to openTarget.
 * onContentReady logs a show event, inflates only the stub for the type, fills it in and then
 * clears stored deep-link keys. openTarget logs a click, launches the target and dismisses. Every
 * deliberate dismissal here first sets onDismissCallback to null, so onDismiss runs it only when
 * the sheet is closed some other way.
 */
package app.settings

import app.cleaner.GarbageOrigin
import app.garbage.GarbageHelper
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsReporter
import app.binding.DeepLinkBinding
import app.binding.CardBinding as DeepLinkChildBinding
import app.binding.NewsItemBinding
import app.browser.News
import app.dialog2.BaseBindingBottomSheet
import app.download.tools.MediaDownloader
import app.shorts.BlurTransformation as ImageTransformation
import app.json.JsonHelper
import app.launch.AppScope
import kotlinx.coroutines.CoroutineScope
import app.launch.AppScope.dpToPx
import app.browser.ui2.InsertIfAbsentCoroutine
import com.ixvoro.quick.browser.ui.news.NewsListActivity
import app.launch.DeepLinkManager
import app.launch.KeyValueStore
import app.launch.bindLottieToLifecycle
import app.provider.ValueProvider
import app.task.ProcessPreview
import app.view.onClick
import com.airbnb.lottie.LottieAnimationView
import com.ixvoro.quick.browser.ui.base.widget.MultiCircleProgress
import com.ixvoro.quick.browser.ui.task.TaskActivity
import com.ixvoro.quick.browser.weather.WeatherActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.zhpan.bannerview.BannerViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeepLinkDialog : BaseBindingBottomSheet<DeepLinkBinding>() {
    /**
     * Hook run from onDismiss after the framework's dismissal handling. Every path in this class
     * that dismisses on purpose (a target tap, a bad type, a missing context or unparsable news)
     * sets it to null first, so callers only hear about closings this class did not start itself.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Both values are built once from ValueProvider and cached by Kotlin's lazy, so repeated reads
     * of type and newsId return the same object. The integers passed to ValueProvider are used as
     * they stand.
     */
    val typeLazy = lazy(ValueProvider(20))
    val newsIdLazy = lazy(ValueProvider(21))

    /**
     * The cached value is cast to Number and then narrowed to Int; a non-numeric value throws
     * ClassCastException here. Types 1, 3, 4, 5 and 6 select a card; any other value ends in a
     * dismissal.
     */
    val type: Int
        get() = (typeLazy.value as Number).toInt()

    /**
     * The value -1 means there is no news item; onContentReady dismisses the sheet in that case.
     */
    val newsId: Long
        get() = (newsIdLazy.value as Number).toLong()

    /**
     * Inflates the root layout without attaching it to a parent (attachToRoot is false) and
     * resolves each required child by ID. A missing child throws NullPointerException naming the
     * resource, so layout mismatches fail here rather than later. The root ConstraintLayout is
     * passed twice, once as the binding root and once as clDplk.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(2131558853, null, false)
        val btnConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362444)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362444))
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        val clDplk = view as ConstraintLayout
        val vLine = ViewBindings.findChildViewById<View>(view, 2131364406)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364406))
        // These five stubs hold the cards. onContentReady inflates at most one of them per
        // showing, because a ViewStub removes itself from its parent when inflated and cannot be
        // inflated a second time.
        val vsDplkDownload = ViewBindings.findChildViewById<ViewStub>(view, 2131364439)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364439))
        val vsDplkGarbage = ViewBindings.findChildViewById<ViewStub>(view, 2131364441)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364441))
        val vsDplkNews = ViewBindings.findChildViewById<ViewStub>(view, 2131364442)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364442))
        val vsDplkTask = ViewBindings.findChildViewById<ViewStub>(view, 2131364444)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364444))
        val vsDplkWeather = ViewBindings.findChildViewById<ViewStub>(view, 2131364445)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364445))
        return DeepLinkBinding(
            clDplk, btnConfirm, clDplk, vLine,
            vsDplkDownload, vsDplkGarbage, vsDplkNews, vsDplkTask, vsDplkWeather
        )
    }

    /**
     * Builds the card that matches type. Each branch inflates its own stub, checks that the
     * required child views exist, fills them in and makes taps call openTarget. When the needed
     * data or context is missing, the branch clears the callback and dismisses instead.
     */
    override fun onContentReady() {
        when (type) {
            1 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_show", "news")
                // Copies the fragment's context into a local so that, after the null check below,
                // it can be used as a non-null value by ContextCompat and Glide.
                val context = context
                // Both a real news id and an attached context are needed; if either is missing,
                // the outer else dismisses without running the callback.
                if (newsId != -1L && context != null) {
                    // The news item is stored as JSON under the key "news_" followed by the id,
                    // for example "news_42" for id 42; a missing key yields null.
                    val json = KeyValueStore.getString("news_$newsId", null)
                    // Gson returns null for null input, and any parse exception is caught and
                    // turned into null, so both cases lead to the silent dismissal in the else
                    // branch.
                    val news: News? = try {
                        JsonHelper.getGson().fromJson(json, News::class.java)
                    } catch (_: Throwable) {
                        null
                    }
                    if (news != null) {
                        // Inflating replaces the stub in the hierarchy with the news card and
                        // returns the card's root view.
                        val view = binding.vsDplkNews.inflate()
                        val clDplkNews = view as ConstraintLayout
                        val ivImageWh = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363210)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363210))
                        val ivPic = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363251)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363251))
                        val ivType = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363287)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363287))
                        // This lookup and the next one keep no reference; they only check that the
                        // views exist, throwing if either is missing.
                        ViewBindings.findChildViewById<LinearLayout>(view, 2131363355)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363355))
                        ViewBindings.findChildViewById<RelativeLayout>(view, 2131363833)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363833))
                        val tvMediaName = ViewBindings.findChildViewById<TextView>(view, 2131364180)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364180))
                        val tvHot = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131364214)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364214))
                        val tvTime = ViewBindings.findChildViewById<TextView>(view, 2131364288)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364288))
                        val headLine = ViewBindings.findChildViewById<TextView>(view, 2131364337)
                            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364337))
                        // The binding is kept so the pre-draw lambda below can read ivPic through
                        // it after layout.
                        val newsBinding = NewsItemBinding(
                            clDplkNews, clDplkNews, ivImageWh, ivPic, ivType,
                            tvMediaName, tvHot, tvTime, headLine
                        )

                        // random() picks from 1 to 10 inclusive, so the label reads from "HOT1" to
                        // "HOT10", for example "HOT7".
                        val range = 1..10
                        tvHot.text = "HOT" + range.random()

                        headLine.maxLines = 3
                        headLine.text = news.headline
                        tvMediaName.text = news.mediaName
                        // The publish time is shown after a middle-dot separator so it reads as a
                        // continuation of the media name.
                        tvTime.text = " \u00b7 " + news.formatPublishTime(this.context)

                        // Read and unread items use different color resources for the headline,
                        // media name and time; the three calls choose them by the same isRead
                        // flag.
                        headLine.setTextColor(
                            ContextCompat.getColor(context, if (news.isRead) 2131100753 else 2131100752)
                        )
                        tvMediaName.setTextColor(
                            ContextCompat.getColor(context, if (news.isRead) 2131100755 else 2131100753)
                        )
                        tvTime.setTextColor(
                            ContextCompat.getColor(context, if (news.isRead) 2131100755 else 2131100753)
                        )

                        // Only type2 values 3 and 4 show a badge icon, each with its own drawable;
                        // any other value hides the badge so it takes no space.
                        when (news.getType2()) {
                            3 -> {
                                ivType.setImageResource(2131232842)
                                ivType.visibility = View.VISIBLE
                            }

                            4 -> {
                                ivType.setImageResource(2131231538)
                                ivType.visibility = View.VISIBLE
                            }

                            else -> {
                                ivType.visibility = View.GONE
                            }
                        }

                        // An image is used only when the path is non-null and non-empty; otherwise
                        // the no-image branch below runs.
                        val path = news.preferredImgPath
                        if (path != null && path.length != 0) {
                            ivPic.visibility = View.VISIBLE
                            val ratio = news.getImageRatio()
                            // When the ratio is known and at most 1, ivPic gets a blurred copy of
                            // the image as a backdrop and ivImageWh shows the sharp image at its
                            // own ratio on top. A null ratio or one above 1 falls through to the
                            // single centre-cropped image.
                            if (ratio != null && !(ratio > 1f)) {
                                // Blurred picture in the background, the sized image on top of it
                                ivImageWh.visibility = View.VISIBLE
                                // Clears any earlier drawable so no stale picture shows before the
                                // delayed load below sets the new one.
                                ivImageWh.setImageDrawable(null)
                                Glide.with(context)
                                    .load(news.preferredImgPath)
                                    .placeholder(ColorDrawable(ContextCompat.getColor(context, 2131099792)))
                                    .error(ColorDrawable(ContextCompat.getColor(context, 2131099792)))
                                    .apply(RequestOptions.bitmapTransform(ImageTransformation()))
                                    .into(ivPic)
                                // Waits until just before drawing so ivPic has been measured. Read
                                // earlier, its height would be 0 and the computed width would be 0
                                // as well.
                                ivImageWh.doOnPreDraw {
                                    val height = newsBinding.ivPic.height
                                    // The width is the measured height times the ratio, truncated
                                    // by toInt. For example, a 200 px high ivPic with ratio 0.75
                                    // gives a 150 px wide image.
                                    ivImageWh.layoutParams = ivImageWh.layoutParams.apply {
                                        width = (height * ratio).toInt()
                                    }
                                    Glide.with(context).load(news.preferredImgPath).into(ivImageWh)
                                }
                            } else {
                                // With a wide image or no ratio, the overlay is hidden and ivPic
                                // alone shows the image centre-cropped, with a drawable
                                // placeholder used while loading and on error.
                                ivImageWh.visibility = View.GONE
                                Glide.with(context)
                                    .load(news.preferredImgPath)
                                    .centerCrop()
                                    .placeholder(2131232266)
                                    .error(2131232266)
                                    .into(ivPic)
                            }
                        } else {
                            // With no image, cards of any type2 other than 3 or 4 hide the picture
                            // and give the headline 2 lines instead of 3. Types 3 and 4 keep the
                            // picture view visible.
                            if (3 != news.getType2() && news.getType2() != 4) {
                                ivPic.visibility = View.GONE
                                headLine.maxLines = 2
                            } else {
                                ivPic.visibility = View.VISIBLE
                            }
                            ivImageWh.visibility = View.GONE
                        }

                        // A tap anywhere on the news card opens the news screen in the same way as
                        // the confirm button does.
                        clDplkNews.onClick {
                            openTarget()
                        }
                    } else {
                        // The stored JSON was missing or could not be parsed, so there is nothing
                        // to show.
                        onDismissCallback = null
                        dismissAllowingStateLoss()
                    }
                } else {
                    onDismissCallback = null
                    dismissAllowingStateLoss()
                }
            }
            3 -> {
                // The clean card needs only an attached context, since its content comes from
                // showStorageInfo.
                AnalyticsReporter.logEventWithArg("Kib_Dlink_show", "clean")
                if (context != null) {
                    val view = binding.vsDplkGarbage.inflate()
                    val clDplkGarbage = view as ConstraintLayout
                    // These lookups, through the one at the end of this list, keep no reference.
                    // They only check that the card's layout contains every expected view.
                    ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362665)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362665))
                    ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362666)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362666))
                    ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362667)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362667))
                    ViewBindings.findChildViewById<ShapeableImageView>(view, 2131362668)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362668))
                    val progress = ViewBindings.findChildViewById<MultiCircleProgress>(view, 2131363664)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363664))
                    val tvValue = ViewBindings.findChildViewById<TextView>(view, 2131364279)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364279))
                    ViewBindings.findChildViewById<TextView>(view, 2131364280)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364280))
                    val tvLabel = ViewBindings.findChildViewById<TextView>(view, 2131364312)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364312))
                    ViewBindings.findChildViewById<TextView>(view, 2131364313)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364313))
                    ViewBindings.findChildViewById<TextView>(view, 2131364314)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364314))
                    ViewBindings.findChildViewById<TextView>(view, 2131364315)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364315))
                    ViewBindings.findChildViewById<TextView>(view, 2131364316)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364316))
                    ViewBindings.findChildViewById<TextView>(view, 2131364337)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364337))
                    // The same binding class is used in the process branch with different views
                    // and a final argument of 9 instead of 8; these arguments are passed as they
                    // stand.
                    val cleanBinding = DeepLinkChildBinding(clDplkGarbage, clDplkGarbage, progress, tvValue, tvLabel, 8)

                    // Runs on the fragment's lifecycleScope, whose default dispatcher is the main
                    // thread, so the work is cancelled when the fragment's lifecycle is destroyed.
                    lifecycleScope.launch {
                        showStorageInfo(cleanBinding, this@DeepLinkDialog)
                    }

                    // A tap on the clean card requests storage handling, as in openTarget's type 3
                    // branch.
                    clDplkGarbage.onClick {
                        openTarget()
                    }
                } else {
                    onDismissCallback = null
                    dismissAllowingStateLoss()
                }
            }
            4 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_show", "process")
                if (context != null) {
                    // The confirm button gets a label specific to this card; the download and
                    // weather branches do the same with their own strings.
                    binding.btnConfirm.setText(2131951655)
                    val view = binding.vsDplkTask.inflate()
                    ViewBindings.findChildViewById<BannerViewPager<*>>(view, 2131362353)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362353))
                    val clDplkTask = view as ConstraintLayout
                    val lottieApp = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131363440)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363440))
                    val tvDesc = ViewBindings.findChildViewById<TextView>(view, 2131364285)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364285))
                    ViewBindings.findChildViewById<TextView>(view, 2131364327)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364327))
                    val vClick = ViewBindings.findChildViewById<View>(view, 2131364388)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364388))
                    val processBinding = DeepLinkChildBinding(clDplkTask, clDplkTask, lottieApp, tvDesc, vClick, 9)

                    // Passes the animation view, the context and this fragment's lifecycle to
                    // bindLottieToLifecycle.
                    bindLottieToLifecycle(lottieApp, this.context, lifecycle)
                    // Both the dedicated click view and the whole card open the task screen.
                    vClick.onClick {
                        openTarget()
                    }
                    clDplkTask.onClick {
                        openTarget()
                    }

                    // The banner is looked up in the fragment's own view
                    val pager = this.view?.findViewById<BannerViewPager<Any>>(2131362353)
                    if (pager != null) {
                        // Any exception during banner setup dismisses the sheet without running
                        // the callback; the inner try keeps a failure during that dismissal from
                        // propagating as well.
                        try {
                            pager.setAdapter(BaseSettingsFragment())
                            pager.setLifecycleRegistry(lifecycle)
                            pager.setIndicatorVisibility(View.GONE)
                            // A failure while adding the page-click listener is ignored on its
                            // own, so the rest of the banner setup still runs.
                            try {
                                pager.setOnPageClickListener { _, _ -> openTarget() }
                            } catch (_: Throwable) {
                            }
                            // Pages advance every 2000 ms, and each scroll animation takes 300 ms.
                            pager.setInterval(2000)
                            pager.setPageMargin(10.dpToPx())
                            pager.setScrollDuration(300)
                            // Half of the screen width left after removing 86.dpToPx(). For
                            // example, on a 1080 px wide screen where 86.dpToPx() returns 258,
                            // each side reveals (1080 - 258) / 2 = 411 px.
                            val revealWidth = (AppScope.getSystemDisplayMetrics().widthPixels - 86.dpToPx()) / 2
                            pager.setRevealWidth(revealWidth)
                            pager.setPageStyle(8, 0.75f)
                            // create is called last, after all the settings above have been
                            // applied.
                            pager.create()
                        } catch (_: Throwable) {
                            try {
                                onDismissCallback = null
                                dismissAllowingStateLoss()
                            } catch (_: Throwable) {
                            }
                        }
                    }
                    
                    // Runs on the IO dispatcher inside lifecycleScope. The load gets this dialog,
                    // the process binding and the pager, which may be null.
                    lifecycleScope.launch(Dispatchers.IO) {
                        ProcessPreview.load(this@DeepLinkDialog, processBinding, pager)
                    }
                } else {
                    onDismissCallback = null
                    dismissAllowingStateLoss()
                }
            }
            5 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_show", "download")
                if (context != null) {
                    binding.btnConfirm.setText(2131951640)
                    val view = binding.vsDplkDownload.inflate()
                    val clContent = ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362532)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362532))
                    val clDplkDownload = view as ConstraintLayout
                    // These lookups, like those in the clean branch, keep no reference and only
                    // check that the download card's layout is complete.
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362580)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362580))
                    ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363272)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363272))
                    ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363286)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363286))
                    ViewBindings.findChildViewById<TextView>(view, 2131364345)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364345))
                    ViewBindings.findChildViewById<View>(view, 2131364406)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364406))

                    // Taps on the card root and on its inner content both open the download list.
                    clDplkDownload.onClick {
                        openTarget()
                    }
                    clContent.onClick {
                        openTarget()
                    }
                } else {
                    onDismissCallback = null
                    dismissAllowingStateLoss()
                }
            }
            6 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_show", "weather")
                if (context != null) {
                    binding.btnConfirm.setText(2131951619)
                    val view = binding.vsDplkWeather.inflate()
                    val clDplkWeather = view as ConstraintLayout
                    // These unreferenced lookups only check that the weather card's expected views
                    // exist; ivIcon is the only one kept.
                    ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362580)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362580))
                    ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363286)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363286))
                    val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363293)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363293))
                    ViewBindings.findChildViewById<TextView>(view, 2131364345)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364345))
                    ViewBindings.findChildViewById<View>(view, 2131364406)
                        ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131364406))

                    clDplkWeather.onClick {
                        openTarget()
                    }
                    // The listener returns true for every event, so it consumes all touches on the
                    // icon; it opens the target only on ACTION_UP, which gives a single launch per
                    // tap.
                    ivIcon.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            openTarget()
                        }
                        true
                    }
                } else {
                    onDismissCallback = null
                    dismissAllowingStateLoss()
                }
            }
            else -> {
                // An unknown type returns early, so the dialogShown reset and the key cleanup
                // below are skipped for it.
                onDismissCallback = null
                dismissAllowingStateLoss()
                return
            }
        }
        // Reset after every known type, including branches that have just dismissed because data
        // was missing.
        DeepLinkManager.dialogShown = false

        // Clear the stored deep link keys
        runCatching {
            // The news key is removed using the id stored under the second key before that key
            // itself is removed; in the other order, the lookup would always return the default
            // -1. runCatching discards any failure during the removals.
            KeyValueStore.remove("lkisdililjdfaaaaagssdf")
            KeyValueStore.remove("news_" + KeyValueStore.getLong("lkisdililjdfgsdffggsdf", -1L))
            KeyValueStore.remove("lkisdililjdfgsdffggsdf")
        }
    }

    /**
     * Dismisses at once when type is zero or negative. Positive values with no card, such as 2,
     * pass here and are dismissed by onContentReady's else branch instead.
     */
    override fun setupContent() {
        if (type <= 0) {
            onDismissCallback = null
            dismissAllowingStateLoss()
            return
        }

        // Taps on the sheet's root and on the confirm button both go to the same target as a tap
        // on the card.
        binding.clDplk.onClick {
            openTarget()
        }

        binding.btnConfirm.onClick {
            openTarget()
        }
    }

    /**
     * Logs the click with the same label that the show event used, opens the screen for the type
     * and then always dismisses. An unknown type only dismisses, and the callback is cleared in
     * every case.
     */
    fun openTarget() {
        when (type) {
            1 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_click", "news")
                val newsId = newsId
                // Launched on AppScope.appScope rather than lifecycleScope, so dismissing this
                // fragment just below does not cancel it.
                AppScope.appScope.launch(block = InsertIfAbsentCoroutine(newsId, null) as suspend CoroutineScope.() -> Unit)
                val intent = Intent(context, NewsListActivity::class.java)
                // newsId is read again through the property; the lazy caching means it gives the
                // same value as the local above.
                intent.putExtra("NEWS_ID", this.newsId)
                startActivity(intent)
            }
            3 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_click", "clean")
                // requireActivity throws if the fragment is detached, and the cast throws if the
                // host activity is not an AppCompatActivity.
                GarbageHelper.requestStorage(requireActivity() as AppCompatActivity, GarbageOrigin.DEEPLINK)
            }
            4 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_click", "process")
                val context: Context = requireActivity()
                val intent = Intent(context, TaskActivity::class.java)
                // The task screen is started with PUSH_TO set to false.
                intent.putExtra("PUSH_TO", false)
                context.startActivity(intent)
            }
            5 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_click", "download")
                MediaDownloader.openDownloadList(requireActivity(), false)
            }
            6 -> {
                AnalyticsReporter.logEventWithArg("Kib_Dlink_click", "weather")
                val context: Context = requireActivity()
                context.startActivity(Intent(context, WeatherActivity::class.java))
            }
        }

        // The callback is cleared so that this deliberate dismissal does not run it from
        // onDismiss.
        onDismissCallback = null
        dismissAllowingStateLoss()
    }

    /**
     * Runs the framework's dismissal handling first, then the callback, which is still set only if
     * no deliberate dismissal path in this class has cleared it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }
}
