/*
 * Wraps a keyframe list and uses an int kind, fixed at construction, to choose which of three
 * keyframe animation classes createAnimation builds and with which int argument.
 */
package app.animation.model;

import app.animation.keyframe.KeyframeAnimation;
import app.animation.keyframe.SimpleKeyframeAnimation;
import app.animation.keyframe.TypedKeyframeAnimation;
import app.animation.keyframe.VariantKeyframeAnimation;
import amf.AdWorkerBase;

import java.util.List;

public final class ShapeKeyframeList extends AdWorkerBase {
    public final int kind;

    public ShapeKeyframeList(List list, int i) {
        // The base always receives 6, whatever kind is passed in; the caller's int is kept
        // separately in kind.
        super(list, 6);
        this.kind = i;
    }

    @Override // amf.AdWorkerBase
    public final KeyframeAnimation createAnimation() {
        int i = this.kind;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                return new TypedKeyframeAnimation((List) obj, 0);
            case 1:
                return new VariantKeyframeAnimation((List) obj, 0);
            case 2:
                return new TypedKeyframeAnimation((List) obj, 1);
            case 3:
                return new VariantKeyframeAnimation((List) obj, 1);
            case 4:
                return new VariantKeyframeAnimation((List) obj, 2);
            case 5:
                return new SimpleKeyframeAnimation((List) obj);
            default:
                // Any kind outside 0 to 5, negatives included, lands here: kind 9, for example,
                // gives a TypedKeyframeAnimation with 2.
                return new TypedKeyframeAnimation((List) obj, 2);
        }
    }
}
