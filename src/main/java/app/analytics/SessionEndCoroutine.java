/*
 * Opens a sub-session: it decides whether this visit keeps the stored session id or starts a new
 * one, records the start in SessionClock and KeyValueStore, then launches a SessionReportTask of
 * kind 1. It reads the mark SessionStartCoroutine leaves in KEY_SUB_END_TIME and
 * lastActiveElapsed, and sets pendingSessionStart, from which SessionStartCoroutine measures the
 * visit length.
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

// Begins a new session when the last pause lies more than 30 minutes back.
public final class SessionEndCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public SessionEndCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionEndCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SessionEndCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        long subEndTime = KeyValueStore.getLong("KEY_SUB_END_TIME", -1L);
        long sessionId;
        // With no stored mark, the session length is cleared and the current wall time becomes the
        // new session id.
        if (-1L == subEndTime) {
            KeyValueStore.remove("KEY_SESSION_LENGTH");
            KeyValueStore.putValue(now, "KEY_SESSION_ID");
            sessionId = now;
        } else {
            // The elapsed-realtime gap since the last stop is preferred because it ignores
            // wall-clock changes; a fresh process starts lastActiveElapsed at -1, so the stored
            // wall time is used instead.
            long gap = SessionClock.lastActiveElapsed != -1L ? elapsed - SessionClock.lastActiveElapsed : now - subEndTime;
            // 1800000 ms is 30 minutes; abs also counts a backward clock jump as a long gap, e.g.
            // gap 2000000 starts a new session while 600000 keeps the stored id.
            if (Math.abs(gap) > 1800000) {
                KeyValueStore.remove("KEY_SESSION_LENGTH");
                KeyValueStore.putValue(now, "KEY_SESSION_ID");
                sessionId = now;
            } else {
                sessionId = KeyValueStore.getLong("KEY_SESSION_ID", -1L);
                // A missing stored id inside the window still starts a fresh session.
                if (-1L == sessionId) {
                    KeyValueStore.remove("KEY_SESSION_LENGTH");
                    KeyValueStore.putValue(now, "KEY_SESSION_ID");
                    sessionId = now;
                }
            }
        }

        KeyValueStore.remove("KEY_SUB_END_TIME");
        // Cleared so the next gap uses the elapsed mark only after another stop sets it.
        SessionClock.lastActiveElapsed = -1L;
        // SessionStartCoroutine subtracts this elapsed start from its own reading to get the visit
        // length.
        SessionClock.pendingSessionStart = elapsed;
        // The same now + 1 goes to the report, so store and report share one start mark.
        KeyValueStore.putValue(now + 1L, "KEY_SUB_END_TIME");
        // Runs as a separate coroutine in the app scope; this body does not wait for it.
        BuildersKt.launch(AppScope.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionReportTask(1, sessionId, now + 1L, 0L, 0L, null));
        return Unit.INSTANCE;
    }
}
