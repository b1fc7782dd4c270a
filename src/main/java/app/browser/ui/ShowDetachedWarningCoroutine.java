/*
 * Shows a toast for a fixed number only while the captured fragment is still attached. It runs as
 * a two-argument function: invoke builds a fresh copy through create and then runs that copy's
 * body.
 */
package app.browser.ui;

import app.launch.AppUtilsKt;

import Gc.h_2;

import Ja.i_2;

import ad.E_2;

import Ec.e_2;

import Fc.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine that shows a toast unless the fragment is detached.
 */
public final class ShowDetachedWarningCoroutine extends h_2 implements Function2 {
    public final BrowserFragment owner;

    public ShowDetachedWarningCoroutine(BrowserFragment owner, e_2 completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public e_2 create(Object value, e_2 completion) {
        // Each copy shares the same fragment, and the incoming value is ignored.
        return new ShowDetachedWarningCoroutine(owner, completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return ((ShowDetachedWarningCoroutine) create((E_2) value,
                (e_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        i_2.h0(result);

        // A detached fragment gets no toast; the body returns Unit either way.
        if (!owner.isDetached()) {
            AppUtilsKt.showToastFromResource(2131952900);
        }

        return Unit.INSTANCE;
    }
}
