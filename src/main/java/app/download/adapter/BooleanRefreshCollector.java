/*
 * Reacts to each Boolean a coroutine flow emits for the download list screen. True redraws every
 * row of the list's RecyclerView. False shows a toast from a string resource.
 */
package app.download.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DownloadListBinding;

import app.dialog2.BaseActivity;

import app.launch.AppUtilsKt;

import com.ixvoro.quick.browser.ui.download.DownloadListActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class BooleanRefreshCollector implements FlowCollector<Object> {
    public final DownloadListActivity activity;

    public BooleanRefreshCollector(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        // The cast assumes every emitted value is a Boolean; any other type throws
        // ClassCastException.
        boolean booleanValue = ((Boolean) value).booleanValue();
        BaseActivity activity = this.activity;
        if (booleanValue) {
            int kind = DownloadListActivity.DEFAULT_MODE;
            RecyclerView.Adapter adapter = ((DownloadListBinding) activity.getBinding()).recyclerView.getAdapter();
            // The adapter is null until one is attached, and then the refresh is skipped instead
            // of failing.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            AppUtilsKt.showToastFromResource(activity, 2131952626);
        }
        return Unit.INSTANCE;
    }
}
