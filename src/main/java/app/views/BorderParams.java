/*
 * Holds the paint, bounds and shadow settings for a BorderDrawer: width, color, nine-patch,
 * opacity, scale and offset, with starting values set in the constructor.
 */
package app.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BorderParams {
    public final float defaultWidth;
    public final Paint paint;
    public final Rect rect;
    public float width;
    public int color;
    public NinePatch shadowPatch;
    public float opacity;
    public float scale;
    public float shadowOffset;
    public final BorderDrawer view;

    public BorderParams(BorderDrawer view) {
        this.view = view;
        this.paint = new Paint();
        this.rect = new Rect();
        // Reads the drawer's hostView, so the drawer must have it set before this is built.
        Context context = view.hostView.getContext();
        Resources resources = context.getResources();
        this.defaultWidth = resources.getDimension(2131165442);
        // defaultWidth keeps the resource value, while width starts equal to it and stays mutable.
        this.width = this.defaultWidth;
        // -16777216 is 0xFF000000, opaque black.
        this.color = -16777216;
        this.opacity = 0.14f;
        this.scale = 0.5f;
    }
}
