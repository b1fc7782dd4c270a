package app.dialog

/*
import android.app.Activity
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
*/
import android.view.View
import app.binding.DownloadHelpBinding
import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity
import app.browser.callbacks.ActionRunner
/*
import app.adinfo.AdvertiserInfoPopup
import app.adinfo.AdvertiserPopupListener
import app.ads.AdListItem
import app.ads.AdPopup
import app.ads.AdPopupHolderItem
import app.ads.AdPopupWrapper
import app.ads.AdWebHolder
import app.browser.AnchoredPopupMenu
import app.browser.MenuItemSource
import app.crash.ErrorLogger
import app.dropdown.DropdownHost
import app.handler.MenuActionHandler
import app.handler.MenuItemClickHandler
import app.input.FolderListItem
import app.input.ItemSelectionController
import app.input.SearchFocusController
*/
import app.launch.KeyValueStore
import app.launch.showToastMessage
/*
import app.media.MediaSegment
import app.menu.MenuModel
import app.menu.MenuPopupController
import app.model.MenuItemModel
import app.params.MediaParams
import app.params.MediaParamsBuilder
import app.render.MenuRenderContext
import app.social.AdLoaderHost
import app.social.CallbackAdapter
import app.state.StateHost
import app.state.ViewState
import app.tracking.ViewTracker
import app.widget.ViewHost
import amf.AdWorkerBase
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ixvoro.quick.browser.R
*/
import com.ixvoro.quick.browser.ui.mine.AboutActivity
/*
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.internal.O_2
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.messaging.p_2
import com.tp.adx.sdk.InnerMediaVideoMgr
import com.tp.adx.sdk.InnerSplashMgr
import com.tp.adx.sdk.common.GlobalInner
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import java.lang.ref.WeakReference
*/

/**
 * Shared click listener; [kind] selects which action runs on [target].
 */
class ViewClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * The kind decides which type target is cast to, so a kind paired with the wrong target type
     * throws ClassCastException.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The selection is flipped first so the value stored below is the new state.
                view.setSelected(!view.isSelected())
                // The key ends with the fragment's url, so each URL keeps its own remembered
                // choice.
                KeyValueStore.putValue(view.isSelected(), "REQUEST_LOCATION_URL_" + (target as UrlConfirmFragment).url)
            }
            1 -> (target as ActionRunner).invoke()
            2 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as DropdownHost
                val t = value.visibilityTracker
                if (t != null) ViewTracker.track(value, t)
                val popup = value.dropdown
                val listView = popup.list
                // The list goes back to the top each time the dropdown opens.
                listView?.setSelectionAfterHeaderView()
                popup.show()
                */
            }
            3 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as ViewHost
                val btn = value.button
                // A click on the host is forwarded only while its button is enabled, otherwise it
                // is ignored.
                if (btn.isEnabled) btn.performClick()
                */
            }
            4 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val holder = target as p_2
                val popupMenu = AnchoredPopupMenu(view.context, view)
                val source = holder.d as MenuItemSource?
                if (source != null) {
                    val renderContext = source.renderContext as MenuRenderContext
                    val ownerView = renderContext.ownerView
                    val menu = popupMenu.menu as MenuModel
                    for (item in source.items as List<MenuItemModel>) {
                        // The size is read before adding, so each handler gets the zero-based
                        // position of its own item: the first item gets 0, the second gets 1.
                        val size = menu.items.size
                        val title = item.title
                        val resolver = renderContext.expressionResolver
                        menu.addItem(0, 0, 0, title.evaluate(resolver) as CharSequence).clickListener =
                            MenuItemClickHandler(ownerView, item, resolver, source.actionHandler as MenuActionHandler, size)
                    }
                }
                val helper = popupMenu.popupHelper as MenuPopupController
                // A second click while the popup is already showing does nothing.
                if (!helper.isShowing()) {
                    if (helper.anchor == null) {
                        throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                    }
                    helper.showPopup(0, 0, false, false)
                }
                */
            }
            5 -> {
                val pager = ((target as DownloadHelpActivity).binding as DownloadHelpBinding).viewPager
                val currentItem = pager.currentItem
                // The pager moves forward one page at a time and stops at index 3. From 2 it goes
                // to 3, and at 3 it stays.
                if (currentItem < 3) {
                    pager.currentItem = currentItem + 1
                }
            }
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 6 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            7 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as CallbackAdapter
                // While ErrorLogger marks the class as failing, the whole click is skipped.
                // Otherwise any throwable is reported instead of escaping the click.
                if (!ErrorLogger.isFailing(com.facebook.p_2::class.java)) {
                    try {
                        val ctxt = value.context
                        if (!ErrorLogger.isFailing(value)) {
                            try {
                                val logger = InternalAppEventsLogger(ctxt, null)
                                val eventName = value.appEventName
                                // A failure while logging the event is reported on its own and
                                // does not stop the listener dispatch below.
                                if (com.facebook.P_2.c()) {
                                    logger.a.g(null, eventName)
                                }
                            } catch (th: Throwable) {
                                ErrorLogger.report(value, th)
                            }
                        }
                        val inv = value.primaryListener
                        // The primary listener takes precedence. The fallback runs only when the
                        // primary is null.
                        if (inv != null) {
                            inv.onClick(view)
                        } else {
                            value.fallbackListener?.onClick(view)
                        }
                    } catch (th: Throwable) {
                        ErrorLogger.report(com.facebook.p_2::class.java, th)
                    }
                }
                */
            }
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 8 -> (target as O_2).cancel()
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 9 -> (target as com.facebook.login.k).f()
            10 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                (target as MaterialDatePicker<*>).c()
                throw NullPointerException()
                */
            }
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 11 -> IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            12 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as AdPopup
                value.setExpanded(!value.expanded)
                */
            }
            13 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val popup = (target as AdPopupWrapper).popup
                // Params are changed only when a session exists and command 29 is available.
                // Otherwise the dialog stays open.
                if (popup.adSession != null && (popup.adSession as AdWorkerBase).isCommandAvailable(29)) {
                    val params = (popup.adSession as MediaSegment).currentParams()
                    val session = popup.adSession
                    val builder = MediaParamsBuilder(params)
                    builder.setMode(1)
                    builder.setFlags(1)
                    (session as MediaSegment).applyParams(MediaParams(builder))
                    // Entry 1 of the list is replaced with the new label before the dialog closes.
                    popup.list.entries[1] = popup.resources.getString(2131952228)
                    popup.dialog.dismiss()
                }
                */
            }
            14 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val item = target as AdListItem
                val pos = item.bindingAdapterPosition
                val wrapper = item.popup
                val anchor = wrapper.settingsAnchor
                // Row 0 opens the primary list and row 1 the secondary list. Any other position,
                // including -1 for no position, closes the dialog.
                if (pos == 0) {
                    wrapper.showListPopup(wrapper.primaryAdapter, anchor)
                } else if (pos == 1) {
                    wrapper.showListPopup(wrapper.secondaryAdapter, anchor)
                } else {
                    wrapper.dialog.dismiss()
                }
                */
            }
            15 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val item = target as AdPopupHolderItem
                val popup = item.popup
                if (popup.adSession != null && (popup.adSession as AdWorkerBase).isCommandAvailable(29)) {
                    val params = (popup.adSession as MediaSegment).currentParams()
                    val session = popup.adSession
                    val builder = MediaParamsBuilder(params)
                    builder.setMode(3)
                    builder.trackFlags = -3
                    builder.setLanguage(null)
                    builder.forceDefault = false
                    (session as MediaSegment).applyParams(MediaParams(builder))
                    popup.dialog.dismiss()
                }
                */
            }
            16 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val args = target as AdWebHolder
                // All animators are reset first, so at most the one for the tapped view runs.
                // Other view ids only reset.
                args.resetAnimators()
                if (view.id == R.id.item_year_tv) {
                    args.yearAnimator.start()
                } else if (view.id == R.id.item_month_tv) {
                    args.monthAnimator.start()
                }
                */
            }
            17 -> {
                val about = target as AboutActivity
                // On the tenth tap the "DPLK" flag flips, the toast shows its new state and the
                // count starts over.
                about.tapCount++
                if (about.tapCount > 9) {
                    val value = KeyValueStore.getBoolean("DPLK", false)
                    KeyValueStore.putValue(!value, "DPLK")
                    val message = if (!value) "okokok" else "nonono"
                    showToastMessage(message)
                    about.tapCount = 0
                }
            }
            18 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as StateHost
                val publisher = value.store
                publisher.update(ViewState.copyDefault(publisher.state, true, 0, 0, null, null, 30))
                */
            }
            19 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as InnerMediaVideoMgr
                // Nothing happens unless ext exists and the advertiser link is non-empty.
                if (value.j.ext != null && !TextUtils.isEmpty(value.j.ext.aboutAdvertiserLink)) {
                    val activity = GlobalInner.getInstance().getActivity()
                    if (activity != null) {
                        // The popup listener gets this weak reference rather than a strong one to
                        // the activity.
                        val cur = WeakReference(activity)
                        if (cur.get() != null && !(cur.get() as Activity).isFinishing) {
                            // Any popup already open is dismissed before it is replaced, so only
                            // one is shown.
                            if (value.C != null) {
                                value.C.dismiss()
                            }
                            val popup = AdvertiserInfoPopup(
                                activity,
                                value.B,
                                AdvertiserPopupListener(value, cur),
                                value.j.ext.advertiserinfo
                            )
                            value.C = popup
                            popup.showAt(value.B)
                        }
                    }
                }
                */
            }
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 20 -> (target as InnerSplashMgr).a(view)
            21 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as AdLoaderHost
                // This uses the same guard as kind 7: the click is skipped while the class is
                // marked failing, and errors are reported.
                if (!ErrorLogger.isFailing(AdLoaderHost::class.java)) {
                    try {
                        value.handleClick()
                    } catch (th: Throwable) {
                        ErrorLogger.report(AdLoaderHost::class.java, th)
                    }
                }
                */
            }
            22 -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as ItemSelectionController
                val edt = value.editText
                if (edt != null) {
                    // The icon state is refreshed after clearing so it matches the now-empty text.
                    edt.text?.clear()
                    value.refreshIconState()
                }
                */
            }
            // Library internals (obfuscated) or classes not in the first commit, not the app's:
            // 23 -> (target as SearchFocusController).onIconClick()
            else -> {
                // Library internals (obfuscated) or classes not in the first commit, not the app's:
                /*
                val value = target as FolderListItem
                val edt = value.editText
                if (edt != null) {
                    // The cursor position is read before the toggle and put back after it. A value
                    // of -1 means there is no selection and nothing is restored.
                    val pos = edt.selectionEnd
                    // This toggles between masked and plain text.
                    if (value.editText != null && value.editText.transformationMethod is PasswordTransformationMethod) value.editText.transformationMethod = null else value.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    if (pos >= 0) value.editText.setSelection(pos)
                    value.refreshIconState()
                }
                */
            }
        }
    }
}
