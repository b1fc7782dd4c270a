package app.browser.ui2;

import androidx.lifecycle.J_2;
import androidx.lifecycle.ViewModel;

import app.dialog2.EventLiveData;

/**
 * The visibility flag starts as FALSE. itemsLiveData receives the lists submitted by
 * ListSubmitCoroutine.
 */
public final class PagerViewModel extends ViewModel {
    public int position;
    public final J_2 liveData = new J_2();
    public final J_2 itemsLiveData = new J_2();
    public final EventLiveData visibleFlow = new EventLiveData(Boolean.FALSE);
}
