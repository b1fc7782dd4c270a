/*
 * Holds the reusable Paint, Path and RectF for stroking a BorderDrawer's border. The stroke width
 * is 0.5 converted to pixels with the drawer's density, and the paint is set to an anti-aliased
 * stroke so only the outline is drawn.
 */
package app.views;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import Ed.NumberUtils;

public final class BorderPainter {
    public final Paint paint;
    public final Path path;
    public final float strokeWidth;
    public final RectF rect;
    public final BorderDrawer borderDrawer;

    public BorderPainter(BorderDrawer view) {
        this.borderDrawer = view;
        this.paint = new Paint();
        this.path = new Path();
        this.strokeWidth = NumberUtils.toPixels(0.5d, view.getDensity());
        this.rect = new RectF();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
    }
}
