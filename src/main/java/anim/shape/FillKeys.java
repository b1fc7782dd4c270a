/*
 * Lists six JSON key names that a reader matches by their position.
 */
package anim.shape;

import app.browser.ComponentHolder;

public abstract class FillKeys {
    public static final ComponentHolder KEYS = ComponentHolder.ofStrings("nm", "c", "o", "fillEnabled", "r", "hd");
}
