/*
 * Combines two separate ShapeKeyframeHolder tracks, one per axis, into one AnimatableValue whose
 * animation is a SplitDimensionAnimation built from each holder's own animation.
 */
package app.animation.model;

import app.animation.keyframe.KeyframeAnimation;
import app.animation.keyframe.SplitDimensionAnimation;

import java.util.List;

public final class AnimatableSplitPath implements AnimatableValue {
    public final ShapeKeyframeHolder xPath;
    public final ShapeKeyframeHolder yPath;

    public AnimatableSplitPath(ShapeKeyframeHolder xPath, ShapeKeyframeHolder yPath) {
        this.xPath = xPath;
        this.yPath = yPath;
    }

    @Override // app.animation.model.AnimatableValue
    public final KeyframeAnimation createAnimation() {
        // Each call builds two new animations, x first and then y.
        return new SplitDimensionAnimation(this.xPath.createAnimation(), this.yPath.createAnimation());
    }

    @Override // app.animation.model.AnimatableValue
    public final List getKeyframes() {
        // The keyframes live in the two holders and not here, so callers must use createAnimation
        // instead of this method.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override // app.animation.model.AnimatableValue
    public final boolean isAnimated() {
        // True only when both axes report animated, so a single static axis makes the whole value
        // report false.
        return this.xPath.isAnimated() && this.yPath.isAnimated();
    }
}
