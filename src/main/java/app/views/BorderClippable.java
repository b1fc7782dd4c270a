/*
 * Contract for views that bind and draw a border through a BorderDrawer, with flags for clipping,
 * drawing and readiness. resetBorder resets the drawer when there is one and does nothing
 * otherwise.
 */
package app.views;

import android.view.View;

import fb.BindingContext;
import kc.DivBorder;

public interface BorderClippable {
    default public void resetBorder() {
        final BorderDrawer drawer = getDivBorderDrawer();
        if (drawer != null) {
            drawer.reset();
        }
    }

    public void bindBorder(View view, BindingContext resolver, DivBorder border);

    public BorderDrawer getDivBorderDrawer();

    public boolean getNeedClipping();

    public boolean isReady();

    public void setDrawing(boolean drawing);

    public void setNeedClipping(boolean needClipping);
}
