/*
 * Runs as a coroutine body that reads the consent string stored under the IAB TCF key in the
 * SharedPreferences it holds. create passes the same preferences to each new instance, and invoke
 * runs it once with Unit.
 */
package app.settings;

import android.content.SharedPreferences;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TcStringFetcher extends ArityLambda implements Function2 {
    public final SharedPreferences preferences;

    public TcStringFetcher(SharedPreferences sharedPreferences, Continuation2 continuation) {
        super(2, continuation);
        this.preferences = sharedPreferences;
    }

    @Override
    public Continuation2 create(Object obj, Continuation2 continuation) {
        return new TcStringFetcher(this.preferences, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((TcStringFetcher) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        // The coroutine's result is the stored String, not Unit. When nothing is stored under the
        // key, it is the default passed here.
        return this.preferences.getString("IABTCF_TCString", "");
    }
}
