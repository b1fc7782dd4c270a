/*
 * Shows the processing-failed toast and then builds a FileEvent from the captured task's title,
 * handing it on under FileEvent's class name. invoke goes through create, which makes a new
 * instance holding the same task, and then runs invokeSuspend, so each call does the work once and
 * returns Unit.
 */
package app.download.task;

import browser.MediaItem;

import app.analytics.FileEvent;

import app.launch.AppUtilsKt;

import Gc.h_2;

import Ja.i_2;

import ad.E_2;

import com.ixvoro.quick.browser.R;

import Ec.e_2;

import Fc.a_2;

import Z5.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that shows a toast and posts a FileEvent with the task's title.
 */
public final class NotifyTaskFailed extends h_2 implements Function2 {
    public final MediaItem task;

    public NotifyTaskFailed(MediaItem task, e_2 completion) {
        super(2, completion);
        this.task = task;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        // The value argument is not used; only the task carries over to the copy.
        return new NotifyTaskFailed(task, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((NotifyTaskFailed) create((E_2) value, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        // The toast comes first, so it shows even if building or posting the event fails
        // afterwards.
        AppUtilsKt.showToastFromResource(R.string.download_processing_failed);

        d_2.l(FileEvent.class.getName())
                .e(new FileEvent(task.title));

        return Unit.INSTANCE;
    }
}
