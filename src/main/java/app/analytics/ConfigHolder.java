/*
 * Serializable mutable holder for one MediaItem2 reference, null until it is assigned.
 */
package app.analytics;

import java.io.Serializable;

import app.browser.MediaItem2;

public final class ConfigHolder implements Serializable {
    public MediaItem2 item;
}
