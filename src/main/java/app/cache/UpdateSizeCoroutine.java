/*
 * Coroutine lambda with no captured state that pushes a size to CacheManager.garbageActivity,
 * taking it from the trash item inside CacheManager.thumbnailCache. invoke creates a fresh arity-2
 * instance through create and runs its body at once, without suspending.
 */
package app.cache;

import com.ixvoro.quick.browser.ui.garbage.ui.GarbageActivity;

import app.cleaner.ThumbnailCache;
import app.cleaner.TrashItem;
import app.flow.continuation.Continuation2;
import app.flow.coroutine.ArityLambda;
import app.flow.intrinsics.CoroutineSingletons;
import app.flow.scope.CoroutineScope;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateSizeCoroutine extends ArityLambda implements Function2 {
    public UpdateSizeCoroutine(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new UpdateSizeCoroutine(2, continuation2);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateSizeCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonUtils.throwIfFailure(obj);
        GarbageActivity garbageActivity = CacheManager.garbageActivity;
        Unit unit;
        if (garbageActivity != null) {
            ThumbnailCache thumbnailCache = CacheManager.thumbnailCache;
            // Defaults to 0 when either the cache or its trash item is null. For example, a cache
            // that is present with a null trashItem gives updateSize(0), while a trash item of
            // size 4096 gives updateSize(4096).
            long j = 0;
            if (thumbnailCache != null) {
                TrashItem trashItem = thumbnailCache.trashItem;
                if (trashItem != null) {
                    j = trashItem.size;
                }
            }
            garbageActivity.updateSize(j);
            unit = Unit.INSTANCE;
        } else {
            // Only a missing activity gives null; a missing cache still produces an update with 0.
            unit = null;
        }
        return unit;
    }
}
