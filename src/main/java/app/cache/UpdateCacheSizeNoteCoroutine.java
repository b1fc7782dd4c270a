/*
 * Coroutine lambda holding an ApkInfo whose size it reports through updateSize to
 * CacheManager.garbageActivity, if that activity is set. Each invoke builds an equivalent instance
 * with create and runs its non-suspending body, which yields Unit after an update or null when
 * there is no activity.
 */
package app.cache;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.cleaner.ApkInfo;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateCacheSizeNoteCoroutine extends ArityLambda implements Function2 {
    public final ApkInfo $apkInfo;

    public UpdateCacheSizeNoteCoroutine(ApkInfo apkInfo, Continuation2 continuation2) {
        super(2, continuation2);
        this.$apkInfo = apkInfo;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new UpdateCacheSizeNoteCoroutine(this.$apkInfo, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateCacheSizeNoteCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        GarbageActivity garbageActivity = CacheManager.garbageActivity;
        Unit unit;
        if (garbageActivity != null) {
            // $apkInfo must be non-null here; a null one throws NullPointerException only when an
            // activity is present, since the field is read inside the check.
            garbageActivity.updateSize(this.$apkInfo.size);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        return unit;
    }
}
