/*
 * Lists three JSON key names that a reader matches by their position.
 */
package anim.shape;

import app.browser.ComponentHolder;

public abstract class GroupKeys {
    public static final ComponentHolder KEYS = ComponentHolder.ofStrings("nm", "hd", "it");
}
