/*
 * Closes a sub-session: it marks the current elapsed time in SessionClock, replaces the stored
 * sub-session mark with the wall time, adds the visit length to the stored session length and
 * launches a SessionReportTask of kind 2 with id, start mark, total and delta. The length comes
 * from pendingSessionStart, set by SessionEndCoroutine; a second run with no SessionEndCoroutine
 * in between finds it at -1 and reports a length of 1.
 */
package app.analytics;

import android.os.SystemClock;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.launch.AppScope;
import app.launch.KeyValueStore;
import kotlinx.coroutines.CoroutineScope;

// Stores the pause time and adds the time since the last resume to the session length.
public final class SessionStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SessionStartCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionStartCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SessionStartCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        // SessionEndCoroutine measures the gap before the next visit from this elapsed mark.
        SessionClock.lastActiveElapsed = elapsed;
        long sessionId = KeyValueStore.getLong("KEY_SESSION_ID", -1L);
        // The resume's sub-session start is read before this pause's time takes its key.
        long subEndTime = KeyValueStore.getLong("KEY_SUB_END_TIME", -1L);
        KeyValueStore.putValue(new Long(now), "KEY_SUB_END_TIME");
        // The measure counts only when both a session id and a start mark were stored; otherwise
        // resumedAt is -1.
        long resumedAt = (sessionId == -1 || subEndTime == -1) ? -1L : SessionClock.pendingSessionStart;

        // Reset so a repeated run cannot count the same start twice.
        SessionClock.pendingSessionStart = -1L;
        long sessionLength;
        long delta;
        if (resumedAt == -1) {
            // Without a start, the report uses now + 1 as start mark, now as id, and 1 for length
            // and delta, overwriting the stored length with 1.
            subEndTime = now + 1L;
            delta = 1L;
            sessionLength = 1L;
        } else {
            // Delta is at least 1 ms; e.g. started at elapsed 5000 and stopped at 65000 gives
            // 60000, added to a stored 30000 to make 90000.
            delta = Math.max(elapsed - resumedAt, 1L);
            sessionLength = KeyValueStore.getLong("KEY_SESSION_LENGTH", 0L) + delta;
            // an ongoing session is reported under its id
            now = sessionId;
        }
        KeyValueStore.putValue(new Long(sessionLength), "KEY_SESSION_LENGTH");
        BuildersKt.launch(AppScope.appScope,
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionReportTask(2, now, subEndTime, sessionLength, delta, null));
        return Unit.INSTANCE;
    }
}
