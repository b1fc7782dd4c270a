package app.download.adapter;

import java.util.ArrayList;

import Ec.e_2;
import dd.k;
import kotlin.Unit;

public final class DownloadListCollector implements k {
    public final int kind;
    public final DownloadViewModel viewModel;

    public DownloadListCollector(DownloadViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object value, e_2 continuation) {
        // Kind 0 passes downloads.l a fresh copy, so later changes to the emitted list do not
        // reach it; every other kind passes the emitted list itself.
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.l(new ArrayList<>(list));
                return Unit.INSTANCE;
            }
            case 1: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.l(list);
                return Unit.INSTANCE;
            }
            default: {
                ArrayList list = (ArrayList) value;
                this.viewModel.downloads.l(list);
                return Unit.INSTANCE;
            }
        }
    }
}
