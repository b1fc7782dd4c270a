/*
 * Forwards each list a flow emits into the view model's downloads LiveData through postValue,
 * which may be called from any thread. The kind passed at construction picks the branch. Kind 0
 * posts a fresh ArrayList copy, so later changes to the emitted list never reach observers. Every
 * other kind posts the emitted list itself.
 */
package app.download.adapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class DownloadListCollector implements FlowCollector<Object> {
    public final int kind;
    public final DownloadViewModel viewModel;

    public DownloadListCollector(DownloadViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.postValue(new ArrayList<>(list));
                return Unit.INSTANCE;
            }
            case 1: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.postValue(list);
                return Unit.INSTANCE;
            }
            default: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.postValue(list);
                return Unit.INSTANCE;
            }
        }
    }
}
