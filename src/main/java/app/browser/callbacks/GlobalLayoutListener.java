package app.browser.callbacks;

import app.binding.FragmentBinding;

// import async.CoroutineLauncher;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.quick.browser.ui.download.DownloadHelpActivity;


import java.util.ArrayList;
import java.util.Iterator;

/*
import menu.CascadingPopup;
import menu.PopupEntry;
import menu.StandardPopup;

import widget.ListMenuPopup;
import widget.SpinnerDropDown;
import widget.SpinnerView;
*/

/**
 * One layout callback shared by several views; kind picks the target's type and what runs.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                SwitchTabActivity2 tabSwitcherActivity = (SwitchTabActivity2) obj;
                FragmentBinding fragmentBinding = tabSwitcherActivity.getBinding();
                RecyclerView recyclerView = fragmentBinding.rvTabs;
                ArrayList tabList = tabSwitcherActivity.getTabList();
                // Scroll to the last tab. With a null tabList the size counts as 1, so the
                // position is 0.
                recyclerView.scrollToPosition((tabList != null ? tabList.size() : 1) - 1);
                tabSwitcherActivity.getBinding().rvTabs.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener has already been removed, so the scroll and the delayed action run
                // once.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(tabSwitcherActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> DelayedSwitchActionKt.delayedSwitchAction(tabSwitcherActivity, continuation));
                return;
            case 1:
                int i2 = DownloadHelpActivity.DEFAULT_MODE;
                DownloadHelpActivity downloadHelpActivity = (DownloadHelpActivity) obj;
                if (downloadHelpActivity.getBinding().viewPager.getWidth() > 0) {
                    View view = downloadHelpActivity.getBinding().cycleAnimation;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The icon is a square at 90/334 of the content width; a width of 668 gives
                    // 180.
                    int width = (downloadHelpActivity.getBinding().viewPager.getWidth() * 90) / 334;
                    layoutParams.height = width;
                    layoutParams.width = width;
                    downloadHelpActivity.getBinding().cycleAnimation.requestLayout();
                }
                downloadHelpActivity.getBinding().viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            // The other kinds are androidx.appcompat's own popup layout listeners, merged in here (menu.*,
            // widget.*: its cascading and standard menu popups and its spinner, in no file of the first
            // commit); appcompat keeps its own, and nothing here creates these kinds:
            /*
            case 2:
                CascadingPopup cascadingPopup = (CascadingPopup) obj;
                if (cascadingPopup.isShowing()) {
                    ArrayList<PopupEntry> copyOf = cascadingPopup.menuEntries;
                    // Only a non-modal first entry follows its anchor. A hidden or missing anchor
                    // dismisses the cascade; otherwise each popup is re-shown to track it. This
                    // listener stays registered.
                    if (copyOf.size() > 0 && !copyOf.get(0).popup.modal) {
                        View buttonToAnchor = cascadingPopup.anchorView;
                        if (buttonToAnchor == null || !buttonToAnchor.isShown()) {
                            cascadingPopup.dismiss();
                            return;
                        }
                        Iterator<PopupEntry> it = copyOf.iterator();

                        while (it.hasNext()) {
                            it.next().popup.show();
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                StandardPopup standardPopup = (StandardPopup) obj;
                if (standardPopup.isShowing()) {
                    ListMenuPopup listPopup = standardPopup.popup;
                    // Single-popup version of the anchor tracking above, also kept for every
                    // layout.
                    if (!listPopup.modal) {
                        View view2 = standardPopup.anchorView;
                        if (view2 == null || !view2.isShown()) {
                            standardPopup.dismiss();
                            return;
                        } else {
                            listPopup.show();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 4:
                SpinnerView spinner = (SpinnerView) obj;
                // Opens the spinner popup once, then unregisters, so later layouts don't reopen
                // it.
                if (!spinner.getInternalPopup().isShowing()) {
                    int textDirection = spinner.getTextDirection();
                    int textAlignment = spinner.getTextAlignment();
                    spinner.popup.show(textDirection, textAlignment);
                }
                ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                }
                return;
            default:
                SpinnerDropDown dropDown = (SpinnerDropDown) obj;
                View view3 = dropDown.anchorView;
                dropDown.getClass();
                // Re-measures and shows the drop-down only while the anchor is attached and partly
                // visible; getGlobalVisibleRect fills visibleRect. Otherwise the drop-down is
                // dismissed.
                if (view3.isAttachedToWindow() && view3.getGlobalVisibleRect(dropDown.visibleRect)) {
                    dropDown.computeContentWidth();
                    dropDown.show();
                    return;
                } else {
                    dropDown.dismiss();
                    return;
                }
            */
            default:
                return;
        }
    }
}
