/*
 * Three-argument coroutine body that handles a throwable for a NewsViewModel: it prints and logs
 * the throwable, then resets one LiveData chosen by mode. invoke builds a fresh handler with the
 * same mode, stores the second argument as its error and runs it, so the error field is filled
 * only on that copy.
 */
package app.news;

import java.util.ArrayList;

import kotlin.Unit;

import logging.Logger;

public final class NewsLoadErrorHandler extends Gc.h_2 implements Oc.n_2 {
    /**
     * A mode of 0 resets listLive to an empty list. Any other value sets titleLive to null.
     */
    public final int mode;
    public Throwable error;
    public final NewsViewModel viewModel;

    public NewsLoadErrorHandler(NewsViewModel viewModel, Ec.e_2 continuation, int mode) {
        super(3, continuation);
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return switch (mode) {
            case 0 -> {
                NewsLoadErrorHandler handler = new NewsLoadErrorHandler(viewModel, (Ec.e_2) p3, 0);
                // error must be assigned before invokeSuspend runs, because that method calls
                // printStackTrace on it and would throw NullPointerException if it were still
                // null.
                handler.error = (Throwable) p2;
                yield handler.invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                NewsLoadErrorHandler handler = new NewsLoadErrorHandler(viewModel, (Ec.e_2) p3, 1);
                handler.error = (Throwable) p2;
                yield handler.invokeSuspend(Unit.INSTANCE);
            }
        };
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        NewsViewModel vm = viewModel;
        switch (mode) {
            case 0: {
                Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(obj);
                Throwable err = error;
                err.printStackTrace();
                Logger.log(err);
                vm.listLive.l(new ArrayList());
                return Unit.INSTANCE;
            }
            default: {
                Fc.a_2 suspended = Fc.a_2.COROUTINE_SUSPENDED;
                Ja.i_2.h0(obj);
                Throwable err2 = error;
                err2.printStackTrace();
                Logger.log(err2);
                vm.titleLive.l(null);
                return Unit.INSTANCE;
            }
        }
    }
}
