/*
 * Wraps a keyframe list held in the inherited delegate field and turns it into a
 * DimensionKeyframeAnimation when asked.
 */
package app.animation.model;

import app.animation.keyframe.DimensionKeyframeAnimation;
import amf.AdWorkerBase;

import java.util.List;

public final class ShapeKeyframeHolder extends AdWorkerBase {
    @Override // amf.AdWorkerBase
    public final DimensionKeyframeAnimation createAnimation() {
        // delegate must be a List, or this cast throws ClassCastException.
        return new DimensionKeyframeAnimation((List) this.delegate);
    }

    public ShapeKeyframeHolder(Object obj, int i) {
        super(obj, i);
    }
}
