/*
 * Hands the captured media item's name, title and url, in that order, to
 * MediaDownloader.onDownloadFinished and then returns Unit. invoke routes through create, which
 * copies the task into a new instance, so the call happens once per invoke.
 */
package app.download.task;

import browser.MediaItem;

import app.download.tools.MediaDownloader;

import Gc.h_2;

import Ja.i_2;

import ad.E_2;

import com.ixvoro.quick.browser.download.DownloadService;

import Ec.e_2;

import Fc.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that hands the task's name, title and url to the downloader.
 */
public final class ResumeDownloadCoroutine2 extends h_2 implements Function2 {
    public final MediaItem task;

    public ResumeDownloadCoroutine2(MediaItem task, e_2 completion) {
        super(2, completion);
        this.task = task;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        return new ResumeDownloadCoroutine2(task, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((ResumeDownloadCoroutine2) create((E_2) value, (e_2) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        MediaDownloader companion = DownloadService.Companion;
        MediaItem item = this.task;
        // The three fields are read straight from the item with no checks, so a null name, title
        // or url is passed on as it is.
        MediaDownloader.onDownloadFinished(item.name, item.title, item.url);

        return Unit.INSTANCE;
    }
}
