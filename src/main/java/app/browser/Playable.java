/*
 * A TypedValue2 with a title and a settable position and duration.
 */
package app.browser;

public interface Playable extends TypedValue2 {

    String getTitle();

    void setPosition(long position);

    long getPosition();

    void setDuration(long duration);
}
