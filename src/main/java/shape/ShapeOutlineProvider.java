/*
 * Builds the view outline from the ShapeableImageView's field A, which is created from field B as
 * a g_2 on first use. The bounds are set to field u rounded to integers. When B is null the method
 * returns without writing to the outline.
 */
package shape;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import t7.g_2;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final Rect outlineRect = new Rect();
    public final ShapeableImageView shapeView;

    public ShapeOutlineProvider(ShapeableImageView shapeColorProvider) {
        this.shapeView = shapeColorProvider;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeView = this.shapeView;
        if (shapeView.B == null) {
            return;
        }
        // Created once and stored on the view, so later calls reuse the same object.
        if (shapeView.A == null) {
            shapeView.A = new g_2(shapeView.B);
        }
        RectF rectF = shapeView.u;
        Rect rect = this.outlineRect;
        // RectF.round rounds each edge to the nearest integer into the reused outlineRect. For
        // example, 10.4 becomes 10 and 20.6 becomes 21.
        rectF.round(rect);
        shapeView.A.setBounds(rect);
        shapeView.A.getOutline(outline);
    }
}
