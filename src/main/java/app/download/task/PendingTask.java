/*
 * Plain mutable holder pairing a path, a finished flag and a callback.
 */
package app.download.task;

public final class PendingTask {
    public String path;
    public boolean finished;
    public Ec.a_2 callback;
}
