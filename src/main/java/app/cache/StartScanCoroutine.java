/*
 * Coroutine lambda that, within the scope it is created for, empties the static
 * CacheManager.cleanFiles collection and then launches a GarbageScanCoroutine for the captured
 * activity, storing the job in CacheManager.scanJob. create records the scope on the new instance,
 * so invokeSuspend relies on running on an instance made by create, as invoke does.
 */
package app.cache;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineLauncher;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StartScanCoroutine extends ArityLambda implements Function2 {
    public final GarbageActivity $activity;
    public Object scope;

    public StartScanCoroutine(GarbageActivity garbageActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.$activity = garbageActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        StartScanCoroutine startScanCoroutine = new StartScanCoroutine(this.$activity, continuation2);
        startScanCoroutine.scope = obj;
        return startScanCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((StartScanCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Clearing happens before the launch, so the new scan job is started only once cleanFiles
        // is empty.
        CacheManager.cleanFiles.clear();
        // This replaces any earlier scanJob reference.
        CacheManager.scanJob = CoroutineLauncher.launch(coroutineScope, null, null, new GarbageScanCoroutine(this.$activity, null), 3);
        return Unit.INSTANCE;
    }
}
