package app.analytics;

// Elapsed-realtime marks shared by the session coroutines; -1 when unset.
public final class SessionClock {
    /**
     * Volatile, so each write is visible to readers on any thread.
     */
    public static volatile long pendingSessionStart = -1;
    public static volatile long lastActiveElapsed = -1;
}
