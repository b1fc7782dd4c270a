/*
 * Runs as a coroutine body that enables or disables the settings confirm button according to the
 * held item list. create passes the same list and the same fragment to the new instance. invoke
 * then runs it once with Unit, and the body never suspends.
 */
package app.settings;

import java.util.ArrayList;

import app.binding.SettingsBinding;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnableSubmitCoroutine extends ArityLambda implements Function2 {
    /**
     * The fragment's binding is cast to SettingsBinding, so it has to be one.
     */
    public final HistoryFocusListener fragment;
    public final ArrayList items;

    public EnableSubmitCoroutine(Continuation2 continuation, ArrayList arrayList, HistoryFocusListener historyFocusListener) {
        super(2, continuation);
        this.fragment = historyFocusListener;
        this.items = arrayList;
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation) {
        HistoryFocusListener historyFocusListener = this.fragment;
        // The new instance shares this list rather than copying it, so it reads whatever the list
        // holds when it runs.
        return new EnableSubmitCoroutine(continuation, this.items, historyFocusListener);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((EnableSubmitCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        SettingsBinding settingsBinding = (SettingsBinding) this.fragment.getBinding();
        ArrayList arrayList = this.items;
        // A null or empty list disables the button. For example, a list with three entries enables
        // it.
        boolean enabled = !(arrayList == null || arrayList.isEmpty());
        settingsBinding.confirmButton.setEnabled(enabled);
        return Unit.a;
    }
}
