/*
 * Groups the animatable tracks of a transform into a ContentModel. Each track is final and set
 * once in the constructor, and only resolved can change afterwards. toContent returns null, so a
 * transform gives no drawable Content of its own.
 */
package app.animation.model;

import app.animation.content.Content;
import app.animation.contentmodel.ContentModel;
import app.animation.core.Composition;
import app.animation.core.CompositionDrawable;
import app.animation.layer.Layer;
import app.value.PositionValue;

public final class AnimatableTransform implements ContentModel {
    public final ShapeKeyframeHolder anchor;
    public final ShapeKeyframeHolder endOpacity;
    public final PositionValue position;
    /**
     * Starts false on every construction path, because the no-argument constructor delegates to
     * the nine-argument one.
     */
    public boolean resolved;
    public final ShapeKeyframeList rotation;
    public final AnimatableValue scale;
    public final ShapeKeyframeList opacity;
    public final ShapeKeyframeHolder skew;
    public final ShapeKeyframeHolder skewAngle;
    public final ShapeKeyframeHolder startOpacity;

    public AnimatableTransform() {
        // Every track is null in this form, so code that reads these fields must check each one
        // before creating an animation from it.
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override // app.animation.contentmodel.ContentModel
    public final Content toContent(CompositionDrawable drawable, Composition composition, Layer layer) {
        // Returns null whatever the drawable, composition or layer passed in.
        return null;
    }

    public AnimatableTransform(PositionValue position, AnimatableValue scale, ShapeKeyframeList rotation, ShapeKeyframeHolder anchor, ShapeKeyframeList opacity, ShapeKeyframeHolder skew, ShapeKeyframeHolder skewAngle, ShapeKeyframeHolder startOpacity, ShapeKeyframeHolder endOpacity) {
        this.resolved = false;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.anchor = anchor;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
